package com.eltatro.diandeows;

/**
 * Values shared by the ad views and the requests they make.
 */
public class AdGlobals {

	/** The host app's package, sent with each ad request. */
	public static String packageName;

}
