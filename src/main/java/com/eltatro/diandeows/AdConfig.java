package com.eltatro.diandeows;

/**
 * Settings of the ad library; the app points baseUrl at its ad server before it shows an ad.
 */
public class AdConfig {

	/** Base URL of the ad server, without a trailing slash; requests and click URLs are built on it. */
	public static String baseUrl = "";

}
