/*
 * Logs the server's answer to a banner's submit report under the DiandeBanner tag.
 */
package com.eltatro.diandeows.adviews;

class AdSubmitCallback extends AnswerLogCallback {

	AdSubmitCallback(DiandeBanner owner) {
		super("DiandeBanner", "submit");
	}

}
