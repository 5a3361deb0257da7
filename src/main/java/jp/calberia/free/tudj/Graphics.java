package jp.calberia.free.tudj;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/** The frame being drawn: its GL and the size of its viewport. */
public class Graphics {
	public GL10 m_gl;
	int m_iWidth, m_iHeight;

	public Graphics(GL10 gl, int width, int height) {
		m_gl = gl;
		m_iWidth = width;
		m_iHeight = height;
	}

	/** The projection that TU3DLib.setPerspectiveView set, over this frame. */
	public void execPerspectiveView() {
		m_gl.glMatrixMode(GL10.GL_PROJECTION);
		m_gl.glLoadIdentity();
		GLU.gluPerspective(m_gl, TU3DLib.s_fFov, (float)m_iWidth / m_iHeight, TU3DLib.s_fNear, TU3DLib.s_fFar);
	}
}
