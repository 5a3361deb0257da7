/*
 * Draws flat colour rectangles and text in the 2D layer with the GL of the current frame, drawing
 * each character as a quad textured with its own glyph. Glyph textures are rendered once with
 * Android's Canvas and cached by character in s_iGlyph, which GLSurfaceViewEx empties when a new
 * surface is created. width gives the same advance that text uses, so callers can centre or
 * right-align strings with it.
 */
package jp.calberia.free.tuar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.tudj.TU3DLib;

/**
 * The 2D layer: s_iCols x s_iRows units over s_iVW x s_iVH pixels, y downwards. A line of text is
 * LINE units high; a character below 0x100 is half as wide as it is high, any other as wide.
 */
public class TextScreen {
	public static final float LINE = 4;
	public static int s_iCols, s_iRows, s_iVW, s_iVH;
	static HashMap<Character, Integer> s_iGlyph = new HashMap<Character, Integer>();
	/**
	 * 48 bytes hold the 12 floats of two triangles at 2 coordinates a vertex; quad rewrites them
	 * on every draw.
	 */
	static FloatBuffer s_fbQuad = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
	/**
	 * Texture coordinates in the same vertex order as quad: top-left, top-right, bottom-left, then
	 * bottom-left, top-right, bottom-right.
	 */
	static FloatBuffer s_fbUV = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[] {0, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1, 1});

	public static void init(int cols, int rows, int vw, int vh) {
		s_iCols = cols;
		s_iRows = rows;
		s_iVW = vw;
		s_iVH = vh;
	}

	public static float width(String str) {
		float w = 0;
		for(int i = 0; i < str.length(); i ++) {
			// Example: two Latin letters and a kana give 2 + 2 + 4 = 8 units.
			w += str.charAt(i) < 0x100 ? LINE / 2 : LINE;
		}
		return w;
	}

	static void color(GL10 gl, int argb) {
		// The unsigned shift keeps alpha 0xFF at 1 instead of turning it negative.
		gl.glColor4f((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
	}

	/**
	 * Two triangles covering x to x+w and y to y+h; the shared buffer is rewound before and after
	 * the put, so GL reads the six vertices from its start.
	 */
	static void quad(GL10 gl, float x, float y, float w, float h) {
		((Buffer)s_fbQuad).position(0);
		((Buffer)s_fbQuad.put(new float[] {x, y, x + w, y, x, y + h, x, y + h, x + w, y, x + w, y + h})).position(0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, s_fbQuad);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
	}

	public static void fill(float x, float y, float w, float h, int argb) {
		GL10 gl = TU3DLib.getGL();
		color(gl, argb);
		quad(gl, x, y, w, h);
	}

	public static void text(String str, float x, float y, int argb) {
		GL10 gl = TU3DLib.getGL();
		color(gl, argb);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// The UV pointer is set once for all characters, because every glyph quad uses the whole
		// texture.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, ((Buffer)s_fbUV).position(0));
		for(int i = 0; i < str.length(); i ++) {
			char c = str.charAt(i);
			// Each glyph moves x on by its own width, so half-width and full-width characters can
			// mix on one line.
			float w = width(String.valueOf(c));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, getGlyph(gl, c));
			quad(gl, x, y, w, LINE);
			x += w;
		}
		// Texturing is turned off again so that later fill calls draw plain colour.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/** A texture of character c in white, made on its first use. */
	static int getGlyph(GL10 gl, char c) {
		Integer id = s_iGlyph.get(c);
		if(id == null) {
			// Bitmaps 16 or 32 pixels wide by 32 high keep the same 1:2 and 1:1 shapes that width
			// uses.
			int w = c < 0x100 ? 16 : 32;
			Bitmap bm = Bitmap.createBitmap(w, 32, Bitmap.Config.ARGB_8888);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(0xFFFFFFFF);
			p.setTextSize(28);
			p.setTextAlign(Paint.Align.CENTER);
			// A baseline at 26 of 32 pixels leaves room below for descenders; centre alignment
			// places the glyph about w / 2.
			new Canvas(bm).drawText(String.valueOf(c), w / 2, 26, p);
			ByteBuffer bb = ByteBuffer.allocateDirect(w * 32 * 4);
			// copyPixelsToBuffer moves the position on, which is why the buffer is rewound next;
			// otherwise glTexImage2D would start reading at the end.
			bm.copyPixelsToBuffer(bb);
			((Buffer)bb).position(0);
			int[] t = new int[1];
			gl.glGenTextures(1, t, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, t[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, 32, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
			// The id is stored for each character, so later text calls only bind it.
			s_iGlyph.put(c, id = t[0]);
		}
		return id;
	}
}
