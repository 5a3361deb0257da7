package jp.calberia.free.tudj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.calberia.free.tuar.ActivityEx;

/** A model: coloured triangles in model units, drawn through TU3DBuf. */
public class TUModel {
	static float s_fAmbient, s_fDirectional = 1;
	static float[] s_fVector = {0, 0, -1};

	/** A triangle: its 3 vertices, then a normal a vertex. */
	ArrayList<float[]> m_fTriangle = new ArrayList<float[]>();
	/** ARGB a triangle. */
	ArrayList<Integer> m_iColor = new ArrayList<Integer>();
	TU3DBuf m_tub;

	public TUModel() {
	}

	/** Each row a triangle strip of x, y, z; normals, when given, a vertex as the strip's. */
	public TUModel(float[][] strips, float[][] normals, float[][] texcoords, int argb) {
		for(int s = 0; s < strips.length; s ++) {
			for(int i = 0; i + 2 < strips[s].length / 3; i ++) {
				// Every other triangle of a strip is turned round, so all face one way.
				addTriangle(strips[s], normals == null ? null : normals[s], i + (i & 1), i + 1 - (i & 1), i + 2, argb);
			}
		}
	}

	/**
	 * Loads asset Name of "resource:///Name": lines "c AARRGGBB" (the colour of the faces after
	 * it), "v x y z" (a vertex) and "f i j k ..." (a face of vertices counted from 1).
	 */
	public TUModel(String url) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(ActivityEx.s_act.getAssets().open(url.substring(url.lastIndexOf('/') + 1))));
		ArrayList<float[]> v = new ArrayList<float[]>();
		int argb = 0xFFFFFFFF;
		for(String s; (s = br.readLine()) != null;) {
			String[] f = s.trim().split("\\s+");
			if(f[0].equals("c")) {
				argb = (int)Long.parseLong(f[1], 16);
			} else if(f[0].equals("v")) {
				v.add(new float[] {Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3])});
			} else if(f[0].equals("f")) {
				float[] p = new float[(f.length - 1) * 3];
				for(int i = 1; i < f.length; i ++) {
					System.arraycopy(v.get(Integer.parseInt(f[i]) - 1), 0, p, (i - 1) * 3, 3);
				}
				for(int i = 2; i < f.length - 1; i ++) {
					addTriangle(p, null, 0, i - 1, i, argb);
				}
			}
		}
		br.close();
	}

	/** Adds vertices a, b, c of v; without normals each takes the face's. */
	void addTriangle(float[] v, float[] n, int a, int b, int c, int argb) {
		float[] t = new float[18];
		int[] k = {a, b, c};
		for(int j = 0; j < 9; j ++) {
			t[j] = v[k[j / 3] * 3 + j % 3];
			if(n != null) {
				t[9 + j] = n[k[j / 3] * 3 + j % 3];
			}
		}
		if(n == null) {
			float ux = t[3] - t[0], uy = t[4] - t[1], uz = t[5] - t[2];
			float vx = t[6] - t[0], vy = t[7] - t[1], vz = t[8] - t[2];
			float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
			float l = (float)Math.sqrt(nx * nx + ny * ny + nz * nz);
			for(int j = 0; l > 0 && j < 3; j ++) {
				t[9 + j * 3] = nx / l;
				t[10 + j * 3] = ny / l;
				t[11 + j * 3] = nz / l;
			}
		}
		m_fTriangle.add(t);
		m_iColor.add(argb);
		m_tub = null;
	}

	/** Adds the triangles of tum as they are now, placed at x, y, z. */
	public void add(TUModel tum, float x, float y, float z) {
		add(tum, x, y, z, 0);
	}

	/** Adds the triangles of tum as they are now, turned angle degrees about z and placed at x, y, z. */
	public void add(TUModel tum, float x, float y, float z, int angle) {
		float c = (float)Math.cos(Math.toRadians(angle)), s = (float)Math.sin(Math.toRadians(angle));
		for(int i = 0; i < tum.m_fTriangle.size(); i ++) {
			float[] f = tum.m_fTriangle.get(i), t = new float[18];
			for(int j = 0; j < 18; j += 3) {
				boolean vertex = j < 9;
				t[j] = c * f[j] - s * f[j + 1] + (vertex ? x : 0);
				t[j + 1] = s * f[j] + c * f[j + 1] + (vertex ? y : 0);
				t[j + 2] = f[j + 2] + (vertex ? z : 0);
			}
			m_fTriangle.add(t);
			m_iColor.add(tum.m_iColor.get(i));
		}
		m_tub = null;
	}

	/** The model's primitives, its units scaled by scale. */
	public Group getGroup(float scale) {
		if(m_tub == null) {
			m_tub = new TU3DBuf(m_fTriangle.size(), true, false, true);
			for(int i = 0; i < m_fTriangle.size(); i ++) {
				int c = m_iColor.get(i);
				float[] t = m_fTriangle.get(i);
				m_tub.put(t, 0, t, 9, null, 0, new byte[] {(byte)c, (byte)(c >> 8), (byte)(c >> 16), (byte)(c >> 24)}, 0, false);
			}
		}
		return m_tub.getGroup(scale);
	}

	public static void setAmbient(float f) {
		s_fAmbient = f;
	}

	public static void setDirectional(float f) {
		s_fDirectional = f;
	}

	/** The direction the light shines in. */
	public static void setVector3D(float x, float y, float z) {
		s_fVector = new float[] {x, y, z};
	}
}
