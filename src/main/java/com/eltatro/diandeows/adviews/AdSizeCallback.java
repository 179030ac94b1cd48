/*
 * Inherits every step, so a sized answer also sends a submit report.
 */
package com.eltatro.diandeows.adviews;

/**
 * The banner's refreshed ad, asked for with its banner sizes; handled as the first one.
 */
class AdSizeCallback extends AdLoadCallback {

	AdSizeCallback(DiandeBanner banner) {
		super(banner);
	}

}
