/*
 * Builds flat road-marking models for a straight stretch from y = -35 to y = 35 at z = 0, each
 * returned as one TUModel with child quads added to it. The getModel* builders place outer strips
 * (addSS), dividers (addSL), dotted lines (addSD) and 3.0-wide bands (addST) at X offsets derived
 * from a 3.25 spacing and a 0.5 margin. The two-argument overloads slide the y = 35 end sideways,
 * which the taper models and the L/R models rely on. addFI fills a trapezoid between two slanted
 * dividers. Every piece is one row of four vertices, built by createModelQuad, createModelLine or
 * a direct TUModel.
 */
package jp.calberia.free.hso8;

import jp.calberia.free.tudj.TUModel;

public class ModelRoad{
	
	// 2車線モデルの作成
	// ゼブラゾーン なし
	public static TUModel getModelS2(){
		TUModel modelRoadS2 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		
		// Pieces meet edge to edge: the band at -1.625 spans -3.125..-0.125, touching the divider
		// at -3.25 (edges ±0.125) and the dotted line at 0, and the outer strip at -3.75 (edges
		// ±0.375) touches the divider's outer edge at -3.375.
		addSS(modelRoadS2,          -(margin + width));
		addSL(modelRoadS2,          -width);
		addST(modelRoadS2, -(width/2));
		addSD(modelRoadS2, 0);
		addST(modelRoadS2,  (width/2));
		addSL(modelRoadS2,   width);
		addSS(modelRoadS2,  (margin + width));
		
		return modelRoadS2;
	}
	
	// 2車線モデルの作成
	// ゼブラゾーン 右側
	public static TUModel getModelS23(){
		TUModel modelRoadS23 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		
		// Left pieces start at -3.75 and -3.25 as in getModelS2 and slide by -1.625, ending at
		// -5.375 and -4.875, the outer positions of getModelS3, so this joins a two-lane layout at
		// y = -35 to a three-lane layout at y = 35.
		addSS(modelRoadS23,          -(margin + width), -(width/2));
		addSL(modelRoadS23,          -width, -(width/2));
		
		// w and z are the divider centres at each end minus the 0.125 half width (3.25 - 0.125 =
		// 3.125 at y = -35, 4.875 - 0.125 = 4.75 at y = 35), so the fill meets both slanted
		// dividers' inner edges with no gap.
		addFI(modelRoadS23,          width - 0.125f, width*3/2 - 0.125f);
		
		addSL(modelRoadS23,   width, (width/2));
		addSS(modelRoadS23,  (margin + width), (width/2));
		
		return modelRoadS23;
	}
	
	// 2車線モデルの作成
	// ゼブラゾーン 左側
	public static TUModel getModelS32(){
		TUModel modelRoadS32 = new TUModel();
		final float width  = 3.25f;
		
		// Mirror of getModelS23 along y: the strips start at the three-lane positions -5.375 and
		// -4.875 and slide +1.625 to -3.75 and -3.25, so the fill narrows from half width 4.75 to
		// 3.125.
		addSS(modelRoadS32,          -5.375f, width/2);
		addSL(modelRoadS32,          -(width*3/2), width/2);
		
		addFI(modelRoadS32,          width*3/2 - 0.125f, width - 0.125f);
		
		addSL(modelRoadS32,   width*3/2, -(width/2));
		addSS(modelRoadS32,  5.375f, -(width/2));
		
		return modelRoadS32;
	}
	
	// 3車線モデルの作成
	// ゼブラゾーン なし
	public static TUModel getModelS3(){
		TUModel modelRoadS3 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		
		// Dividers at ±4.875, dotted lines at ±1.625, bands at 0 and ±3.25; the band at -3.25
		// spans -4.75..-1.75, exactly between the divider's inner edge and the dotted line's edge.
		addSS(modelRoadS3,          -(margin + width*3/2));
		addSL(modelRoadS3,         -(width*3/2));
		addST(modelRoadS3, -(width)  );
		addSD(modelRoadS3, -(width/2));
		addST(modelRoadS3, 0            );
		addSD(modelRoadS3,  (width/2));
		addST(modelRoadS3,  (width)  );
		addSL(modelRoadS3,   (width*3/2));
		addSS(modelRoadS3,  (margin + width*3/2));
		
		return modelRoadS3;
	}
	
