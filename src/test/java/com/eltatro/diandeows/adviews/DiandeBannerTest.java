/*
 * Tests DiandeBanner against the server. showBanner attaches the banner to a window, calls show()
 * and waits for one recorded submit; by then the WebView holds the ad's content page. An
 * impression is reported only when the page loads while the screen is on. BannerRefreshTask
 * fetches the next ad only while it is running. A click on the WebView's parent opens
 * DiandeActivity with the click URL, package name and ad bean. The banner's Timer follows window
 * attachment: detaching cancels it and reattaching makes a new one.
 */
package com.eltatro.diandeows.adviews;

import static com.eltatro.diandeows.StandIn.await;
import static com.eltatro.diandeows.StandIn.pageLoaded;
import static com.eltatro.diandeows.StandIn.windowShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.eltatro.diandeows.StandIn;
import com.eltatro.diandeows.bean.AdBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class DiandeBannerTest {

	@Rule
	public final StandIn server = new StandIn();

	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Shows the banner in the activity and waits for its ad to be received and acknowledged. */
	private DiandeBanner showBanner(String adId) throws Exception {
		DiandeBanner banner = new DiandeBanner(activity, adId);
		activity.setContentView(banner);
		windowShown(activity);
		banner.show();
		// One submit means the first ad arrived and was acknowledged, so callers can check the
		// loaded URL.
		await(() -> server.count("submit") == 1);
		return banner;
	}

	@Test
	public void showsRefreshesCountsImpressionsAndOpensItsClick() throws Exception {
		List<String> heard = new ArrayList<>();
		DiandeBanner banner = showBanner("unit-b");
		banner.setRequestCallBack(new DiandeResultCallback() {
			public void onAdLoaded() {
				heard.add("loaded");
			}

			public void onAdFailed(String description) {
				heard.add("failed");
			}
		});
		// The server hands out ad-1 and ad-2 in turn, so the first ad's page is loaded here.
		assertEquals(server.baseUrl() + "/content/ad-1.html", shadowOf(banner.webView).getLastLoadedUrl());
		pageLoaded(banner.webView);
		assertEquals(View.VISIBLE, banner.webView.getVisibility());
		await(() -> server.count("impression") == 1);

		// The first run comes before setRunning(true) and must not fetch; count("ad") being 2
		// below shows that it did not.
		BannerRefreshTask refresh = new BannerRefreshTask(banner);
		refresh.run();
		refresh.setRunning(true);
		refresh.run();
		await(() -> server.count("submit") == 2);
		assertEquals(server.baseUrl() + "/content/ad-2.html", shadowOf(banner.webView).getLastLoadedUrl());
		pageLoaded(banner.webView);
		await(() -> server.count("impression") == 2);
		// Each ad adds the records ad, submit and impression in that order. So indexes 2 and 5 are
		// the impressions, and index 3 is the refresh's request, which carries width.
		List<String> records = server.records();
		assertEquals(2, server.count("ad"));
		assertTrue(records.get(3), records.get(3).startsWith("ad adId=unit-b&type=BANNER&package=com.eltatro.diandeows&width="));
		assertTrue(records.get(2), records.get(2).startsWith("impression adId=unit-b&placementId=ad-1&"));
		assertTrue(records.get(5), records.get(5).startsWith("impression adId=unit-b&placementId=ad-2&"));

		banner.webView.getWebViewClient().onReceivedError(banner.webView, -2, "offline", "");
		// The two page loads after the callback was set give two "loaded" entries, and the WebView
		// error gives "failed".
		assertEquals(List.of("loaded", "loaded", "failed"), heard);

		((View) banner.webView.getParent()).performClick();
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiandeActivity.class.getName(), click.getComponent().getClassName());
		// After the refresh the banner holds ad-2, so the extras describe the newest ad.
		assertEquals(banner.requestService.buildClickUrl(banner.adBean), click.getStringExtra("url"));
		assertEquals("com.example.racer", click.getStringExtra("pakckageName"));
		assertEquals("ad-2", ((AdBean) click.getSerializableExtra("bean")).getPlacementId());

		banner.close();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void anEmptyOrSecondIdChangesNothing() throws Exception {
		// With a null AttributeSet no id is set yet. An empty id leaves requestService null, and
		// only the first non-empty id creates a service and requests an ad, so only unit-x reaches
		// the server.
		DiandeBanner banner = new DiandeBanner(activity, (AttributeSet) null);
		banner.setAD_ID("");
		assertNull(banner.requestService);
		banner.setAD_ID("unit-x");
		Object service = banner.requestService;
		banner.setAD_ID("unit-y");
		assertSame(service, banner.requestService);
		await(() -> server.count("ad") == 1);
		assertTrue(server.records().get(0).startsWith("ad adId=unit-x&"));
	}

	@Test
	public void noImpressionIsCountedWhileTheScreenIsOff() throws Exception {
		DiandeBanner banner = showBanner("unit-s");
		// The broadcasts flip screenOn, and await lets the receiver run first. The load while the
		// screen is off must not count, so exactly one impression follows the second load.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		await(() -> !banner.screenOn);
		pageLoaded(banner.webView);
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		await(() -> banner.screenOn);
		pageLoaded(banner.webView);
		await(() -> server.count("impression") == 1);
		// Only the first word of each record, its kind, is compared.
		assertEquals(List.of("ad", "submit", "impression"), server.records().stream().map(r -> r.split(" ")[0]).toList());
	}

	@Test
	public void itsRefreshTimerStopsWhenTheBannerLeavesTheWindowAndStartsWhenItReturns() {
		DiandeBanner banner = new DiandeBanner(activity, (AttributeSet) null);
		activity.setContentView(banner);
		Timer attached = banner.timer;
		activity.setContentView(new View(activity));
		// java.util.Timer throws IllegalStateException when asked to schedule on a cancelled
		// timer, which shows that detaching cancelled it.
		assertThrows(IllegalStateException.class, () -> attached.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000));
		activity.setContentView(banner);
		// Reattaching makes a new Timer that accepts tasks.
		assertNotSame(attached, banner.timer);
		banner.timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 60000);
	}

}
