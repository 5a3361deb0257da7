/*
 * Android activity that hosts MainCanvas and drives the game kept in Core's static state: a timer
 * set with setTimer(50) advances Core and repaints the canvas on each tick. Key handlers route
 * MENU, STAR and BACK to pause, start, title, ranking and exit, and pass the remaining keys to
 * Core. rank() posts the stored high score by HTTP and opens the returned entry page.
 */
package jp.calberia.free.hso8;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tudj.DJLibNet;

public class hso8 extends ActivityEx {

	MainCanvas m_mc;

	//-------------------------------------------------------------------------------------------
	// ActivityEx
	public void wm_create() {
		m_mc = new MainCanvas(this);
		setContentView(m_mc);

		// 乱数の種を初期化
		TULib.RND_type = (int)((System.currentTimeMillis() & 0x7FFF) + 1);
		
		setTimer(50);
	}

	public void wm_timer(int id){
		Core.wm_timer(id);
		m_mc.call_wm_paint();
	}
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		TUWnd.onKeyDown(keyCode);
		
		// MENU toggles pause only in state 4, swapping the first soft label; in any other state it
		// submits the score and quits, and returning false skips Core.keyDown and the superclass
		// handler.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			if(Core.s_iState == 4){
				if(Core.s_bPause){
					Core.s_bPause = false;
					GLSurfaceViewEx.setSoftLabel(0, "中断");
				}else{
					Core.s_bPause = true;
					GLSurfaceViewEx.setSoftLabel(0, "再開");
				}
			}else{
				rank();
				quit();
			}
			return false;
		}else if(keyCode == KeyEvent.KEYCODE_STAR && Core.s_iState == 2){
			Core.start(m_mc.getWidth());
			return true;
		}
		
		// BACK above state 2 returns to the title and stops there; at state 2 or below it quits,
		// then still falls through to Core.keyDown and the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(Core.s_iState > 2){
				Core.title();
				return false;
			}
			quit();
		}
		
		Core.keyDown(keyCode);
		
		return super.onKeyDown(keyCode, msg);
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Core.keyUp(keyCode);
		
		return super.onKeyUp(keyCode, event);
	}
	//-------------------------------------------------------------------------------------------
	// ランキング
	public void rank(){
		// A zero high score only opens the ranking page; otherwise the score is posted first.
		if(Core.m_iHiScore == 0){
			launch("http://www.ranking.example/rank7_put.php?ap=hso8");
		}else{
			String prm = "ap=";
			prm += "hso8&sc=" + Core.m_iHiScore + "&bs=" + Core.m_iBenchScore + "&ba=" + Core.m_iBenchArea;
			prm += "&mc=" + "sp";
			
			byte[] rtn = DJLibNet.httpPost("http://www.ranking.example/rank7_send.php", prm);
			// A non-null reply clears and saves the high score, so a later rank() takes the zero
			// branch; the reply is split at its first tab into the ra and dt parameters, and no
			// page opens without a tab.
			if(rtn != null){
				// 最高スコアをクリアする
				Core.m_iHiScore = 0;
				Core.saveGame();
				
				String strReturn = new String(rtn);
				int n = strReturn.indexOf("\t", 0);
				if(n >= 0){
					String url = "http://www.ranking.example/rank7_entry.php";
					url += "?ap=hso8";
					url += "&ra=" + strReturn.substring(0, n);
					url += "&dt=" + strReturn.substring(n + 1);
					launch(url);
				}
			}
		}
	}
}
