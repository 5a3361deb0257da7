package jp.calberia.free.nstu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.TextScreen;

public class TUText extends TUWnd {
	/** 1: drawn straight over the scene; 0: on a panel of its own. */
	public int m_iImage;

	/** One window a line of the asset file: x, y and the text, split by tabs. */
	public static TUText[] create(String tsv) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(ActivityEx.s_act.getAssets().open(tsv), "UTF-8"));
		ArrayList<TUText> a = new ArrayList<TUText>();
		for(String s; (s = br.readLine()) != null;) {
			String[] f = s.split("\t", 3);
			TUText tut = new TUText();
			tut.m_fX = Float.parseFloat(f[0]);
			tut.m_fY = Float.parseFloat(f[1]);
			tut.setString(f.length > 2 ? f[2] : "");
			a.add(tut);
		}
		br.close();
		return a.toArray(new TUText[a.size()]);
	}

	void setString(String str) {
		m_str = str;
		m_fW = TextScreen.width(str);
		m_fH = TextScreen.LINE;
	}

	public void setIntToStringZ(int value, int digits) {
		setIntToStringZ(value, digits, "0", true);
	}

	/** The value in at least digits places; the empty places ahead of it are 0s, or pad. */
	public void setIntToStringZ(int value, int digits, String pad, boolean zero) {
		String s = Integer.toString(value);
		StringBuilder sb = new StringBuilder();
		for(int i = s.length(); i < digits; i ++) {
			sb.append(zero ? "0" : pad);
		}
		setString(sb.append(s).toString());
	}

	@Override
	void put() {
		if(m_iImage == 0) {
			TextScreen.fill(m_fX - 0.5f, m_fY - 0.5f, m_fW + 1, m_fH + 1, 0xC0202060);
		}
		TextScreen.text(m_str, m_fX, m_fY, 0xFFFFFFFF);
	}

	@Override
	boolean touchDown() {
		TUBtnListener tbl = getListener();
		return tbl != null && tbl.selectExpired(this);
	}
}
