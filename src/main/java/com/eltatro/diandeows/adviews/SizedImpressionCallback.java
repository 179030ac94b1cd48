/*
 * Logs, under the AdController tag, the answer to the report it names sized impression.
 */
package com.eltatro.diandeows.adviews;

class SizedImpressionCallback extends AnswerLogCallback {

	SizedImpressionCallback(HtmlFetchTask owner) {
		super("AdController", "sized impression");
	}

}
