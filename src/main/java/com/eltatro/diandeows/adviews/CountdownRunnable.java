/*
 * Sleeps a second before each of messages 3, 2 and 1 and once more before 1193046, about four
 * seconds in all; the views change only in the handler.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.util.Logger;

/**
 * Counts the shown countdown dialog down on its own thread: one message a second with the seconds
 * left, then the close message.
 */
class CountdownRunnable implements Runnable {

	final DiandeCountdownDialog dialog;

	CountdownRunnable(DiandeCountdownDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			for (int seconds = 3; seconds > 0; seconds--) {
				Thread.sleep(1000);
				dialog.handler.sendEmptyMessage(seconds);
			}
			Thread.sleep(1000);
			dialog.handler.sendEmptyMessage(1193046);
		} catch (InterruptedException e) {
			// An interrupt skips the close message, so the dialog stays open.
			Logger.log("DiandeCountdownDialog", "countdown interrupted");
		}
	}

}
