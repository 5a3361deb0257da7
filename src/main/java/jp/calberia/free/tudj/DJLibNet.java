/*
 * Sends a form POST through HttpURLConnection and collects the whole reply body in memory.
 */
package jp.calberia.free.tudj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DJLibNet {
	/** A form POST: the reply's body, or null on any failure. */
	public static byte[] httpPost(String url, String params) {
		try {
			HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			// params are sent as UTF-8 bytes exactly as given, so the caller must already have
			// URL-encoded them.
			os.write(params.getBytes("UTF-8"));
			os.close();
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			// Reads in 1 KB chunks until read returns -1; any IOException, including an error
			// status raised by getInputStream, gives null.
			for(int n; (n = is.read(b)) > 0;) {
				bos.write(b, 0, n);
			}
			is.close();
			return bos.toByteArray();
		} catch(IOException e) {
			return null;
		}
	}
}
