package jp.calberia.free.nstu;

import android.view.KeyEvent;

import java.util.ArrayList;

import jp.calberia.free.tuar.TextScreen;

/**
 * An on-screen window of the 2D layer. Positions and sizes are in TextScreen units; windows are
 * drawn in the order they were added, so a later one lies on top.
 */
public class TUWnd {
	/** The listener of windows given none. */
	public static TUBtnListener s_di;
	public static ArrayList<TUWnd> s_wnds = new ArrayList<TUWnd>();
	/** The view's size in pixels; the 2D layer is centred in it. */
	static int s_iHeight, s_iWidth;

	public boolean m_bPut;
	public String m_str = "";
	float m_fX, m_fY, m_fW, m_fH;
	TUBtnListener m_tbl;

	public static void add(TUWnd tuw) {
		s_wnds.add(tuw);
	}

	public static void add(TUWnd[] tuw) {
		for(int i = 0; i < tuw.length; i ++) {
			add(tuw[i]);
		}
	}

	public static void s_setPut(TUWnd[] tuw, boolean bPut) {
		for(int i = 0; i < tuw.length; i ++) {
			tuw[i].m_bPut = bPut;
		}
	}

	public void setListener(TUBtnListener tbl) {
		m_tbl = tbl;
	}

	TUBtnListener getListener() {
		return m_tbl != null ? m_tbl : s_di;
	}

	public static void s_wm_size(int height, int width) {
		s_iHeight = height;
		s_iWidth = width;
	}

	public static void putAll() {
		for(int i = 0; i < s_wnds.size(); i ++) {
			if(s_wnds.get(i).m_bPut) {
				s_wnds.get(i).put();
			}
		}
	}

	void put() {
	}

	boolean touchDown() {
		return false;
	}

	boolean touchUp() {
		return false;
	}

	/** The topmost shown window under the touch point takes it; false when none took it. */
	public static boolean onTouchDown() {
		float x = (TUBase.s_fMouseX - (s_iWidth - TextScreen.s_iVW) / 2) * TextScreen.s_iCols / TextScreen.s_iVW;
		float y = (TUBase.s_fMouseY - (s_iHeight - TextScreen.s_iVH) / 2) * TextScreen.s_iRows / TextScreen.s_iVH;
		for(int i = s_wnds.size(); i -- > 0;) {
			TUWnd tuw = s_wnds.get(i);
			if(tuw.m_bPut && x >= tuw.m_fX && x < tuw.m_fX + tuw.m_fW && y >= tuw.m_fY && y < tuw.m_fY + tuw.m_fH) {
				return tuw.touchDown();
			}
		}
		return false;
	}

	/** Releases the pressed buttons. */
	public static boolean onTouchUp() {
		boolean b = false;
		for(int i = 0; i < s_wnds.size(); i ++) {
			b |= s_wnds.get(i).touchUp();
		}
		return b;
	}

	/** The confirm key selects the first shown text that has a listener of its own. */
	public static void onKeyDown(int keyCode) {
		if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
			return;
		}
		for(int i = 0; i < s_wnds.size(); i ++) {
			TUWnd tuw = s_wnds.get(i);
			if(tuw.m_bPut && tuw.m_tbl != null && tuw instanceof TUText) {
				tuw.m_tbl.selectExpired(tuw);
				return;
			}
		}
	}
}
