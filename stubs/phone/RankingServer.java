// Stand-in for the game's ranking server: stores posted scores, answers rank<TAB>entry id.
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class RankingServer implements HttpHandler {
	HttpServer m_hs;
	ArrayList<Integer> m_scores = new ArrayList<Integer>();

	public static void main(String[] a) throws IOException {
		new RankingServer(Integer.parseInt(a[0]));
	}
	public RankingServer(int port) throws IOException {
		m_hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_hs.createContext("/", this);
		m_hs.start();
	}
	public int port() {
		return m_hs.getAddress().getPort();
	}
	public void stop() {
		m_hs.stop(0);
	}
	public synchronized void handle(HttpExchange e) throws IOException {
		byte[] b = null;
		try {
			if(e.getRequestMethod().equals("POST") && e.getRequestURI().getPath().endsWith("rank7_send.php")) {
				for(String p : new String(e.getRequestBody().readAllBytes(), "ISO-8859-1").split("&")) {
					if(p.startsWith("sc=")) {
						int sc = Integer.parseInt(p.substring(3)), r = 1;
						for(int s : m_scores) {
							if(s > sc) r ++;
						}
						m_scores.add(sc);
						b = (r + "\t" + m_scores.size()).getBytes("ISO-8859-1");
					}
				}
			}
		} catch(NumberFormatException x) {
		}
		if(b == null) {
			e.sendResponseHeaders(404, -1);
		} else {
			e.sendResponseHeaders(200, b.length);
			e.getResponseBody().write(b);
		}
		e.close();
	}
}
