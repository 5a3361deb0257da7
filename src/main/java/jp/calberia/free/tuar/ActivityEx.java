package jp.calberia.free.tuar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** An activity with a frame timer: wm_create when created, wm_timer every period. */
public abstract class ActivityEx extends Activity implements Runnable {
	public static ActivityEx s_act;
	static boolean s_bBenchMark;

	Handler m_h = new Handler(Looper.getMainLooper());
	int m_iPeriod;
	long m_lTime;

	public abstract void wm_create();

	/** frames: the 60ths of a second gone by since the last call, the game's frames. */
	public abstract void wm_timer(int frames);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_act = this;
		wm_create();
	}

	@Override
	protected void onDestroy() {
		m_h.removeCallbacks(this);
		super.onDestroy();
	}

	/** Calls wm_timer every ms on the UI thread. */
	public void setTimer(int ms) {
		m_iPeriod = ms;
		m_lTime = SystemClock.uptimeMillis();
		m_h.removeCallbacks(this);
		m_h.postDelayed(this, ms);
	}

	public void run() {
		long now = SystemClock.uptimeMillis();
		int frames = (int)(now * 60 / 1000 - m_lTime * 60 / 1000);
		m_lTime = now;
		wm_timer(frames);
		m_h.postDelayed(this, s_bBenchMark ? 1 : m_iPeriod);
	}

	/** true: the timer ticks every millisecond; false: back to the set period. */
	public static void setBenchMark(boolean b) {
		s_bBenchMark = b;
	}

	public void launch(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void quit() {
		s_act.finish();
	}
}
