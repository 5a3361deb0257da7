/*
 * Acts as its own renderer and draws only on request. call_wm_paint marks a repaint and asks for a
 * frame. onDrawFrame sets the viewport that onSurfaceChanged worked out, clears the frame, puts a
 * new Graphics in TU3DLib.s_g3d, lets the subclass paint, then switches to the 2D layer for the
 * soft labels and clears the repaint flag. Touch down and up events go to hooks that a subclass
 * can override.
 */
package jp.calberia.free.tuar;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.tudj.Graphics;
import jp.calberia.free.tudj.TU3DLib;

/**
 * A view drawn on request: each frame runs wm_paint, then the soft labels. With m_iOrtho set the
 * frame keeps the aspect m_iVPX : m_iVPY, m_iVWidth x m_iVHeight pixels centred in the view.
 */
public class GLSurfaceViewEx extends GLSurfaceView implements GLSurfaceView.Renderer {
	/** 0: the MENU key's label, 1: the BACK key's. */
	public static String[] s_strSoftLabel = {"", ""};

	protected int m_iOrtho, m_iVPX = 1, m_iVPY = 1, m_iVWidth, m_iVHeight;
	int m_iVX, m_iVY;
	float[] m_fBackground = {0, 0, 0, 1};

	public GLSurfaceViewEx(Context context) {
		super(context);
		setRenderer(this);
		// Without this mode the renderer would redraw continuously instead of waiting for
		// requestRender.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void wm_paint() {
	}

	public void call_wm_paint() {
		TUBase.s_bRepaint = true;
		requestRender();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface has lost the textures of the old.
		TextScreen.s_iGlyph.clear();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		m_iVWidth = width;
		m_iVHeight = height;
		if(m_iOrtho != 0) {
			// Example with aspect 4 : 3 in a 1920 x 1080 view: 1920*3 > 1080*4, so the width
			// becomes 1080*4/3 = 1440 and m_iVX is (1920-1440)/2 = 240, which leaves bars on the
			// left and right.
			if(width * m_iVPY > height * m_iVPX) {
				m_iVWidth = height * m_iVPX / m_iVPY;
			} else {
				m_iVHeight = width * m_iVPY / m_iVPX;
			}
		}
		m_iVX = (width - m_iVWidth) / 2;
		m_iVY = (height - m_iVHeight) / 2;
	}

	public void onDrawFrame(GL10 gl) {
		gl.glViewport(m_iVX, m_iVY, m_iVWidth, m_iVHeight);
		gl.glClearColor(m_fBackground[0], m_fBackground[1], m_fBackground[2], m_fBackground[3]);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// TU3DLib.getGL and everything drawn through it, TextScreen included, reads this Graphics,
		// so it must be set before wm_paint runs.
		TU3DLib.s_g3d = new Graphics(gl, m_iVWidth, m_iVHeight);
		wm_paint();
		// to2D must come before the labels, because it resets the projection to TextScreen units
		// and turns off depth test and lighting that wm_paint may have left on.
		to2D();
		TextScreen.text(s_strSoftLabel[0], 0, 0, 0xFFFFFFFF);
		TextScreen.text(s_strSoftLabel[1], TextScreen.s_iCols - TextScreen.width(s_strSoftLabel[1]), 0, 0xFFFFFFFF);
		TUBase.s_bRepaint = false;
	}

	public void setBackgroundOfRGB(int rgb) {
		// Example: 0x336699 gives 0.2, 0.4, 0.6; bits above the low 24 are ignored and alpha is
		// always 1.
		m_fBackground = new float[] {(rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f, 1};
	}

	/** Parts of 5 bits, alpha of 1. */
	public void setBackgroundOfARGB1555(int a, int r, int g, int b) {
		// a is used as it is, so 1 gives opaque and 0 transparent.
		m_fBackground = new float[] {r / 31f, g / 31f, b / 31f, a};
	}

	public static void setSoftLabel(int i, String label) {
		s_strSoftLabel[i] = label;
	}

	public void setDepthTest(boolean b) {
		// Works only while a frame is being drawn, since getGL reads the Graphics that onDrawFrame
		// sets.
		GL10 gl = TU3DLib.getGL();
		if(b) {
			gl.glEnable(GL10.GL_DEPTH_TEST);
		} else {
			gl.glDisable(GL10.GL_DEPTH_TEST);
		}
	}

	/** The 2D projection of TextScreen's units, unlit, blended, over the scene. */
	public void to2D() {
		GL10 gl = TU3DLib.getGL();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Passing bottom s_iRows and top 0 flips y so that it grows downwards, as TextScreen's
		// units do.
		gl.glOrthof(0, TextScreen.s_iCols, TextScreen.s_iRows, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			return onTouchDown(e.getX(), e.getY());
		}
		if(e.getAction() == MotionEvent.ACTION_UP) {
			return onTouchUp(e.getX(), e.getY());
		}
		// Any other action is reported as handled without doing anything.
		return true;
	}

	/**
	 * These hooks handle nothing here; a subclass overrides them.
	 */
	public boolean onTouchDown(float x, float y) {
		return false;
	}

	public boolean onTouchUp(float x, float y) {
		return false;
	}
}
