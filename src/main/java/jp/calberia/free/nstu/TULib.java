package jp.calberia.free.nstu;

public class TULib {
	/** The seed; RND_get moves it on at each call. */
	public static int RND_type;
	/** Mixed into each draw, so ticks counted on the title change the game's sequence. */
	public static int RND_count;

	/** 0 .. n-1 from RND_type and RND_count: the same pair of values gives the same sequence. */
	public static int RND_get(int n) {
		RND_type = RND_type * 1103515245 + 12345 + RND_count;
		return ((RND_type >>> 16) & 0x7FFF) % n;
	}
}
