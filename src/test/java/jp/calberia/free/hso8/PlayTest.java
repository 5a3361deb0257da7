/*
 * Plays the game through the activity and checks Core's static state after keys, touches and
 * elapsed time. play() launches, presses up and lets 10 000 ms pass. Tests then write Core's
 * statics, such as the time left or an enemy slot, to force an ending. The last three tests call
 * Core's methods without play().
 */
package jp.calberia.free.hso8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

import jp.calberia.free.tuar.GLSurfaceViewEx;

public class PlayTest extends GameBase {
	void play() {
		launch();
		key(KeyEvent.KEYCODE_DPAD_UP);
		idle(10000);
	}

	@Test
	public void aKeyStartsAGameThatScoresAndSteers() {
		play();
		assertEquals(4, Core.s_iState);
		assertTrue(Core.s_fScore >= 1 && Core.s_fSpeed > 0);
		// Index 1 holds the score and index 3 the hi score, six digits each.
		assertEquals(Core.s_tutScore[1].m_str, String.format("%06d", (int)Core.s_fScore));
		assertEquals(String.format("%06d", Core.m_iHiScore), Core.s_tutScore[3].m_str);
		assertTrue(Core.m_iHiScore >= (int)Core.s_fScore);
		assertEquals("  51", Core.s_tutSpeed[3].m_str);
		assertTrue(shown().contains("| ← | → "));
		float f = Core.s_fDirection;
		m_act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		idle(500);
		// Holding left for 500 ms raises the direction value.
		assertTrue(Core.s_fDirection > f);
		m_act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertFalse(Core.s_bKeyLeft);
		// The on-screen → button: held down it steers and looks pressed.
		touch(MotionEvent.ACTION_DOWN, 47, 77);
		assertTrue(Core.s_bKeyRight && Core.s_tubRight.m_bDown);
		touch(MotionEvent.ACTION_UP, 47, 77);
		assertFalse(Core.s_bKeyRight || Core.s_tubRight.m_bDown);
	}

	@Test
	public void menuPausesAndResumes() {
		play();
		key(KeyEvent.KEYCODE_MENU);
		// In play, MENU pauses and swaps the first soft label; a second MENU swaps it back.
		assertEquals("再開", GLSurfaceViewEx.s_strSoftLabel[0]);
		int time = Core.s_iTime;
		float score = Core.s_fScore;
		idle(1000);
		assertEquals(time, Core.s_iTime);
		assertEquals(score, Core.s_fScore, 0);
		key(KeyEvent.KEYCODE_MENU);
		assertEquals("中断", GLSurfaceViewEx.s_strSoftLabel[0]);
		idle(100);
		// The time counter runs down, so once resumed it falls below the paused value.
		assertTrue(Core.s_iTime < time);
	}

	@Test
	public void timeOutEndsTheGameAndSavesTheHiScore() {
		play();
		Core.s_iTime = 2;
		idle(100);
		assertEquals(5, Core.s_iState);
		assertTrue(shown().contains("GAME OVER"));
		int hi = Core.m_iHiScore;
		assertTrue(hi > 0);
		// A key returns to the title only after the wait.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(5, Core.s_iState);
		// After 3100 ms the key reaches state 2, the title.
		idle(3100);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, Core.s_iState);
		// The next start reads it back.
		reset();
		launch();
		assertEquals(hi, Core.m_iHiScore);
		assertEquals(String.format("%06d", hi), Core.s_tutScore[3].m_str);
	}

	@Test
	public void hittingATypeFiveCarEndsTheGame() {
		play();
		// Slot 0 becomes a type-5 car at the player's x and speed, at y -20.
		Core.s_iET[0] = 5;
		Core.s_fEX[0] = Core.s_fX;
		Core.s_fEY[0] = -20;
		Core.s_fES[0] = Core.s_fEM[0] = Core.s_fSpeed;
		idle(50);
		assertEquals(5, Core.s_iState);
	}

	@Test
	public void backReturnsToTheTitleThenQuits() {
		play();
		key(KeyEvent.KEYCODE_BACK);
		// BACK in play returns to the title; a second BACK, on the title, finishes the activity.
		assertEquals(2, Core.s_iState);
		idle(100);
		assertTrue(shown().contains("PRESS ANY KEY"));
		assertFalse(m_act.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(m_act.isFinishing());
	}

	@Test
	public void keysSetAndClearTheSteeringFlags() {
		Core.s_iState = 4;
		Core.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(Core.s_bKeyLeft);
		Core.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Pressing right clears left, but releasing left leaves right set.
		assertTrue(Core.s_bKeyRight && !Core.s_bKeyLeft);
		Core.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(Core.s_bKeyRight);
		Core.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFalse(Core.s_bKeyRight);
		Core.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Key code 0 is no steering key, yet it clears both flags.
		Core.keyDown(0);
		assertFalse(Core.s_bKeyLeft || Core.s_bKeyRight);
	}

	@Test
	public void aRoadWidensAlongTheSegmentThatAddsALane() {
		Core.s_fDistance = 0;
		Core.s_iLane[0] = 10;
		Core.s_iLane[1] = 12;
		// Width at -25 is 4.8 + 1.6 × 10 / 70 ≈ 5.03, between 4.8 and the 6.4 reached at 50.
		assertEquals(4.8f + 1.6f * 10 / 70, Core.getRoadWidth(-25), 0.001f);
		assertEquals(6.4f, Core.getRoadWidth(50), 0.001f);
	}

	@Test
	public void collisionTellsTheSideOfTheHit() {
		// Each car is given as x, y, type. 0 means no hit, ±2 a hit along y and ±1 a hit along x,
		// signed by the second car's side.
		assertEquals(0, Core.collision(0, 0, 0, 1.8f, 0, 0));
		assertEquals(2, Core.collision(0, 0, 0, 0.5f, 4, 0));
		assertEquals(-2, Core.collision(0, 0, 0, 0.5f, -4, 0));
		assertEquals(1, Core.collision(0, 0, 0, 1, 0.5f, 0));
		assertEquals(-1, Core.collision(0, 0, 0, -1, 0.5f, 0));
		// A type-5 car is longer; a type-6 one is short, whatever the other is.
		assertEquals(0, Core.collision(0, 0, 0, 0, 8, 0));
		assertEquals(2, Core.collision(0, 0, 0, 0, 8, 5));
		assertEquals(2, Core.collision(0, 0, 5, 0, 8, 0));
		// With type 6 against type 5, 3 apart misses and 1.5 hits.
		assertEquals(0, Core.collision(0, 0, 5, 0, 3, 6));
		assertNotEquals(0, Core.collision(0, 0, 5, 0, 1.5f, 6));
	}
}
