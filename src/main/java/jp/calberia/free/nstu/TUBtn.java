package jp.calberia.free.nstu;

import jp.calberia.free.tuar.TextScreen;

public class TUBtn extends TUWnd {
	public boolean m_bDown;

	/**
	 * A touch button w wide and h high, y above the bottom of the 2D layer. x is the offset of its
	 * inner edge from the centre line: a negative x puts it left of the centre, a positive one right.
	 */
	public TUBtn(String label, int w, int x, int y, int h) {
		m_str = label;
		m_fW = w;
		m_fH = h;
		m_fX = TextScreen.s_iCols / 2 + (x < 0 ? x - w : x);
		m_fY = TextScreen.s_iRows - y - h;
	}

	@Override
	void put() {
		TextScreen.fill(m_fX, m_fY, m_fW, m_fH, m_bDown ? 0xFFFFC000 : 0xFF404080);
		TextScreen.text(m_str, m_fX + (m_fW - TextScreen.width(m_str)) / 2, m_fY + (m_fH - TextScreen.LINE) / 2, m_bDown ? 0xFF000000 : 0xFFFFFFFF);
	}

	@Override
	boolean touchDown() {
		m_bDown = true;
		return getListener().onButtonDown(this);
	}

	@Override
	boolean touchUp() {
		if(!m_bDown) {
			return false;
		}
		m_bDown = false;
		return getListener().onButtonUp(this);
	}
}