	// 3車線モデルの作成
	// ゼブラゾーン 右側
	public static TUModel getModelS34(){
		TUModel modelRoadS34 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		
		// Widens from the three-lane divider positions ±4.875 to the four-lane ±6.5 by sliding
		// each strip 1.625 outward; the fill half widths 4.75 and 6.375 again sit 0.125 inside the
		// dividers.
		addSS(modelRoadS34,          -(margin + width*3/2), -(width/2));
		addSL(modelRoadS34,         -(width*3/2), -(width/2));
		
		addFI(modelRoadS34,          width*3/2 - 0.125f, width*2 - 0.125f);
		
		addSL(modelRoadS34,   (width*3/2), (width/2));
		addSS(modelRoadS34,  (margin + width*3/2), (width/2));
		
		return modelRoadS34;
	}
	
	// 3車線モデルの作成
	// ゼブラゾーン 左側
	public static TUModel getModelS43(){
		TUModel modelRoadS43 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		
		// Reverse of getModelS34: starts at -7.0 and -6.5 and slides +1.625, so the fill narrows
		// from 6.375 to 4.75.
		addSS(modelRoadS43,          -(margin + width*2), width/2);
		addSL(modelRoadS43,         -(width*2), width/2);
		
		addFI(modelRoadS43,          width*2 - 0.125f, width*3/2 - 0.125f);
		
		addSL(modelRoadS43,   (width*2), -(width/2));
		addSS(modelRoadS43,  (margin + width*2), -(width/2));
		
		return modelRoadS43;
	}
	
	// 4車線モデルの作成
	// ゼブラゾーン なし
	public static TUModel getModelS4(){
		TUModel modelRoadS4 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		
		// Solid divider at 0 instead of a dotted line; the 3.0-wide bands fill exactly between it,
		// the dotted lines at ±3.25 and the outer dividers at ±6.5, e.g. the band at 4.875 spans
		// 3.375..6.375.
		addSS(modelRoadS4,          -(margin + 2*width));
		addSL(modelRoadS4,         -(2*width));
		addST(modelRoadS4, -(3*width/2));
		addSD(modelRoadS4, -(width));
		addST(modelRoadS4,  -(width/2));
		addSL(modelRoadS4,  0            );
		addST(modelRoadS4,   (width/2));
		addSD(modelRoadS4,   (width));
		addST(modelRoadS4,  (3*width/2));
		addSL(modelRoadS4,   2*width);
		addSS(modelRoadS4,  (margin + 2*width));
		
		return modelRoadS4;
	}
	
	// 3車線モデルの作成
	// ゼブラゾーン なし　左側通行
	public static TUModel getModelL3(){
		TUModel modelRoadL3 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		final float offset = -3.5f;
		
		// Same X layout as getModelS3, but every call passes offset to a two-argument overload, so
		// each piece keeps its y = -35 position and ends 3.5 further left at y = 35, leaning the
		// whole road without changing its widths.
		addSS(modelRoadL3,          -(margin + width*3/2), offset);
		addSL(modelRoadL3,         -(width*3/2), offset);
		addST(modelRoadL3,  -(width), offset);
		addSD(modelRoadL3,  -(width/2), offset);
		addST(modelRoadL3,   0            , offset);
		addSD(modelRoadL3,   (width/2), offset);
		addST(modelRoadL3,   (width), offset);
		addSL(modelRoadL3,   (width*3/2), offset);
		addSS(modelRoadL3,  (margin + width*3/2), offset);
		
		return modelRoadL3;
	}
	
	// 4車線モデルの作成
	// ゼブラゾーン なし　左側通行
	public static TUModel getModelL4(){
		TUModel modelRoadL4 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		final float offset = -3.5f;
		
		// The getModelS4 layout leaned by -3.5 at y = 35, in the same way as getModelL3.
		addSS(modelRoadL4,          -(margin + 2*width), offset);
		addSL(modelRoadL4,         -(2*width), offset);
		addST(modelRoadL4, -(3*width/2), offset);
		addSD(modelRoadL4, -(width), offset);
		addST(modelRoadL4,  -(width/2), offset);
		addSL(modelRoadL4,  0            , offset);
		addST(modelRoadL4,   (width/2), offset);
		addSD(modelRoadL4,   (width), offset);
		addST(modelRoadL4,  (3*width/2), offset);
		addSL(modelRoadL4,   2*width, offset);
		addSS(modelRoadL4,  (margin + 2*width), offset);
		
		return modelRoadL4;
	}
	
