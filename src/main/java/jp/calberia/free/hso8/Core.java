/*
 * Runs a top-down driving game whose state is held in static fields: a window of four road
 * segments that scrolls each time the car covers 70 units, up to 16 other cars kept in parallel
 * arrays, plus the clock, speed and score. wm_timer drives it: on the title screen it only
 * advances the random counter, and in play it calls nextFrame once per elapsed frame, or in
 * benchmark mode once per tick for five seconds. nextFrame moves the car and the road, handles
 * every enemy and its collisions, then spawns new ones through appearEnemy. start must run before
 * play because it resets the road and empties the enemy slots, and GameOver saves the scores
 * through saveGame, which loadGame reads back.
 */
package jp.calberia.free.hso8;

import android.view.KeyEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.tuar.ActivityEx;

public class Core
{
    /**
     * X position where each of the four road segments starts; index 0 is the nearest segment.
     */
    public static float[] s_fRX = new float[4];
    public static int[] s_iRT = new int[4];                                 // 0:left 1:straight 2:right
    /**
     * getRoadWidth maps multiples of 3 to a half width of 1.6 per lane, e.g. 12 gives 6.4; value
     * 10 widens from 4.8 to 6.4 along the segment and 11 narrows from 6.4 to 4.8.
     */
    public static int[] s_iLane = new int[4];                               // 車線数の3倍、7・8・10・11は切り替え中
    /**
     * Enemy type per slot, or -1 for an empty slot; types 0 to 7 index s_fSP.
     */
    public static int[] s_iET = new int[16];
    public static float[] s_fEX = new float[16];
    public static float[] s_fEY = new float[16];
    /**
     * Current enemy speed, which moves toward the target speed in s_fEM by at most 0.01 per frame.
     */
    public static float[] s_fES = new float[16];
    public static float[] s_fEM = new float[16];
    /**
     * Base speed per enemy type; type 6 is spawned at 0 and type 7 reads index 7, which is 0.
     */
    public static float[] s_fSP = new float[] {0.90f, 1.80f, 2.70f, 3.40f, 3.6f, 0.8f, 0, 0};
    public static float s_fX;
    public static float s_fY;
    /**
     * Progress into the nearest segment, kept in 0 to 70 by nextFrame.
     */
    public static float s_fDistance;
    /**
     * Heading in radians: π/2 sends all movement into distance, and any other angle adds a
     * sideways share through cos.
     */
    public static float s_fDirection;
    public static float s_fSpeed;
    public static float s_fScore;
    public static int s_iAppear;
    /**
     * 2 is the title, 4 is play and 5 is game over; 0 becomes 1 on the first timer tick.
     */
    public static int s_iState;
    /**
     * Spin counter set to ±10 by a crash; while it is non-zero, steering is ignored and the car
     * slides 0.03 per frame.
     */
    public static int s_iAngle;
    public static int s_iTime;
    /**
     * GameOver sets this to 60 frames, and keyDown leaves the game-over screen only once it drops
     * below 0.
     */
    public static int m_iWait;
    public static int m_iHiScore;
    public static int m_iBenchArea;
    public static int m_iBenchScore;
    /**
     * Start time in milliseconds of a benchmark run, or 0 in normal play.
     */
    public static long m_lBench;
    public static boolean s_bPause;
    public static boolean s_bKeyLeft;
    public static boolean s_bKeyRight;
    public static TUBtn s_tubLeft;
    public static TUBtn s_tubRight;
    public static TUText[] s_tutSpeed;
    public static TUText[] s_tutScore;
    public static TUText[] s_tutBench;

