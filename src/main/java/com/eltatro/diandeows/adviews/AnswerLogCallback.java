/*
 * Turns a report's answer into one debug log line prefixed with the report's name, so each
 * subclass only picks a tag and a name; neither outcome goes any further.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.util.Logger;
import com.eltatro.diandeows.work.RequestCallback;

/**
 * Logs the ad server's answer to a report.
 */
class AnswerLogCallback implements RequestCallback<String> {

	private final String tag;

	private final String report;

	AnswerLogCallback(String tag, String report) {
		this.tag = tag;
		this.report = report;
	}

	@Override
	public void onSuccess(String answer) {
		Logger.log(tag, report + ": " + answer);
	}

	@Override
	public void onFailure(String error) {
		Logger.log(tag, report + " failed: " + error);
	}

}
