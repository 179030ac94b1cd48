/*
 * Logs the answer to AdPlacement's impression report under the AdPlacement tag.
 */
package com.eltatro.diandeows.adviews;

class PageFetchCallback extends AnswerLogCallback {

	PageFetchCallback(PageFetchTask owner) {
		super("AdPlacement", "impression");
	}

}
