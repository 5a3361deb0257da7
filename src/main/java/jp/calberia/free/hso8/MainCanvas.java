/*
 * Runs the game's screen as a GL view driven by the shared state number in Core: each wm_paint
 * first calls checkState, which acts only when Core.s_iState has changed since the last frame.
 * State 1 loads the text panels, buttons and models, builds the road-segment models with their
 * buildings and ground meshes, then moves the game to state 2. States 2, 4 and 5 only switch which
 * panels, buttons and soft labels show. Painting sets a chase camera from Core.s_fDirection and
 * draws either the single car model (state 2) or the full scene, then the 2D overlay. Touches and
 * the on-screen arrows are forwarded to Core as key events.
 */
package jp.calberia.free.hso8;

import android.content.Context;
import android.view.KeyEvent;

import java.io.IOException;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUBtnListener;
import jp.calberia.free.nstu.TUBuilding;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TUTMesh;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.Graphics;
import jp.calberia.free.tudj.TU3DLib;
import jp.calberia.free.tudj.TUModel;
import jp.calberia.free.tudj.Transform;

public
class MainCanvas
extends GLSurfaceViewEx
implements TUBtnListener {
	static float s_fDirection;
	static Transform s_tra = new Transform();

	/**
	 * Model slots filled in state 1: 0 is drawn as the player car at the origin, entity type t
	 * draws slot t+1, 12–22 hold the built road segments, and 23–28 the building models also
	 * placed in TUBuilding.s_tum.
	 */
	static TUModel[] s_tma;
	static TUTMesh[] s_mesh;
	/**
	 * Maps [Core.s_iRT][Core.s_iLane] of a segment to a slot in s_tma; for example s_mj[1][6] = 12
	 * picks the segment built from getModelS2, and every zero entry picks slot 0.
	 */
	static int[][] s_mj = {
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 19, 0, 0, 20},
		{0, 0, 0, 0, 0, 0, 12, 13, 14, 15, 16, 17, 18},
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 21, 0, 0, 22},
	};
	static {
		s_tma = new TUModel[29];
		// Only indices 0, 5 and 7 of s_mesh are assigned below.
		s_mesh = new TUTMesh[9];
	}
	public static TUText[] s_tutTitle;
	public static TUText[] s_tutGameOver;

	MainCanvas(Context context) {
		super(context);

		TUWnd.s_di = this;
		m_iOrtho = 1;
		m_iVPX = 30 / 10;
		m_iVPY = 4;

		Core.loadGame();
		

		TU3DLib.s_ma = 16.0f;
		s_fDirection = -1;
	}
	/**
	 * Last state number checkState acted on; it starts at 0, so the first paint with a nonzero
	 * Core.s_iState runs that state's branch.
	 */
	int m_iState;
	public void checkState() {
		if(m_iState != Core.s_iState) {
			m_iState = Core.s_iState;
			// One-time setup; it ends by setting Core.s_iState to 2 while m_iState stays 1, so the
			// next checkState sees a change and applies the title-screen branch.
			if(Core.s_iState == 1) {
				try {
					TextScreen.init(60, 80, m_iVWidth, m_iVHeight);
					TUWnd.s_wm_size(this.getHeight(), this.getWidth());
					TUWnd.add(Core.s_tutScore = TUText.create("score.tsv"));
					Core.s_tutScore[0].m_iImage = 1;
					Core.s_tutScore[2].m_iImage = 1;
					Core.s_tutScore[3].m_iImage = 1;
					TUWnd.add(Core.s_tutBench = TUText.create("bench.tsv"));
					TUWnd.add(s_tutTitle = TUText.create("title.tsv"));
					TUWnd.add(Core.s_tutSpeed = TUText.create("speed.tsv"));
					Core.s_tutSpeed[0].m_iImage = 1;
					Core.s_tutSpeed[1].m_iImage = 1;
					Core.s_tutSpeed[2].m_iImage = 1;
					Core.s_tutSpeed[3].m_iImage = 1;
					TUWnd.add(s_tutGameOver = TUText.create("gameover.tsv"));
					Core.s_tutBench[1].setIntToStringZ(Core.m_iBenchScore, 3);
					// Entry 0 of the bench panel reports to selectExpired, which starts a run from
					// the title screen.
					Core.s_tutBench[0].setListener(this);
					// The two arrows differ only in the sign of the horizontal offset (-8 and 8),
					// placing them symmetrically.
					TUWnd.add(Core.s_tubLeft = new TUBtn(" ← ", 18, - 8, 0, 6));
					TUWnd.add(Core.s_tubRight = new TUBtn(" → ", 18, 8, 0, 6));
					Core.s_tubLeft.setListener(this);
					Core.s_tubRight.setListener(this);

					s_tma[0] = new TUModel("resource:///BNR32-R");
					s_tma[1] = new TUModel("resource:///BNR32-Y");
					s_tma[2] = new TUModel("resource:///BNR32-W");
					s_tma[3] = new TUModel("resource:///BNR32-B");
					s_tma[4] = new TUModel("resource:///BNR32-S");
					s_tma[5] = new TUModel("resource:///BNR32-P");
					s_tma[6] = new TUModel("resource:///Container");
					s_tma[7] = new TUModel("resource:///Rock");
					s_tma[8] = new TUModel("resource:///Oil");
					s_tma[9] = new TUModel("resource:///Tree");
					s_tma[10] = new TUModel("resource:///Gate");
					s_tma[11] = new TUModel("resource:///Coconut");
					s_tma[23] = new TUModel("resource:///House1");
					s_tma[24] = new TUModel("resource:///House2");
					s_tma[25] = new TUModel("resource:///House3");
					s_tma[26] = new TUModel("resource:///office1");
					s_tma[27] = new TUModel("resource:///office2");
					s_tma[28] = new TUModel("resource:///office3");

				} catch(IOException e) {
					// A failure loading any panel or model file ends the activity.
					ActivityEx.quit();
				}
				// The nine s_tum slots set below match its second argument; the last argument of
				// each TUBuilding.add picks the slot, so (short)2 places s_tum[2], the Coconut
				// model.
				TUBuilding.init(1, 9, 70.0f, 70.0f, 9);
				TUBuilding.s_tum[0] = s_tma[9];
				TUBuilding.s_tum[1] = s_tma[10];
				TUBuilding.s_tum[2] = s_tma[11];
				TUBuilding.s_tum[3] = s_tma[23];
				TUBuilding.s_tum[4] = s_tma[24];
				TUBuilding.s_tum[5] = s_tma[25];
				TUBuilding.s_tum[6] = s_tma[26];
				TUBuilding.s_tum[7] = s_tma[27];
				TUBuilding.s_tum[8] = s_tma[28];

				// Each segment is 70 × 70 units (7 mesh cells of 10.0), and parts are added at
				// -35, -35 to centre them; the y values of each batch of buildings fall in the
				// 70-unit band named by getModel's second argument, e.g. y 5–65 for band 0 here.
				s_tma[12] = ModelRoad.getModelS2();
				TUBuilding.add(39.5f,  5.0f, 0, 30, (short)2);
				TUBuilding.add(39.5f, 15.0f, 0, 0, (short)2);
				TUBuilding.add(39.5f, 25.0f, 0, -30, (short)2);
				TUBuilding.add(39.5f, 35.0f, 0, 0, (short)2);
				TUBuilding.add(39.5f, 45.0f, 0, 30, (short)2);
				TUBuilding.add(39.5f, 55.0f, 0, 0, (short)2);
				TUBuilding.add(39.5f, 65.0f, 0, -30, (short)2);
				s_tma[12].add(TUBuilding.getModel(0, 0), -35, -35, 0);
				// Column 5 of this 7 × 7 ground mesh takes colour 1, column 6 takes colour 2 and
				// all other cells stay 0; it is added at x -75, 40 units left of the segment's
				// other parts.
				s_mesh[0] = new TUTMesh(7, 7, 10.0f, -1, new int[] { 0xff5a9cee, 0xff6aacde, 0xffdede94 });	/* 草、建物歩道、車線 */
				TUJLib.arrayfill(s_mesh[0].m_sl, (byte)0);
				for(int y = 0; y < 7; y ++) {
					s_mesh[0].set(5, y, (byte)1);
					s_mesh[0].set(6, y, (byte)2);
				}
				s_tma[12].add(s_mesh[0].getModel(), -75, -35, 0);
				s_tma[13] = ModelRoad.getModelS23();
				s_tma[14] = ModelRoad.getModelS32();
				s_tma[15] = ModelRoad.getModelS3();
				// Type 1 is s_tum[1], the Gate model, set in a line at x 35 over band 1 (y
				// 75–135).
				TUBuilding.add(35, 75, 0, 0, (short)1);
				TUBuilding.add(35, 85, 0, 0, (short)1);
				TUBuilding.add(35, 95, 0, 0, (short)1);
				TUBuilding.add(35, 105, 0, 0, (short)1);
				TUBuilding.add(35, 115, 0, 0, (short)1);
				TUBuilding.add(35, 125, 0, 0, (short)1);
				TUBuilding.add(35, 135, 0, 0, (short)1);
				s_tma[15].add(TUBuilding.getModel(0, 1), -35, -35, 0);
				s_tma[16] = ModelRoad.getModelS34();
				// Two rows of trees (type 0): one drifts left from x 29 to 26, the other right
				// from 41 to 44, each tilted 4 degrees the same way.
				TUBuilding.add(29, 215, 0, 4, (short)0);
				TUBuilding.add(28.5f, 225, 0, 4, (short)0);
				TUBuilding.add(28, 235, 0, 4, (short)0);
				TUBuilding.add(27.5f, 245, 0, 4, (short)0);
				TUBuilding.add(27, 255, 0, 4, (short)0);
				TUBuilding.add(26.5f, 265, 0, 4, (short)0);
				TUBuilding.add(26, 275, 0, 4, (short)0);
				TUBuilding.add(41, 215, 0, -4, (short)0);
				TUBuilding.add(41.5f, 225, 0, -4, (short)0);
				TUBuilding.add(42, 235, 0, -4, (short)0);
				TUBuilding.add(42.5f, 245, 0, -4, (short)0);
				TUBuilding.add(43, 255, 0, -4, (short)0);
				TUBuilding.add(43.5f, 265, 0, -4, (short)0);
				TUBuilding.add(44, 275, 0, -4, (short)0);
				s_tma[16].add(TUBuilding.getModel(0, 3), -35, -35, 0);
				s_tma[17] = ModelRoad.getModelS43();
				TUBuilding.add(26, 285, 0, 4, (short)0);
				TUBuilding.add(26.5f, 295, 0, 4, (short)0);
				TUBuilding.add(27, 305, 0, 4, (short)0);
				TUBuilding.add(27.5f, 315, 0, 4, (short)0);
				TUBuilding.add(28, 325, 0, 4, (short)0);
				TUBuilding.add(28.5f, 335, 0, 4, (short)0);
				TUBuilding.add(29, 345, 0, 4, (short)0);
				TUBuilding.add(44, 285, 0, -4, (short)0);
				TUBuilding.add(43.5f, 295, 0, -4, (short)0);
				TUBuilding.add(43, 305, 0, -4, (short)0);
				TUBuilding.add(42.5f, 315, 0, -4, (short)0);
				TUBuilding.add(42, 325, 0, -4, (short)0);
				TUBuilding.add(41.5f, 335, 0, -4, (short)0);
				TUBuilding.add(41, 345, 0, -4, (short)0);
				s_tma[17].add(TUBuilding.getModel(0, 4), -35, -35, 0);
				s_tma[18] = ModelRoad.getModelS4();
				// Trees alternate with houses (types 3–5) turned 90 or -90 degrees; the left side
				// runs 3, 4, 5 and the right side 5, 4, 3.
				TUBuilding.add(26, 145, 0, 0, (short)0);
				TUBuilding.add(24.5f, 155, 0, 90, (short)3);
				TUBuilding.add(26, 165, 0, 0, (short)0);
				TUBuilding.add(24, 175, 0, 90, (short)4);
				TUBuilding.add(26, 185, 0, 0, (short)0);
				TUBuilding.add(22.5f, 195, 0, 90, (short)5);
				TUBuilding.add(26, 205, 0, 0, (short)0);
				TUBuilding.add(44, 145, 0, 0, (short)0);
				TUBuilding.add(47.5f, 155, 0, -90, (short)5);
				TUBuilding.add(44, 165, 0, 0, (short)0);
				TUBuilding.add(46, 175, 0, -90, (short)4);
				TUBuilding.add(44, 185, 0, 0, (short)0);
				TUBuilding.add(45.5f, 195, 0, -90, (short)3);
				TUBuilding.add(44, 205, 0, 0, (short)0);
				s_tma[18].add(TUBuilding.getModel(0, 2), -35, -35, 0);
				s_tma[19] = ModelRoad.getModelL3();
				// Single-colour mesh filled with -1, then given heights on selected cells that
				// rise and fall along y: 8, 12, 16, 18, 14, 10 for y 1 to 6, on columns 1 and 5.
				s_mesh[5] = new TUTMesh(7, 7, 10.0f, -1, new int[] { 0xffdebd41 });
				TUJLib.arrayfill(s_mesh[5].m_sl, (byte)-1);
				s_mesh[5].setZ(2, 1, (byte)8);
				s_mesh[5].setZ(1, 2, (byte)12);
				s_mesh[5].setZ(1, 3, (byte)16);
				s_mesh[5].setZ(1, 4, (byte)18);
				s_mesh[5].setZ(1, 5, (byte)14);
				s_mesh[5].setZ(1, 6, (byte)10);
				s_mesh[5].setZ(5, 1, (byte)8);
				s_mesh[5].setZ(5, 2, (byte)12);
				s_mesh[5].setZ(5, 3, (byte)16);
				s_mesh[5].setZ(5, 4, (byte)18);
				s_mesh[5].setZ(5, 5, (byte)14);
				s_mesh[5].setZ(5, 6, (byte)10);
				s_tma[19].add(s_mesh[5].getModel(), -35, -35, 0);
				s_tma[20] = ModelRoad.getModelL4();
				// Trees alternate with office buildings (types 6–8) turned 94 or -86 degrees, all
				// 4 degrees off the values used in band 2.
				TUBuilding.add(25.5f, 425, 0, 4, (short)0);
				TUBuilding.add(22.5f, 435, 0, 94, (short)6);
				TUBuilding.add(24.5f, 445, 0, 4, (short)0);
				TUBuilding.add(22, 455, 0, 94, (short)7);
				TUBuilding.add(23.5f, 465, 0, 4, (short)0);
				TUBuilding.add(20.5f, 475, 0, 94, (short)8);
				TUBuilding.add(22.5f, 485, 0, 4, (short)0);
				TUBuilding.add(44, 425, 0, 4, (short)0);
				TUBuilding.add(46.5f, 435, 0, -86, (short)8);
				TUBuilding.add(43, 445, 0, 4, (short)0);
				TUBuilding.add(45, 455, 0, -86, (short)7);
				TUBuilding.add(42, 465, 0, 4, (short)0);
				TUBuilding.add(44.5f, 475, 0, -86, (short)6);
				TUBuilding.add(41, 485, 0, 4, (short)0);
				s_tma[20].add(TUBuilding.getModel(0, 6), -35, -35, 0);
				s_tma[21] = ModelRoad.getModelR3();
				// Same height profile as s_mesh[5], but on columns 2 and 6, with the first cell of
				// the second column at column 5.
				s_mesh[7] = new TUTMesh(7, 7, 10.0f, -1, new int[] { 0xffdebd41 });
				TUJLib.arrayfill(s_mesh[7].m_sl, (byte)-1);
				s_mesh[7].setZ(2, 1, (byte)8);
				s_mesh[7].setZ(2, 2, (byte)12);
				s_mesh[7].setZ(2, 3, (byte)16);
				s_mesh[7].setZ(2, 4, (byte)18);
				s_mesh[7].setZ(2, 5, (byte)14);
				s_mesh[7].setZ(2, 6, (byte)10);
				s_mesh[7].setZ(5, 1, (byte)8);
				s_mesh[7].setZ(6, 2, (byte)12);
				s_mesh[7].setZ(6, 3, (byte)16);
				s_mesh[7].setZ(6, 4, (byte)18);
				s_mesh[7].setZ(6, 5, (byte)14);
				s_mesh[7].setZ(6, 6, (byte)10);
				s_tma[21].add(s_mesh[7].getModel(), -35, -35, 0);
				s_tma[22] = ModelRoad.getModelR4();
				TUBuilding.add(26, 565, 0, -4, (short)0);
				TUBuilding.add(26.5f, 575, 0, -4, (short)0);
				TUBuilding.add(27, 585, 0, -4, (short)0);
				TUBuilding.add(27.5f, 595, 0, -4, (short)0);
				TUBuilding.add(28, 605, 0, -4, (short)0);
				TUBuilding.add(28.5f, 615, 0, -4, (short)0);
				TUBuilding.add(29, 625, 0, -4, (short)0);
				TUBuilding.add(44, 565, 0, -4, (short)0);
				TUBuilding.add(44.5f, 575, 0, -4, (short)0);
				TUBuilding.add(45, 585, 0, -4, (short)0);
				TUBuilding.add(45.5f, 595, 0, -4, (short)0);
				TUBuilding.add(46, 605, 0, -4, (short)0);
				TUBuilding.add(46.5f, 615, 0, -4, (short)0);
				TUBuilding.add(47, 625, 0, -4, (short)0);
				s_tma[22].add(TUBuilding.getModel(0, 8), -35, -35, 0);

				Core.addScore(0.0f);
				TUModel.setAmbient(0.5f);
				TUModel.setDirectional(0.5f);
				TUModel.setVector3D(1, 2, -4);
				TU3DLib.setPerspectiveView(5.0f, 30000.0f, 30.0f);

				TUWnd.s_setPut(Core.s_tutScore, true);
				// The state change makes the same paint call also draw, because wm_paint checks
				// the state after checkState returns.
				Core.s_iState = 2;
			} else if(Core.s_iState == 2) {	/* main(top) */
				this.setBackgroundOfRGB(0);
				this.setSoftLabel(0, "順位");
				this.setSoftLabel(1, "終了");
				TUWnd.s_setPut(s_tutTitle, true);
				TUWnd.s_setPut(Core.s_tutBench, true);
				TUWnd.s_setPut(Core.s_tutSpeed, false);
				TUWnd.s_setPut(s_tutGameOver, false);
				Core.s_tubLeft.m_bPut = false;
				Core.s_tubRight.m_bPut = false;
			} else if(Core.s_iState == 4) {	/* main(ingame) */
				this.setBackgroundOfARGB1555(1, 13, 27, 8);

				this.setSoftLabel(0, "中断");
				TUWnd.s_setPut(s_tutTitle, false);
				TUWnd.s_setPut(Core.s_tutBench, false);
				TUWnd.s_setPut(Core.s_tutSpeed, true);
				Core.s_tubLeft.m_bPut = true;
				Core.s_tubRight.m_bPut = true;
			} else if(Core.s_iState == 5) {	/* main(result) */
				this.setSoftLabel(0, "順位");
				TUWnd.s_setPut(s_tutGameOver, true);
			}
		}
	}

	/**
	 * Draws the four road segments, the player car and up to 16 entities, all in units scaled by
	 * 16. x = -Core.s_fX shifts the world so the car stays at the origin; segment i sits at y (25
	 * + 70i - s_fDistance), so with distance 0 the four sit at 400, 1520, 2640 and 3760 after
	 * scaling.
	 */
	void drawMain() {
		final float x = - Core.s_fX;
		final float y = 25;
		{
			for(int i = 0; i < 4; i ++) {
				TU3DLib.renderTranslate(s_tma[s_mj[Core.s_iRT[i]][Core.s_iLane[i]]], (Core.s_fRX[i] + x) * 16, ( - Core.s_fDistance + y + i * 70) * 16, 0, 2);
			}
			
			// Converts the direction from radians to degrees minus 90, then tilts 15 degrees
			// toward the steering side; for a direction of π/2 and a right turn this gives 0 + 15
			// = 15.
			float f = (float)(Core.s_fDirection / Math.PI * 180.0) - 90;
			if(Core.s_iAngle > 0) {	/* 右 */
				f += 15.0f;
			}
			if(Core.s_iAngle < 0) {	/* 左 */
				f -= 15.0f;
			}
			TU3DLib.renderTranslateRotate(s_tma[0], 0, 0, 0, 0, 0, 1, f, 2);
			for(int i = 0; i < 16; i ++) {
				int iIndex = Core.s_iET[i];
				// A negative type marks an empty entity slot, which is skipped.
				if(iIndex >= 0) {
					TU3DLib.renderTranslateRotate(s_tma[iIndex + 1], (Core.s_fEX[i] + x) * 16, (Core.s_fEY[i] + y) * 16, 0, 0, 0, 1, Core.getRoadAngleE(i), 2);
				}
			}
		}
	}
	@Override
	public
	void wm_paint() {
		// Setup in state 1 happens inside this call, so the first frame after loading already
		// draws.
		checkState();

		if(Core.s_iState >= 2) {
			((Graphics)TU3DLib.s_g3d).execPerspectiveView();

			final float x = (float)Math.cos(Core.s_fDirection), y = (float)Math.sin(Core.s_fDirection);
			// Eye 272 units (17 × 16) behind the car along its direction at height 144, looking
			// 188 units (11.75 × 16) ahead; for direction 0 the eye is (-272, 0, 144) and the
			// target (188, 0, 0).
			TU3DLib.lookAt(x * -17.0f * 16.0f, y * -17.0f * 16.0f, 144.0f, x * 11.75f * 16.0f, 11.75f * y * 16.0f, 0, x, y, 0);
			this.setDepthTest(true);
			{
				// The title screen shows only the car model; every later state draws the whole
				// scene.
				if(Core.s_iState == 2) {
					TU3DLib.render(s_tma[0], null, 2);
				} else {
					drawMain();
				}
			}

			to2D();

			TUWnd.putAll();
		}

	}

	@Override
	public 
	boolean selectExpired(TUWnd tuw) {
		// Only bench entry 0 on the title screen starts a run, passing the view width to Core;
		// returning true marks the selection as handled.
		if(Core.s_iState == 2 && tuw == Core.s_tutBench[0]) {
			Core.start(this.getWidth());
			
			return true;
		}
		return false;
	}
	@Override
	public
	boolean onButtonDown(TUWnd tuw) {
		// Arrow presses count only during play, where they become the left and right D-pad keys.
		if(Core.s_iState == 4) {
			if(tuw == Core.s_tubLeft) {
				// onButtonUp sends the matching release.
				Core.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
				return true;
			} else if(tuw == Core.s_tubRight) {
				Core.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
				return true;
			}
		}
		return false;
	}
	@Override
	public
	boolean onButtonUp(TUWnd tuw) {
		// Sends the release for the arrow pressed in onButtonDown, again only during play.
		if(Core.s_iState == 4) {
			if(tuw == Core.s_tubLeft) {
				Core.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
				return true;
			} else if(tuw == Core.s_tubRight) {
				Core.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
				return true;
			}
		}
		return false;
	}

	@Override
	public
	boolean onTouchDown(float x, float y) {
		// The touch position is stored first so TUWnd can hit-test against it.
		TUBase.setMouseXY(x, y);
		if(!TUWnd.onTouchDown()) {
			// A touch no window takes is passed to Core as key code 0.
			Core.keyDown(0);
		}
		return true;
	}
	@Override
	public
	boolean onTouchUp(float x, float y) {
		TUBase.setMouseXY(x, y);
		// The release goes to the windows only; Core receives no matching key-up for code 0 here.
		TUWnd.onTouchUp();
		return true;
	}
}
