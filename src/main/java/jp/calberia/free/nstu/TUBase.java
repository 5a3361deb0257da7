package jp.calberia.free.nstu;

public class TUBase {
	/** True from a paint request until that paint is drawn. */
	public static boolean s_bRepaint;
	/** The touch point in the view's pixels, for the windows' hit tests. */
	static float s_fMouseX, s_fMouseY;

	public static void setMouseXY(float x, float y) {
		s_fMouseX = x;
		s_fMouseY = y;
	}
}
