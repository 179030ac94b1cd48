/*
 * Logs the answer to AdController's impression report under the AdController tag.
 */
package com.eltatro.diandeows.adviews;

class ImpressionAdCallback extends AnswerLogCallback {

	ImpressionAdCallback(HtmlFetchTask owner) {
		super("AdController", "impression");
	}

}