    // 敵を登場させる
    public static boolean appearEnemy()
    {
        int e;

        // 空参照を探す
        for (e = 0;e < 16 && 0 <= s_iET[e];e++ ) {}
        // When all 16 slots are full, s_iAppear is left below 0, so nextFrame tries again on the
        // next frame.
        if (e == 16) return false;

        // m rises by 1 every 1500 points up to 6 and makes rare types likelier, e.g. at a score of
        // 4600 m is 3, so type 7 is chosen with odds of 1 in 13.
        int m = Math.min(6, (int)(s_fScore / 1500));

        if (s_fScore > 1000 && TULib.RND_get(16 - m) == 0) {
            s_iET[e] = 7; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]];

        }
        else if (s_iLane[3] == 9 && s_iRT[3] != 1 && s_iRT[2] != 1 && TULib.RND_get(5) == 0) {
            // Type 6 only appears on a three-lane farthest segment when neither of the last two
            // segments is straight, and it spawns standing still.
            s_iET[e] = 6; s_fES[e]  = s_fEM[e]  = 0;
        }
        else if (s_fScore > 1000 && s_iLane[3] >= 9 && TULib.RND_get(10 - m) == 0) {
            s_iET[e] = 5; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]] + TULib.RND_get(10) / 200.0f;
        }
        else if (s_fSpeed > 3.65f && TULib.RND_get(12) == 0) {
            s_iET[e] = 4; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]] + TULib.RND_get(10) / 200.0f;
        }
        else if (s_fSpeed > 3.45f && TULib.RND_get(6) == 0) {
            s_iET[e] = 3; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]] + TULib.RND_get(10) / 100.0f;
        }
        else if (s_fSpeed > 2.80f && TULib.RND_get(5) == 0) {
            s_iET[e] = 2; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]] + TULib.RND_get(10) / 100.0f;
        }
        else if (s_fSpeed > 1.90f && TULib.RND_get(2) == 0) {
            s_iET[e] = 1; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]] + TULib.RND_get(10) / 100.0f;
        }
        else {
            s_iET[e] = 0; s_fES[e]  = s_fEM[e]  = s_fSP[s_iET[e]] + TULib.RND_get(10) / 100.0f;
        }

        // l is the lane count of the farthest segment and c the number of lane slots; type 5 gets
        // one slot fewer.
        int l = s_iLane[3] / 3;
        int c = l;
        if (s_iET[e] == 5) c--;
        if (s_iET[e] == 7) {
            s_fEX[e] = TULib.RND_get(c * 35)/10.0f;

        } else if (s_iET[e] == 6) {
            s_fEX[e] = TULib.RND_get(12) / 4.0f + 4.8f;

        } else {
            s_fEX[e] = TULib.RND_get(c) * 3.5f;
        }
        s_fEY[e]  = 175;
        // Moves the slot from the left lane to be centred on the road: with 3 lanes, (l-1)*1.75 is
        // 3.5, so slots 0, 3.5 and 7 become -3.5, 0 and 3.5 around the centre.
        s_fEX[e] += getCenter(s_fEY[e]) - (l-1) * 1.75f;

        // A higher score and more lanes shorten the gap, e.g. a score of 2000 on 4 lanes gives 10
        // + 120 - 120 plus the random part.
        s_iAppear = (int)(20000 / s_fScore) + TULib.RND_get(80) + 120 - s_iLane[3] * 10;
        return true;
    }

    // 衝突判定
    public static int collision(int e)
    {
        // The player is always at y -25 and is treated as type 0.
        return collision(s_fX, -25, 0, s_fEX[e], s_fEY[e], s_iET[e]);
    }

    // 衝突判定
    public static int collision(int e1, int e2)
    {
        return collision(s_fEX[e1], s_fEY[e1], s_iET[e1], s_fEX[e2], s_fEY[e2], s_iET[e2]);
    }

    // 衝突判定
    // return : 0 なし 1 右 -1 左 2 前 -2 後
    public static int collision(float ax, float ay, int at, float bx, float by, int bt)
    {
        // 横方向の判定
        float dx = bx - ax;
        float abs_dx = dx < 0 ? -dx : dx;
        // Cars more than 1.75 apart sideways cannot overlap.
        if (abs_dx > 1.75f) return 0;

        // 縦方向の判定
        float dy = by - ay;
        float abs_dy = dy < 0 ? -dy : dy;
        float length = 4.6f;
        // The base reach is 4.6 and each type 5 adds 5.7, but a type 6 as b cuts it to 2.0.
        if (at == 5) length += 5.7f;
        if (bt == 5) length += 5.7f;
        if (bt == 6) length = 2.0f;
        if (abs_dy > length) return 0;

        // 衝突判定
        return abs_dx < abs_dy ? (dy < 0 ? -2 : 2) : (dx < 0 ? -1 : 1);
    }

    // 敵を消す
    public static void erase(int e, boolean bTime)
    {
        if (bTime) {
            // Adds a bonus in frames only when bTime is true, e.g. type 1 gives 1 second and type
            // 4 gives 25; types 0, 6 and 7 give nothing.
            if (s_iET[e] == 1) s_iTime += 60;
            else if (s_iET[e] == 2) s_iTime += 180;
            else if (s_iET[e] == 3) s_iTime += 300;
            else if (s_iET[e] == 4) s_iTime += 1500;
            else if (s_iET[e] == 5) s_iTime += 120;
        }
        s_iET[e]  = -1;
    }

    // 車の現在の道路の中央のＸを得る
    public static float getCenter(float y)
    {
        // dd counts from the start of segment 0; adding 35 places segment 0 from 35 behind y 0.
        float dd = y + (s_fDistance + 35);

        int l = Math.min(3, (int)dd / 70);
        l = l < 0 ? 0 : l;

        dd -= l * 70;
        float x = s_fRX[l];

        // A curve shifts 0.05 per unit, so 3.5 over the 70 units of a segment, which matches the
        // 3.5 step nextFrame adds to s_fRX when the road scrolls.
        if ( s_iRT[l] == 0 ) x -= dd * 0.05f;
        if ( s_iRT[l] == 2 ) x += dd * 0.05f;

        return x;
    }

    // １フレームあたりの走行距離を得る
    public static float getDD(float sa, float sb)
    {
        // Averages the two speeds, treats speed × 100 as km/h, converts to metres per second and
        // divides by 60 frames, e.g. both at 1.0 give about 0.463 per frame.
        return (sa+sb) * 1000 / 72 / 60;
    }

    // 道路の角度を得る
    public static float getRoadAngleE(int e)
    {
        // A left curve gives 3, a straight 0 and a right curve -3.
        return -(getRoadType(s_fEY[e])-1) * 3;
    }

    // 道路の種類を得る
    public static int getRoadType(float y)
    {
        int l = Math.min(3, (int)(s_fDistance + y + 35) / 70);
        return s_iRT[l < 0 ? 0 : l];
    }

    // 道路の幅を得る
    public static float getRoadWidth(float y)
    {
        float dd = y + (s_fDistance + 35);

        int l = Math.min(3, (int)dd / 70);
        l = l < 0 ? 0 : l;

        return getRoadWidth(dd - l * 70, s_iLane[l]);
    }

    // 道路の幅を得る
    public static float getRoadWidth(float yd, int l)
    {
        // E.g. 9 lanes gives 4.8, and value 10 halfway along a segment (yd 35) gives 5.6.
        return l % 3 == 0 ? 1.6f * l / 3 : (l == 10 ? 4.8f + 1.6f * yd / 70 : 6.4f - 1.6f * yd / 70);
    }

    // 次フレームへの処理
    public static boolean nextFrame()
    {
        // 時刻
        s_tutSpeed[3].setIntToStringZ(--s_iTime / 60, 3, "  ", false);
        // GameOver does not return early, so the rest of this frame still runs.
        if (s_iTime <= 0) GameOver();

        // 速度を変化させる
        float bs = s_fSpeed;
        if (s_iAngle != 0) {
            // While spinning the car loses 1/512 of its speed per frame, and while steering it
            // loses a fixed 0.0005.
            setSpeed(s_fSpeed - s_fSpeed / 512);
        } else if (s_bKeyLeft || s_bKeyRight) {
            setSpeed(s_fSpeed - 0.0005f);
        } else {
            // Acceleration is balanced by drag at 0.00375 × 1024 = 3.84, which the display shows
            // as 384.
            setSpeed(Math.max(0.0025f, s_fSpeed + 0.00375f - s_fSpeed / 1024));
        }

        // １フレームあたりの走行距離を得る
        float dd = getDD(bs, s_fSpeed);

        // 道路を移動させる
        s_fDistance += (float)Math.sin(s_fDirection) * dd;
        s_fX += dd * (float)Math.cos(s_fDirection);

        // スコアを加算
        if (m_lBench == 0) {
            // Normal play scores the summed speeds / 10 each frame, while a benchmark adds 1 per
            // frame, so its score counts frames.
            addScore((s_fSpeed + bs) / 10.0f);
        } else {
            addScore(1.0f);
        }

        // 道路を更新する
        if (s_fDistance >= 70.0f) {

            // Drops segment 0 and shifts the others down; a new start is placed 3.5 left or right
            // of a curved segment so the road stays joined.
            s_fDistance -= 70.0f;

            for (int i = 1;i < 4;i++) {
                s_fRX[i-1]  = s_fRX[i];
                s_iRT[i-1]  = s_iRT[i];
                s_iLane[i-1]= s_iLane[i];

                if ( s_iRT[i-1] == 0 ) s_fRX[i] = s_fRX[i-1] - 3.5f;
                if ( s_iRT[i-1] == 2 ) s_fRX[i] = s_fRX[i-1] + 3.5f;
            }

            // 道路の種類、切り替え位置を設定する

            // 種類
            s_iRT[3] = TULib.RND_get(3);
            if (s_iLane[3] < 9) s_iRT[3] = 1;  // 切り替えできないところ
            if (s_iLane[3] == 9 && s_fScore < 5000 && s_iRT[2] != 1) s_iRT[3] = 1;  // 少し区間
            if (s_iRT[3] == 0 && s_fRX[3] < -8.4f) s_iRT[3] = 1; // 左端を超えない
            if (s_iRT[3] == 2 && s_fRX[3] > 8.4f) s_iRT[3] = 1;

            // 切替位置
            if (s_iLane[3] == 7) s_iLane[3] = 9;
            else if (s_iLane[3] == 8) s_iLane[3] = 6;
            else if (s_iLane[3] == 10) s_iLane[3] = 12;
            else if (s_iLane[3] == 11) s_iLane[3] = 9;
            else if (s_iRT[3] == 1 && ((s_fScore > 1500 && s_iRT[2] == 1) || s_fScore > 3000) && TULib.RND_get(6 - s_iLane[3] / 3) == 0) {
                if (s_iLane[3] == 6) {
                    if (TULib.RND_get(2) == 0) s_iLane[3] = 7;
                } else if (s_iLane[3] == 12) {
                    s_iLane[3] = 11;
                } else if (s_fScore < 3500 || TULib.RND_get(3) == 0) {
                    s_iLane[3] = 10;
                } else if (s_iLane[3] == 9) {
                    s_iLane[3] = 8;
                }
            }
        }

        // キー処理
        if (m_lBench == 0) {

            if (s_iAngle == 0) {
                // Steering right lowers the heading, which makes cos positive and moves the car
                // right.
                if (s_bKeyRight) s_fDirection -= 1.0f / 256;
                if (s_bKeyLeft) s_fDirection += 1.0f / 256;

            } else if (s_iAngle < 0) {
                // The spin counts down by one per frame while the player steers against it or
                // speed is below 1.0; steering with the spin sets it back to full.
                if (s_bKeyRight || s_fSpeed < 1.0f) s_iAngle++;
                if (s_bKeyLeft) s_iAngle = -10;
                s_fX += 0.03f;

            } else {
                if (s_bKeyRight) s_iAngle = 10;
                if (s_bKeyLeft || s_fSpeed < 1.0f) s_iAngle--;
                s_fX -= 0.03f;
            }
        } else {
            // A benchmark run has no input and never spins.
            s_iAngle = 0;
        }

        // スピードを落とす
        if (Math.abs(s_fX - getCenter(-25)) >  getRoadWidth(-25)) {
            // Off the road the car loses 0.02 per frame, down to a floor of 0.5, and any spin is
            // cleared below 1.0.
            setSpeed(Math.max(0.5f, s_fSpeed - 0.02f));
            if (s_fSpeed < 1.0f) s_iAngle = 0;

        }

        // 敵の処理
        for (int e = 0;e < 16;e++) {
            if (s_iET[e] < 0) continue;

            int rt = getRoadType(s_fEY[e]);

            // 移動させる
            float de = getDD(s_fSpeed - s_fES[e], bs - s_fES[e]);
            s_fEY[e] -= de;

            // 目的の範囲外
            if (s_fEY[e] < -35) {
                // Only enemies left behind the player give the time bonus, while those lost ahead
                // give none.
                erase(e,true);
                continue;

            } else if (s_fEY[e] > 180) {
                erase(e,false);
                continue;
            }

            // すべりさせる
            if ( rt == 0 ) s_fEX[e] -= getDD(s_fES[e], s_fES[e]) * 0.05f;
            if ( rt == 2 ) s_fEX[e] += getDD(s_fES[e], s_fES[e]) * 0.05f;

            // スピードを変化させる
            float db = s_fES[e] - s_fEM[e];
            float ex = getCenter(s_fEY[e]);
            float dx = s_fEX[e] - ex;
            float rw = getRoadWidth(s_fEY[e]);

            // 減速したい時
            if (db > 0) {
                s_fES[e] -= 0.01f < db ? 0.01f : db;
                // Type 6 brakes by up to 0.03 more, so by up to 0.04 per frame in all.
                if (s_iET[e] == 6) s_fES[e] -= 0.03f < db ? 0.03f : db;

                if (-dx < rw) s_fEX[e] -= 0.04f;

            // 加速したい時
            } else if (db < 0) {
                s_fES[e] += 0.01f < -db ? 0.01f : -db;
                // Accelerating enemies drift right while on the road, and faster types drift more.
                if (dx < rw) {
                    if (s_iET[e] == 4) {
                        s_fEX[e] += 0.1f;
                    } else if (s_iET[e] == 3) {
                        s_fEX[e] += 0.07f;
                    } else {
                        s_fEX[e] += 0.04f;
                    }
                }

            // そのスピードで良い時
            } else {

                // とにかく画面内に居させる
                if (rw - 1.5f < dx && s_iET[e] <= 5) {
                    s_fEX[e] -= 0.04f;

                // できるだけ道の中央にいさせる
                } else if (dx < 1.5f - rw) {
                    s_fEX[e] += 0.04f;
                }
            }

            // 他の車に当たり判定を！
            for (int i = e+1;i < 16;i++) {
                // Each pair is checked once, and type 7 never collides with other enemies.
                if ( s_iET[i] < 0 || s_iET[e] == 7 || s_iET[i] == 7 ) continue;

                switch (collision(e,i)) {

                case 0: continue;

                case -1: s_fEX[e] += 1.0f;
                         s_fEX[i] -= 1.0f;
                         break;

                case 1:  s_fEX[e] -= 1.0f;
                         s_fEX[i] += 1.0f;
                         break;

                case -2: s_fEY[e] += 1.0f;
                		 s_fEY[i] -= 1.0f;
                		 break;

                case 2:  s_fEY[e] -= 1.0f;
                		 s_fEY[i] += 1.0f;
                		 break;
                }

                // スピードを交換
                dx = s_fES[i] - s_fES[e];
                s_fES[e] += dx / 3.0f;
                s_fES[i] -= dx / 3.0f;

            }

            // 自車との当たり判定！
            int c = collision(e);

            // レーダーにも当たり判定！
            if (s_iET[e] == 5 && c != 0) {
                GameOver();
                // A type 5 touching the player ends the game, and break skips the remaining
                // enemies for this frame.
                break;
            }

            // 炎の特殊処理
            if (s_iET[e] == 7) {
                if (c != 0) {
                    // Fire does not push the enemy; it only spins the player away from it.
                    if (s_fX < s_fEX[e]) s_iAngle = 10;
                    else s_iAngle = -10;
                }
            } else {

                // ぶつかった場合
                switch (c) {

                // Without contact, continue skips the off-road check below.
                case 0: continue;

                case -1: s_fEX[e] -= 1.0f;
                         break;

                case 1:  s_fEX[e] += 1.0f;
                         break;

                case -2: s_fEY[e] -= 1.0f;
                		 break;

                case 2:  s_fEY[e] += 1.0f;
                         // Hitting an enemy from behind moves a third of the speed gap into it,
                         // e.g. player 3.0 and enemy 2.4 both end at 2.8 and 2.6.
                         dx = (s_fSpeed - s_fES[e]) / 3.0f;
                         s_fSpeed -= dx;
                         s_fES[e] += dx;
                         break;
                }

                if ( s_fX < s_fEX[e] ) {
                    s_iAngle = 10;
                    s_fEX[e]  += 1.0f;
                } else {
                    s_iAngle = -10;
                    s_fEX[e]  -= 1.0f;
                }
            }

            // 道路の外を走っている敵を消す
            if ( m_lBench == 0 && Math.abs(s_fEX[e] - getCenter(s_fEY[e])) > getRoadWidth(s_fEY[e]) ) {
                // In normal play, pushing an enemy off the road scores (type + 1) × 200 and gives
                // its time bonus.
                addScore((s_iET[e] + 1) * 200);
                erase(e,true);
            }
        }

        // 停車時を除き、一定のインターバルで敵を登場させる
        if ( bs > 1.0f ) {
            // Enemies only spawn while the car moved faster than 1.0 at the start of the frame.
            if (s_iAppear-- < 0) {
                appearEnemy();
            }
        }

        return true;
    }

    // スピード設定
    public static void setSpeed(float speed)
    {
        s_fSpeed = speed;
        // The display shows speed × 100, e.g. 3.84 as 384.
        s_tutSpeed[0].setIntToStringZ((int)(speed * 100), 3);
    }

    // スコア加算
    public static void addScore(float pos)
    {
        s_fScore += pos;
        // A benchmark never changes the high score.
        if (m_lBench == 0) m_iHiScore = Math.max(m_iHiScore, (int)s_fScore);
        s_tutScore[1].setIntToStringZ((int)s_fScore, 6);
        s_tutScore[3].setIntToStringZ(m_iHiScore, 6);
    }

    // ゲームオーバーへ
    public static void GameOver()
    {
        // During a benchmark this does nothing, so running out of time does not end it; wm_timer
        // clears m_lBench before calling it.
        if (m_lBench == 0) {
            s_iState = 5;
            m_iWait  = 60;
            ActivityEx.setBenchMark(false);
            saveGame();
        }
    }

    // キーが押された時の処理
    public static void keyDown(int keyCode)
    {
        // Both flags follow the latest key, so pressing any other key clears both.
        s_bKeyLeft = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
        s_bKeyRight= keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;

        if (s_iState == 2) start(0);
        if (s_iState == 5 && m_iWait < 0) title();
    }

    // キーが離された時の処理
    public static void keyUp(int keyCode)
    {
    	if ( keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) s_bKeyLeft = false;
    	if ( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) s_bKeyRight = false;
    }
    public static boolean loadGame()
    {
        DataInputStream dis = null;

        try {
            dis = TUJLib.openDataInputStreamScratchPad(0);

            // データのバージョンチェック
            if (dis.readByte() == 0) {
                dis.close();
                return false;
            }

            m_iHiScore = dis.readInt();
            m_iBenchArea = dis.readInt();
            m_iBenchScore = dis.readInt();
            dis.close();
            return true;
        } catch (IOException iOE) {
            try {
                if (dis != null) dis.close();
            } catch (IOException iOE2) {}
        }
        return false;
    }

    public static void saveGame()
    {
        DataOutputStream dos;

        try {
            dos = TUJLib.openDataOutputStreamScratchPad(0);
            dos.writeByte(1);
            dos.writeInt(m_iHiScore);
            dos.writeInt(m_iBenchArea);
            dos.writeInt(m_iBenchScore);
            dos.close();
        } catch (IOException iOE) {}
    }

    // ゲームスタート
    public static void start(int ba)
    {
        // A non-zero ba starts a benchmark, records its area and resets TULib.RND_type and
        // RND_count.
        if (ba != 0) {
            m_iBenchArea = ba;
            TULib.RND_type  = 0;
            TULib.RND_count = 0;

            m_lBench = System.currentTimeMillis();
            ActivityEx.setBenchMark(true);
        } else {
            m_lBench = 0;
        }

        // Every segment starts straight and centred with 4 lanes (value 12).
        for (int i = 0;i < 4;i++) {
            s_iRT[i] = 1;
            s_fRX[i] = 0.0f;
            s_iLane[i] = 12;
        }
        s_fX        = 0;
        s_fSpeed    = 0;
        s_fDistance = 0;
        s_fScore    = 0.0f;
        s_iAppear   = 0;
        s_iAngle    = 0;
        // 61 seconds counted in frames.
        s_iTime     = 61*60;
        s_fDirection= (float)Math.PI/2;
        s_iState    = 4;

        // Marks all 16 enemy slots empty.
        for (int e = 16;e-- > 0;) {
            s_iET[e] = -1;
        }
    }

    // タイトルが開かれた時の処理
    public static void title()
    {
        s_bPause = false;
        s_fDirection = (float)Math.PI/2;
        s_iState = 2;
        ActivityEx.setBenchMark(false);
    }

    // タイマーが呼び出された時の処理
    public static void wm_timer(int frame)
    {
        if ( s_iState == 0 ) s_iState = 1;
        m_iWait -= frame;

        if (s_iState == 2) {
            // While on the title screen only the random counter advances.
            TULib.RND_count++;
            return;
        }

        if (s_bPause) return;

        // 次フレームへ
        if (m_lBench == 0) {

            if (s_iState != 4) return;
            // Runs one nextFrame per elapsed frame; nextFrame always returns true, so all of them
            // run.
            for (;frame-- > 0 && nextFrame();) {}
            return;
        }

        // A benchmark runs at most one frame per tick, and none while a repaint is pending.
        if (!TUBase.s_bRepaint) nextFrame();

        // After 5000 ms the benchmark keeps its best score and ends through GameOver.
        if (System.currentTimeMillis() - m_lBench >= 5000) {
            m_iBenchScore = Math.max(m_iBenchScore, (int)s_fScore);
            s_tutBench[1].setIntToStringZ(m_iBenchScore, 3);
            m_lBench = 0;
            GameOver();
        }
    }
}
