/*
 * Holds triangle data in fixed-point int arrays that callers fill through the getters. On the
 * first draw it turns them into direct buffers, then issues one glDrawArrays. Normals are scaled
 * from 4096 down to 1, and each triangle's colour is repeated for its three vertices. After that
 * first draw the buffers are kept, so later changes to the arrays are not drawn.
 */
package jp.calberia.free.tudj;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * count triangles (type 3) in fixed point: 9 vertex values a triangle; with attr 0x300 a normal
 * of length 4096 a vertex, 0x3000 two texture coordinates a vertex, 0x800 one ARGB a triangle.
 */
public class Primitive {
	int m_iType, m_iCount;
	int[] m_iVertex, m_iNormal, m_iTexture, m_iColor;
	FloatBuffer m_fbVertex, m_fbNormal;
	ByteBuffer m_bbColor;

	public Primitive(int type, int attr, int count) {
		m_iType = type;
		m_iCount = count;
		m_iVertex = new int[count * 9];
		if((attr & 0x300) != 0) {
			m_iNormal = new int[count * 9];
		}
		if((attr & 0x3000) != 0) {
			m_iTexture = new int[count * 6];
		}
		if((attr & 0x800) != 0) {
			m_iColor = new int[count];
		}
	}

	public int[] getVertexArray() {
		return m_iVertex;
	}

	public int[] getNormalArray() {
		return m_iNormal;
	}

	public int[] getTextureCoordArray() {
		return m_iTexture;
	}

	public int[] getColorArray() {
		return m_iColor;
	}

	/** Scales the 3-vector at off to length 4096; a zero vector stays. */
	public static void normalize(int[] a, int off) {
		// Doubles keep the squares from overflowing int for large components.
		double l = Math.sqrt((double)a[off] * a[off] + (double)a[off + 1] * a[off + 1] + (double)a[off + 2] * a[off + 2]);
		if(l > 0) {
			for(int i = 0; i < 3; i ++) {
				// Example: (3, 4, 0) has length 5 and becomes (2458, 3277, 0).
				a[off + i] = (int)Math.round(a[off + i] * 4096 / l);
			}
		}
	}

	static FloatBuffer toBuffer(int[] a, float scale) {
		// 4 bytes a float, in native byte order as GL needs.
		FloatBuffer fb = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for(int i = 0; i < a.length; i ++) {
			fb.put(a[i] * scale);
		}
		((Buffer)fb).position(0);
		return fb;
	}

	public void draw(GL10 gl) {
		if(m_fbVertex == null) {
			m_fbVertex = toBuffer(m_iVertex, 1);
			if(m_iNormal != null) {
				m_fbNormal = toBuffer(m_iNormal, 1.0f / 4096);
			}
			if(m_iColor != null) {
				// 12 bytes a triangle: 4 colour bytes for each of its 3 vertices.
				m_bbColor = ByteBuffer.allocateDirect(m_iCount * 12);
				for(int i = 0; i < m_iCount * 3; i ++) {
					// i / 3 gives each vertex its triangle's colour, and the ARGB int is reordered
					// into the R, G, B, A bytes GL reads.
					int c = m_iColor[i / 3];
					m_bbColor.put((byte)(c >> 16)).put((byte)(c >> 8)).put((byte)c).put((byte)(c >>> 24));
				}
				((Buffer)m_bbColor).position(0);
			}
		}
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fbVertex);
		if(m_fbNormal != null) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, m_fbNormal);
		}
		if(m_bbColor != null) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, m_bbColor);
		}
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_iCount * 3);
		// The normal and colour arrays are turned off after drawing, so a following primitive
		// without them does not read old pointers; the vertex array stays on.
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
}
