// Stand-in for the phone: runs hso8 under Robolectric, takes typed keys, taps and waits, prints the screen.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import jp.calberia.free.hso8.hso8;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneConsole {
	static void copy(File from, File to) throws IOException {
		to.mkdirs();
		File[] fs = from.listFiles();
		if(fs != null) {
			for(File f : fs) {
				if(f.isFile()) {
					Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
	@Test
	public void run() throws Exception {
		PrintStream o = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		File save = new File("target/phone");
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		copy(save, dir);
		hso8 a = Robolectric.buildActivity(hso8.class).setup().get();
		View v = ((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		o.println("hso8 phone: type help");
		String l;
		while((l = in.readLine()) != null) {
			String[] w = l.trim().split("\\s+");
			String c = w[0];
			try {
				if(c.isEmpty()) {
				} else if(c.equals("help")) {
					o.println("KEY: press and release a key (MENU BACK STAR DPAD_LEFT DPAD_RIGHT DPAD_UP DPAD_DOWN DPAD_CENTER ...)");
					o.println("down KEY / up KEY: press / release a key");
					o.println("tap X Y: touch the screen at pixel X Y and let go");
					o.println("press X Y / release X Y: touch / let go");
					o.println("wait MS: let MS milliseconds pass");
					o.println("show: print the shown windows, soft labels and triangles drawn");
				} else if(c.equals("wait")) {
					// Steps the main looper's clock along with real elapsed time, capped at MS, so
					// posted frames run at about their real pace.
					long ms = Long.parseLong(w[1]), f = 0, s = System.currentTimeMillis();
					while(f < ms) {
						long g = Math.min(ms, System.currentTimeMillis() - s);
						if(g > f) {
							shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(g - f));
							f = g;
						} else {
							Thread.sleep(1);
						}
					}
				} else if(c.equals("show")) {
					for(TUWnd t : TUWnd.s_wnds) {
						if(t.m_bPut) {
							o.println((t instanceof TUBtn ? (((TUBtn)t).m_bDown ? "button down \"" : "button up \"") : "text \"") + t.m_str + "\"");
						}
					}
					o.println("soft MENU \"" + GLSurfaceViewEx.s_strSoftLabel[0] + "\"");
					o.println("soft BACK \"" + GLSurfaceViewEx.s_strSoftLabel[1] + "\"");
					o.println("triangles " + GLStandIn.s_iTriangles);
				} else if(c.equals("tap") || c.equals("press") || c.equals("release")) {
					float x = Float.parseFloat(w[1]), y = Float.parseFloat(w[2]);
					if(!c.equals("release")) {
						touch(v, MotionEvent.ACTION_DOWN, x, y);
					}
					if(!c.equals("press")) {
						touch(v, MotionEvent.ACTION_UP, x, y);
					}
				} else {
					boolean d = c.equals("down"), u = c.equals("up");
					int k = KeyEvent.keyCodeFromString("KEYCODE_" + (d || u ? w[1] : c).toUpperCase());
					if(k == KeyEvent.KEYCODE_UNKNOWN) {
						o.println("unknown command: " + l);
					} else {
						if(!u) {
							a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
						}
						if(!d) {
							a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
						}
					}
				}
			} catch(NumberFormatException e) {
				o.println("bad number: " + l);
			} catch(ArrayIndexOutOfBoundsException e) {
				o.println("missing argument: " + l);
			}
			// Robolectric starts each run with a fresh files directory, so it is copied back to
			// target/phone after every command for the next run to read.
			copy(dir, save);
			Intent i;
			// Under Robolectric, starting an activity only records its intent, so pages the game
			// opens are printed instead.
			while((i = shadowOf(a).getNextStartedActivity()) != null) {
				o.println("opened " + i.getDataString());
			}
			if(a.isFinishing()) {
				o.println("quit");
				break;
			}
		}
	}
}
