/*
 * Checks the title's MENU ranking flow against a local RankingServer, reached through the
 * http.proxyHost and http.proxyPort properties, which noProxy clears after each test. rank()
 * restarts the game with a given hi score, presses MENU and returns the page the activity tried to
 * open.
 */
package jp.calberia.free.hso8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import phone.RankingServer;

public class RankingTest extends GameBase {
	@After
	public void noProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	/** MENU on the title with hi-score hi; the page opened, or null. */
	String rank(int hi) {
		reset();
		launch();
		Core.m_iHiScore = hi;
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(m_act.isFinishing());
		Intent i = shadowOf(m_act).getNextStartedActivity();
		return i == null ? null : i.getDataString();
	}

	@Test
	public void menuPostsTheHiScoreAndOpensTheEntryPageWithItsRank() throws Exception {
		RankingServer rs = new RankingServer(0);
		try {
			proxy(rs.port());
			assertTrue(rank(500).startsWith("http://www.ranking.example/rank7_entry.php?ap=hso8&ra=1&dt="));
			assertEquals(0, Core.m_iHiScore);
			Core.loadGame();
			assertEquals(0, Core.m_iHiScore);
			// The first posted score ranked 1 and was cleared, also from the save; a lower one now
			// ranks 2.
			assertTrue(rank(100).contains("&ra=2&"));
		} finally {
			rs.stop();
		}
	}

	@Test
	public void withNoHiScoreMenuOpensTheRankingPage() {
		assertEquals("http://www.ranking.example/rank7_put.php?ap=hso8", rank(0));
	}

	@Test
	public void withNoReplyTheHiScoreIsKept() throws Exception {
		// Closing the bound socket leaves a free port with nothing listening, so the post gets no
		// reply.
		ServerSocket ss = new ServerSocket(0);
		ss.close();
		proxy(ss.getLocalPort());
		assertNull(rank(500));
		assertEquals(500, Core.m_iHiScore);
	}
}
