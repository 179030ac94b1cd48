/*
 * Logs the answer to the banner's impression report under the DiandeBanner tag.
 */
package com.eltatro.diandeows.adviews;

class ImpressionCallback extends AnswerLogCallback {

	ImpressionCallback(DiandeBanner owner) {
		super("DiandeBanner", "impression");
	}

}
