/*
 * Callbacks that windows call with themselves on touches or the confirm key.
 */
package jp.calberia.free.nstu;

public interface TUBtnListener {
	boolean selectExpired(TUWnd tuw);
	boolean onButtonDown(TUWnd tuw);
	boolean onButtonUp(TUWnd tuw);
}
