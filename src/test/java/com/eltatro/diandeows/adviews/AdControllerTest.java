/*
 * Drives AdController against the test server under Robolectric: one test follows load, show,
 * close, reload and click through the dialog's views, the other feeds HtmlFetchTask pages
 * directly. The server's records show which requests arrived and in what order.
 */
package com.eltatro.diandeows.adviews;

import static com.eltatro.diandeows.StandIn.await;
import static com.eltatro.diandeows.StandIn.loadedHtml;
import static com.eltatro.diandeows.StandIn.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eltatro.diandeows.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * These qualifiers give a 720x1280 px screen at density 2, so AdSizes.getSizes(720) yields 600x500
 * px, which is 300x250 in dp, the table the first test expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdControllerTest {

	@Rule
	public final StandIn server = new StandIn();

	/**
	 * These fields are built when JUnit creates the test instance, before the rule sets
	 * AdConfig.baseUrl; that works because RequestDataService reads baseUrl only when it sends a
	 * request.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	AdController controller = new AdController(activity, "unit-c");

	WebView webView = controller.dialog.findViewById(4099);

	@Test
	public void showsClosesReloadsAndOpensItsClick() throws Exception {
		controller.load();
		// The impression is awaited as the sign that the fetched page has been processed.
		await(() -> server.count("impression") == 1);
		String html = loadedHtml(webView);
		assertTrue(html, html.contains("<table width=\"300\" height=\"250\">") && html.contains("ad-1"));
		assertEquals(server.baseUrl(), shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
		// Loading HTML alone does not show the dialog; only the page-finished event does.
		assertFalse(controller.dialog.isShowing());
		pageLoaded(webView);
		assertTrue(controller.dialog.isShowing());

		ViewGroup layout = (ViewGroup) webView.getParent();
		View closeIcon = layout.getChildAt(1);
		assertNotNull(((ImageView) closeIcon).getDrawable());
		closeIcon.performClick();
		assertFalse(controller.dialog.isShowing());
		await(() -> server.count("impression") == 2);
		// Record 2 is the second ad request, after the first ad and its impression, so closing the
		// dialog started a new load.
		assertTrue(server.records().get(2).startsWith("ad adId=unit-c&type=IMAGE_DIALOG&"));
		assertTrue(loadedHtml(webView).contains("ad-2"));

		pageLoaded(webView);
		// A click anywhere on the layout closes the dialog and opens the landing activity with the
		// server's click URL for ad-2.
		layout.performClick();
		assertFalse(controller.dialog.isShowing());
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiandeActivity.class.getName(), click.getComponent().getClassName());
		assertEquals(controller.requestService.buildClickUrl(controller.adBean), click.getStringExtra("url"));
		assertTrue(click.getStringExtra("url").contains("placementId=ad-2"));
	}

	@Test
	public void anEmptyPageLoadsNothingAndOtherPagesLoadAsTheyAre() throws Exception {
		new HtmlFetchTask(controller).processHtml("");
		assertNull(loadedHtml(webView));
		new HtmlFetchTask(controller).processHtml("<p width=\"50%\">ad</p>");
		assertEquals("<p width=\"50%\">ad</p>", loadedHtml(webView));
		await(() -> server.count("impression") == 1);
		// A single record means the empty page reported no impression and no ad was requested.
		assertEquals(1, server.records().size());
	}

}
