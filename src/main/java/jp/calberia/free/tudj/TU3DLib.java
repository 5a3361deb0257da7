package jp.calberia.free.tudj;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class TU3DLib {
	/** Model units are drawn scaled by this. */
	public static float s_ma;
	/** The frame's Graphics. */
	public static Object s_g3d;
	static float s_fNear, s_fFar, s_fFov;

	public static void setPerspectiveView(float near, float far, float fov) {
		s_fNear = near;
		s_fFar = far;
		s_fFov = fov;
	}

	/** The GL of the frame being drawn. */
	public static GL10 getGL() {
		return ((Graphics)s_g3d).m_gl;
	}

	/** The camera; the light is set after it, so it stays put in the world. */
	public static void lookAt(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
		GL10 gl = getGL();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, ex, ey, ez, cx, cy, cz, ux, uy, uz);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		float a = TUModel.s_fAmbient, d = TUModel.s_fDirectional;
		float[] v = TUModel.s_fVector;
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, new float[] {a, a, a, 1}, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[] {d, d, d, 1}, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[] {-v[0], -v[1], -v[2], 0}, 0);
	}

	static void draw(GL10 gl, TUModel tum) {
		Group gr = tum.getGroup(s_ma);
		for(int i = 0; i < gr.size(); i ++) {
			gr.get(i).draw(gl);
		}
	}

	public static void render(TUModel tum, Transform tra, int attr) {
		GL10 gl = getGL();
		gl.glPushMatrix();
		if(tra != null) {
			gl.glMultMatrixf(tra.m_f, 0);
		}
		draw(gl, tum);
		gl.glPopMatrix();
	}

	public static void renderTranslate(TUModel tum, float x, float y, float z, int attr) {
		GL10 gl = getGL();
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		draw(gl, tum);
		gl.glPopMatrix();
	}

	/** Places tum at x, y, z, turned degrees about the axis ax, ay, az. */
	public static void renderTranslateRotate(TUModel tum, float x, float y, float z, float ax, float ay, float az, float degrees, int attr) {
		GL10 gl = getGL();
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glRotatef(degrees, ax, ay, az);
		draw(gl, tum);
		gl.glPopMatrix();
	}
}
