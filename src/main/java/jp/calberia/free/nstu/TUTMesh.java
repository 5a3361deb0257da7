package jp.calberia.free.nstu;

import jp.calberia.free.tudj.TUModel;

/** A ground grid of cols x rows cells at height z, each cell coloured, each grid point raised. */
public class TUTMesh {
	/** One colour index a cell; -1 takes the first colour. */
	public byte[] m_sl;
	byte[] m_bZ;
	int m_iCols, m_iRows, m_iZ;
	float m_fCell;
	int[] m_iColor;

	public TUTMesh(int cols, int rows, float cell, int z, int[] colors) {
		m_iCols = cols;
		m_iRows = rows;
		m_fCell = cell;
		m_iZ = z;
		m_iColor = colors;
		m_sl = new byte[cols * rows];
		m_bZ = new byte[(cols + 1) * (rows + 1)];
	}

	public void set(int x, int y, byte index) {
		m_sl[y * m_iCols + x] = index;
	}

	/** Raises the grid point x, y (0 .. cols, 0 .. rows) by height. */
	public void setZ(int x, int y, byte height) {
		m_bZ[y * (m_iCols + 1) + x] = height;
	}

	float getZ(int x, int y) {
		return m_iZ + m_bZ[y * (m_iCols + 1) + x];
	}

	public TUModel getModel() {
		TUModel tum = new TUModel();
		for(int y = 0; y < m_iRows; y ++) {
			for(int x = 0; x < m_iCols; x ++) {
				float x0 = x * m_fCell, y0 = y * m_fCell, x1 = x0 + m_fCell, y1 = y0 + m_fCell;
				int i = m_sl[y * m_iCols + x];
				float[][] quad = {{x0, y0, getZ(x, y), x1, y0, getZ(x + 1, y), x0, y1, getZ(x, y + 1), x1, y1, getZ(x + 1, y + 1)}};
				tum.add(new TUModel(quad, null, null, m_iColor[i < 0 ? 0 : i]), 0, 0, 0);
			}
		}
		return tum;
	}
}
