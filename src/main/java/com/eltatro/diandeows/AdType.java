package com.eltatro.diandeows;

/**
 * The kinds of ad, sent with each ad request.
 */
public enum AdType {
	/** DiandeBanner */
	BANNER,
	/** AdController's image dialog */
	IMAGE_DIALOG,
	/** AdPlacement's countdown dialog */
	COUNTDOWN_DIALOG
}
