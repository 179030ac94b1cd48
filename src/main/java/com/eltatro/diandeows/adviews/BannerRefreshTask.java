/*
 * The timer thread only posts message 0 to the banner's handler, so the refresh runs on the
 * handler's thread; running is volatile so a change made on another thread is seen here.
 */
package com.eltatro.diandeows.adviews;

import java.util.TimerTask;

/**
 * Runs on the banner's timer; while the banner is shown each run makes it ask for a new ad on the
 * main thread.
 */
class BannerRefreshTask extends TimerTask {

	final DiandeBanner banner;

	volatile boolean running = false;

	BannerRefreshTask(DiandeBanner banner) {
		this.banner = banner;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		if (running) {
			banner.handler.sendEmptyMessage(0);
		}
	}

}
