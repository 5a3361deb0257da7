package jp.calberia.free.hso8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import jp.calberia.free.tuar.GLSurfaceViewEx;
import phone.GLStandIn;

public class StartTest extends GameBase {
	@Test
	public void firstPaintLoadsAllAndShowsTheTitle() {
		launch();
		assertEquals(2, Core.s_iState);
		assertEquals("|SCORE|000000|HI|000000|BENCH|000|HSO8|PRESS ANY KEY", shown());
		assertEquals("順位", GLSurfaceViewEx.s_strSoftLabel[0]);
		assertEquals("終了", GLSurfaceViewEx.s_strSoftLabel[1]);
		assertTrue(GLStandIn.s_iTriangles > 12);
	}

	@Test
	public void eachFrameDrawsTheRoadTheCarsAndTheWindows() {
		launch();
		int title = GLStandIn.s_iTriangles;
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_MENU);
		idle(100);
		int road = GLStandIn.s_iTriangles;
		// Four road pieces with their buildings and ground, against the title's one car.
		assertTrue(road > title + 4 * 42);
		// A car in view adds its box, 12 triangles.
		Core.s_iET[0] = 1;
		Core.s_fEY[0] = 40;
		idle(100);
		assertEquals(road + 12, GLStandIn.s_iTriangles);
	}
}
