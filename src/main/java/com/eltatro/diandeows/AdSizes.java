/*
 * Turns screen sides in pixels into {width, height} arrays with integer arithmetic, so every size
 * rounds down.
 */
package com.eltatro.diandeows;

/**
 * Ad sizes in pixels, {width, height}, that fit the screen.
 */
public class AdSizes {

	/** A banner as wide as the shorter screen side, at the 320x50 ratio. */
	public static int[] getBannerSizes(int shorterSide) {
		// With a 720 px side, 720 * 5 / 32 is 112.5, cut to 112, so the banner is 720x112.
		return new int[] { shorterSide, shorterSide * 5 / 32 };
	}

	/** An image dialog five sixths of the shorter side wide, at 6:5; a 720 px side gives 600x500. */
	public static int[] getSizes(int shorterSide) {
		int width = shorterSide * 5 / 6;
		return new int[] { width, width * 5 / 6 };
	}

	/** A countdown dialog five sixths of each screen side. */
	public static int[] getSizes(int shorterSide, int longerSide) {
		return new int[] { shorterSide * 5 / 6, longerSide * 5 / 6 };
	}

}
