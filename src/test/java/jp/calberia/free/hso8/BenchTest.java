/*
 * Drives the game's bench mode with keys and taps, then checks its state, timing, shown score and
 * that loadGame restores the score.
 */
package jp.calberia.free.hso8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class BenchTest extends GameBase {
	@Test
	public void starRunsTheBenchForFiveSecondsAndKeepsItsScore() {
		launch();
		key(KeyEvent.KEYCODE_STAR);
		assertEquals(320, Core.m_iBenchArea);
		long t = System.currentTimeMillis();
		// Waits in 20 ms steps while state 4 lasts, for 15 s at most.
		while(Core.s_iState == 4 && System.currentTimeMillis() - t < 15000) {
			idle(20);
		}
		assertEquals(5, Core.s_iState);
		assertTrue(System.currentTimeMillis() - t >= 5000);
		int score = Core.m_iBenchScore;
		assertTrue(score > 0);
		assertEquals(String.format("%03d", score), Core.s_tutBench[1].m_str);
		// Zeroed first, so the next assert shows that loadGame read the stored score.
		Core.m_iBenchScore = 0;
		Core.loadGame();
		assertEquals(score, Core.m_iBenchScore);
	}

	@Test
	public void aTapOnTheBenchEntryStartsTheBenchAndElsewhereAGame() {
		launch();
		tap(19, 52);
		assertEquals(4, Core.s_iState);
		assertTrue(Core.m_lBench != 0);
		// reset clears the statics, so the second launch starts again from state 0.
		reset();
		launch();
		tap(30, 20);
		assertEquals(4, Core.s_iState);
		assertEquals(0, Core.m_lBench);
	}
}