	// 3車線モデルの作成
	// ゼブラゾーン なし　右側通行
	public static TUModel getModelR3(){
		TUModel modelRoadR3 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		final float offset = 3.5f;
		
		// Same as getModelL3 with offset +3.5, so the y = 35 end of every piece moves right.
		addSS(modelRoadR3,          -(margin + width*3/2), offset);
		addSL(modelRoadR3,         -(width*3/2), offset);
		addST(modelRoadR3,  -(width), offset);
		addSD(modelRoadR3,  -(width/2), offset);
		addST(modelRoadR3,   0            , offset);
		addSD(modelRoadR3,   (width/2), offset);
		addST(modelRoadR3,   (width), offset);
		addSL(modelRoadR3,   (width*3/2), offset);
		addSS(modelRoadR3,  (margin + width*3/2), offset);
		
		return modelRoadR3;
	}
	
	// 4車線モデルの作成
	// ゼブラゾーン なし　右側通行
	public static TUModel getModelR4(){
		TUModel modelRoadR4 = new TUModel();
		final float margin = 0.5f;
		final float width  = 3.25f;
		final float offset = 3.5f;
		
		addSS(modelRoadR4,          -(margin + 2*width), offset);
		addSL(modelRoadR4,         -(2*width), offset);
		addST(modelRoadR4, -(3*width/2), offset);
		addSD(modelRoadR4, -(width), offset);
		addST(modelRoadR4,  -(width/2), offset);
		addSL(modelRoadR4,  0            , offset);
		addST(modelRoadR4,   (width/2), offset);
		addSD(modelRoadR4,   (width), offset);
		addST(modelRoadR4,  (3*width/2), offset);
		addSL(modelRoadR4,   2*width, offset);
		addSS(modelRoadR4,  (margin + 2*width), offset);
		
		return modelRoadR4;
	}
	
//-------------------------------------------------------------------------------------------
	public static void addFI(TUModel m, float w, float z){
		// Edge at y = -35 runs from -w to w and edge at y = 35 from -z to z; vertices go left then
		// right at one end, then left then right at the other, the same order createModelQuad
		// uses.
		float[][] quad = {	//xLT,yLT,zLT,xRT,yRT,zRT,xRB,yRB,zRB,xLB,yLB,zLB
				{-w,  -35,  0,
				  w,  -35,  0, 
				 -z,   35,  0, 
				  z,   35,  0}
		};
		
		// Added at the origin rather than at an X offset, since w and z already hold absolute
		// positions; the colour matches the outer strips, bands and dark dotted segments.
		m.add(new TUModel(quad, null, null, 0xFFBDBD94), 0, 0, 0);
	}
	
