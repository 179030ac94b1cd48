/*
 * Called by AdWebViewClientWrapper on the main thread for each finished or failed page.
 */
package com.eltatro.diandeows.adviews;

/**
 * Hears from an ad view (banner or dialog) whether its ad page loaded.
 */
public interface DiandeResultCallback {

	void onAdLoaded();

	void onAdFailed(String description);

}
