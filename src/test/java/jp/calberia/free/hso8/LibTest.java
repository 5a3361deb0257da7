/*
 * Checks library pieces on their own: repeatable TULib draws, minimum-width TUText figures, and
 * the integer vertices, normals and packed colours that TU3DBuf, TUTMesh and TUBuilding make from
 * float geometry. TULib and TUBuilding keep their settings in static fields, so tests set them
 * first.
 */
package jp.calberia.free.hso8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import jp.calberia.free.nstu.TUBuilding;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUTMesh;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.tudj.Group;
import jp.calberia.free.tudj.Primitive;
import jp.calberia.free.tudj.TU3DBuf;
import jp.calberia.free.tudj.TUModel;

/** The rules the jobs rest on: random numbers, figures, and the geometry the scene is made of. */
public class LibTest extends GameBase {
	/**
	 * Both static inputs are reset on each call, so equal arguments must give equal draws.
	 */
	int[] draw(int type, int count) {
		TULib.RND_type = type;
		TULib.RND_count = count;
		int[] a = new int[1000];
		for(int i = 0; i < a.length; i ++) {
			a[i] = TULib.RND_get(7);
			assertTrue(a[i] >= 0 && a[i] < 7);
		}
		return a;
	}

	@Test
	public void randomNumbersRepeatFromTheSameSeedAndCount() {
		assertArrayEquals(draw(0, 0), draw(0, 0));
		assertFalse(Arrays.equals(draw(0, 0), draw(0, 3)));
	}

	@Test
	public void figuresArePaddedToTheirWidth() {
		TUText tut = new TUText();
		tut.setIntToStringZ(5, 3);
		assertEquals("005", tut.m_str);
		// Width is a minimum: 1234 is not cut to three digits.
		tut.setIntToStringZ(1234, 3);
		assertEquals("1234", tut.m_str);
		tut.setIntToStringZ(61, 3, "  ", false);
		assertEquals("  61", tut.m_str);
	}

	@Test
	public void aTriangleComesOutScaledWithItsNormalAndColour() {
		TU3DBuf tub = new TU3DBuf(1, true, false, true);
		tub.put(new float[] {0, 0, 0, 1, 0, 0, 0, 1.5f, -0.5f}, 0, new float[] {0, 0, 2, 0, 0, 1, 0, 0, 0.5f}, 0, null, 0, new byte[] {1, 2, 3, (byte)0xFF}, 0, false);
		Group gr = tub.getGroup(16);
		assertEquals(1, gr.size());
		Primitive p = gr.get(0);
		// Scale 16: 1 gives 16, 1.5 gives 24, -0.5 gives -8.
		assertArrayEquals(new int[] {0, 0, 0, 16, 0, 0, 0, 24, -8}, p.getVertexArray());
		// Normals of length 2, 1 and 0.5 all become 4096.
		assertArrayEquals(new int[] {0, 0, 4096, 0, 0, 4096, 0, 0, 4096}, p.getNormalArray());
		// First byte lowest: 1, 2, 3, 0xFF pack to 0xFF030201.
		assertEquals(0xFF030201, p.getColorArray()[0]);
	}

	/** Vertex i's x, y, z and colour, from a model's first primitive. */
	float[] vertex(TUModel tum, int i) {
		// One colour per triangle, hence i / 3.
		Primitive p = tum.getGroup(1).get(0);
		int[] v = p.getVertexArray();
		return new float[] {v[i * 3], v[i * 3 + 1], v[i * 3 + 2], p.getColorArray()[i / 3]};
	}

	@Test
	public void aMeshRaisesItsPointsAndColoursItsCells() {
		TUTMesh tum = new TUTMesh(2, 1, 10, -1, new int[] {0xFF112233, 0xFF445566});
		tum.m_sl[0] = -1;
		tum.set(1, 0, (byte)1);
		tum.setZ(1, 1, (byte)8);
		TUModel m = tum.getModel();
		// Two cells of two triangles: 36 ints, 9 each, make 4.
		assertEquals(4, m.getGroup(1).get(0).getVertexArray().length / 9);
		// Cell 0, first colour: its far right corner (10, 10) is raised to -1 + 8.
		assertArrayEquals(new float[] {10, 10, 7, 0xFF112233}, vertex(m, 3 + 2), 0);
		// Index 7 is triangle 2's second vertex, in cell 1 with the second colour, at the base
		// height -1.
		assertArrayEquals(new float[] {20, 0, -1, 0xFF445566}, vertex(m, 6 + 1), 0);
	}

	@Test
	public void aBuildingLiesTurnedInItsCell() {
		TUBuilding.init(1, 2, 70, 70, 1);
		TUBuilding.s_tum[0] = new TUModel(new float[][] {{0, 0, 0, 2, 0, 0, 0, 1, 0}}, null, null, 0xFF00FF00);
		TUBuilding.add(30, 75, 0, 90, (short)0);
		// Matches (2, 0, 0) turned 90° to (0, 2, 0), moved to (30, 75), then taken 70 lower in y.
		assertArrayEquals(new float[] {30, 7, 0, 0xFF00FF00}, vertex(TUBuilding.getModel(0, 1), 1), 0);
	}
}
