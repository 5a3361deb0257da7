package jp.calberia.free.hso8;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.TextScreen;

/** Starts the activity as the launcher does and drives it with keys, touches and time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameBase {
	hso8 m_act;

	/** The game keeps its state in statics, which outlive an activity: a new start begins at 0. */
	@Before
	public void reset() {
		Core.s_iState = 0;
		Core.m_iHiScore = Core.m_iBenchScore = Core.m_iBenchArea = 0;
		Core.m_lBench = 0;
		Core.s_bPause = false;
		TUWnd.s_wnds.clear();
		ActivityEx.setBenchMark(false);
	}

	hso8 launch() {
		m_act = Robolectric.buildActivity(hso8.class).setup().get();
		idle(200);
		return m_act;
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void key(int keyCode) {
		m_act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		m_act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** A touch at x, y in the 2D layer's units, given to the view in its pixels. */
	void touch(int action, float x, float y) {
		View v = ((ViewGroup)m_act.findViewById(android.R.id.content)).getChildAt(0);
		x = (v.getWidth() - TextScreen.s_iVW) / 2 + x * TextScreen.s_iVW / TextScreen.s_iCols;
		y = (v.getHeight() - TextScreen.s_iVH) / 2 + y * TextScreen.s_iVH / TextScreen.s_iRows;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The texts of the shown windows, each behind a |. */
	String shown() {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < TUWnd.s_wnds.size(); i ++) {
			if(TUWnd.s_wnds.get(i).m_bPut) {
				sb.append('|').append(TUWnd.s_wnds.get(i).m_str);
			}
		}
		return sb.toString();
	}
}