	// 点線を作成
	// 引数 pos1 点線の開始X座標
	public static void addSD(TUModel m, float pos1){
		// Fifteen 0.25-wide segments cover y = -35..35: two 2.5-long end caps and thirteen 5-long
		// pieces alternating with white, giving seven white dashes from 27.5..32.5 down to
		// -32.5..-27.5.
		m.add(createModelQuad(-0.125f, 32.5f, 0.125f, 35, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, 27.5f, 0.125f, 32.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, 22.5f, 0.125f, 27.5f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, 17.5f, 0.125f, 22.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, 12.5f, 0.125f, 17.5f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, 7.5f, 0.125f, 12.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, 2.5f, 0.125f, 7.5f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -2.5f, 0.125f, 2.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -7.5f, 0.125f, -2.5f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -12.5f, 0.125f, -7.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -17.5f, 0.125f, -12.5f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -22.5f, 0.125f, -17.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -27.5f, 0.125f, -22.5f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -32.5f, 0.125f, -27.5f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelQuad(-0.125f, -35f, 0.125f, -32.5f, 0xFFBDBD94), pos1, 0, 0);
	}
	// 斜めの点線を作成
	// 引数 pos1 点線の開始X座標
	// 引数 span 奥端までのX方向のずれ
	public static void addSD(TUModel m, float pos1, float span){
		final int blockNum = 28;
		// dx is the X shift per 2.5 of y, since -35..35 spans 28 such steps; a point at y maps to
		// x = (y + 35) / 2.5 * dx, so all segments lie on one line from 0 at y = -35 to span at y
		// = 35. With span = 3.5, dx = 0.125 and the top cap runs from x = 3.375 to 3.5.
		final float dx = span / blockNum;
		
		// Same colours and y breaks as the straight addSD, each segment drawn with createModelLine
		// so its ends follow the slant.
		m.add(createModelLine((blockNum-1) * dx, 32.5f, (blockNum) * dx, 35f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-3) * dx, 27.5f, (blockNum-1) * dx, 32.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine((blockNum-5) * dx, 22.5f, (blockNum-3) * dx, 27.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-7) * dx, 17.5f, (blockNum-5) * dx, 22.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine((blockNum-9) * dx, 12.5f, (blockNum-7) * dx, 17.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-11) * dx, 7.5f, (blockNum-9) * dx, 12.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine((blockNum-13) * dx, 2.5f, (blockNum-11) * dx, 7.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-15) * dx, -2.5f, (blockNum-13) * dx, 2.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine((blockNum-17) * dx, -7.5f, (blockNum-15) * dx, -2.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-19) * dx, -12.5f, (blockNum-17) * dx, -7.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine((blockNum-21) * dx, -17.5f, (blockNum-19) * dx, -12.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-23) * dx, -22.5f, (blockNum-21) * dx, -17.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine((blockNum-25) * dx, -27.5f, (blockNum-23) * dx, -22.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
		m.add(createModelLine((blockNum-27) * dx, -32.5f, (blockNum-25) * dx, -27.5f, 0.25f, 0xFFFFFFFF), pos1, 0, 0);
		m.add(createModelLine(0 * dx, -35f, (blockNum-27) * dx, -32.5f, 0.25f, 0xFFBDBD94), pos1, 0, 0);
	}
	
	// 車道区分線を作成
	public static void addSL(TUModel m, float pos1){
		m.add(createModelQuad(-0.125f, -35.0f, 0.125f, 35.0f, 0xFFFFFFFF), pos1, 0, 0);
	}
	// 車道区分線を作成（奥端を pos2 だけX方向にずらす）
	public static void addSL(TUModel m, float pos1, float pos2){
		// The y = -35 edge sits at ±0.125 like the straight divider; both y = 35 vertices move by
		// pos2, so the line keeps its 0.25 width along X while slanting.
		float[][] lineA = {{-0.125f, -35.0f, 0,   0.125f, -35.0f, 0,   -0.125f + pos2, 35.0f, 0,   0.125f + pos2, 35.0f, 0}
		};
		m.add(new TUModel(lineA, null, null, 0xFFFFFFFF), pos1, 0, 0);
	}
	
	// 外側車線境界線を作成
	public static void addSS(TUModel m, float pos1){
		m.add(createModelQuad(-0.375f, -35f, 0.375f, 35f, 0xFFBDBD94), pos1, 0, 0);
	}
	// 外側車線境界線を作成（奥端を pos2 だけX方向にずらす）
	public static void addSS(TUModel m, float pos1, float pos2){
		// Same slant as the two-argument addSL, with the 0.75 width of the straight outer strip.
		float[][] lineA = {{-0.375f, -35f, 0,   0.375f, -35f, 0,   -0.375f + pos2, 35f, 0,   0.375f + pos2, 35f, 0}
		};
		m.add(new TUModel(lineA, null, null, 0xFFBDBD94), pos1, 0, 0);
	}
	
	// 幅3.0の帯を作成
	public static void addST(TUModel m, float pos1){
		m.add(createModelQuad(-1.5f, -35f, 1.5f, 35f, 0xFFBDBD94), pos1, 0, 0);
	}
	// 幅3.0の帯を作成（奥端を pos2 だけX方向にずらす）
	public static void addST(TUModel m, float pos1, float pos2){
		// Same slant scheme with the 3.0 width of the straight band.
		float[][] lineA = {{-1.5f, -35f, 0,   1.5f, -35f, 0,   -1.5f + pos2, 35f, 0,   1.5f + pos2, 35f, 0}
		};
		m.add(new TUModel(lineA, null, null, 0xFFBDBD94), pos1, 0, 0);
	}
	
	public static TUModel createModelLine(float x1, float y1, float x2, float y2, float w, int color){
		// Widens each end by w/2 along X only, so a slanted line is w wide horizontally and
		// narrower measured across its direction.
		float[][] lineA = {{x1-w/2, y1, 0,   x1+w/2, y1, 0,   x2-w/2, y2, 0,   x2+w/2, y2, 0}
		};
		return new TUModel(lineA, null, null, color);
	}
	// quadの作成
	public static TUModel createModelQuad(float x1, float y1, float x2, float y2,int color){
		// Axis-aligned rectangle from (x1, y1) to (x2, y2); vertices go x1 then x2 at y1, then x1
		// then x2 at y2.
		float[][] lineA = {{x1, y1, 0, x2, y1, 0, x1, y2, 0, x2, y2, 0}
		};
		return new TUModel(lineA, null, null, color);
	}
}
