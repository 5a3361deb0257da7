package jp.calberia.free.nstu;

import jp.calberia.free.tudj.TUModel;

/** Buildings gathered on a grid of cells, one model a cell. */
public class TUBuilding {
	/** The models that add places, by type. */
	public static TUModel[] s_tum;
	static TUModel[] s_tumCell;
	static int s_iCols;
	static float s_fCellW, s_fCellH;

	public static void init(int cols, int rows, float cellW, float cellH, int types) {
		s_tum = new TUModel[types];
		s_tumCell = new TUModel[cols * rows];
		for(int i = 0; i < s_tumCell.length; i ++) {
			s_tumCell[i] = new TUModel();
		}
		s_iCols = cols;
		s_fCellW = cellW;
		s_fCellH = cellH;
	}

	/** Places model type, turned angle degrees about z, in the cell that holds x, y. */
	public static void add(float x, float y, float z, int angle, short type) {
		int col = (int)(x / s_fCellW), row = (int)(y / s_fCellH);
		s_tumCell[row * s_iCols + col].add(s_tum[type], x - col * s_fCellW, y - row * s_fCellH, z, angle);
	}

	/** The cell's buildings, placed relative to the cell's corner. */
	public static TUModel getModel(int col, int row) {
		return s_tumCell[row * s_iCols + col];
	}
}
