/*
 * Checks DiandeActivity as opened from an ad click. The URL built by RequestDataService gains SN
 * and AI parameters from the device serial and Android id. The WebView stays hidden until the page
 * has loaded and progress reaches 100. A bottom toolbar holds five buttons: back, forward, reload,
 * open in the system browser, and finish. Back and forward act only when the WebView's history
 * allows it, so the test pushes two history entries.
 */
package com.eltatro.diandeows.adviews;

import static com.eltatro.diandeows.StandIn.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.StandIn;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.work.RequestDataService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DiandeActivityTest {

	@Rule
	public final StandIn server = new StandIn();

	@Test
	public void opensTheClickAndItsToolbarWorks() throws Exception {
		AdBean ad = new AdBean(new JSONObject("{\"adId\":\"unit-a\",\"placementId\":\"ad-1\",\"slotId\":\"1\"}"));
		// The URL is built the same way a banner click builds it, rather than written as a
		// literal.
		String url = new RequestDataService(RuntimeEnvironment.getApplication(), AdType.BANNER, "unit-a").buildClickUrl(ad);
		DiandeActivity activity = Robolectric.buildActivity(DiandeActivity.class, new Intent().putExtra("url", url)).setup().get();
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Example: a URL ending in slotId=1 becomes ...slotId=1&SN=<serial>&AI=<android id>.
		assertEquals(url + "&SN=" + Build.SERIAL + "&AI=" + androidId, activity.url);
		ShadowWebView page = shadowOf(activity.webView);
		assertEquals(activity.url, page.getLastLoadedUrl());
		assertEquals(View.GONE, activity.webView.getVisibility());
		// Both the finished-page callback and full progress are delivered before the visibility
		// checks.
		pageLoaded(activity.webView);
		page.getWebChromeClient().onProgressChanged(activity.webView, 100);
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		// Each button sits inside its own LinearLayout within the toolbar, hence
		// getChildAt(i).getChildAt(0).
		LinearLayout toolbar = activity.findViewById(0x1234);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) toolbar.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		Button[] buttons = new Button[5];
		String words = "";
		for (int i = 0; i < 5; i++) {
			buttons[i] = (Button) ((LinearLayout) toolbar.getChildAt(i)).getChildAt(0);
			words += buttons[i].getText() + " ";
		}
		assertEquals("后退 前进 刷新 浏览器 关闭 ", words);

		// With no history, back does nothing. After two pushes the WebView is on the newest entry,
		// so forward is refused there. Back then moves one entry, and forward is allowed once.
		buttons[0].performClick();
		assertEquals(0, page.getGoBackInvocations());
		page.pushEntryToHistory(activity.url);
		page.pushEntryToHistory(server.baseUrl() + "/landing/ad-1.html");
		buttons[1].performClick();
		assertEquals(0, page.getGoForwardInvocations());
		buttons[0].performClick();
		assertEquals(1, page.getGoBackInvocations());
		buttons[1].performClick();
		assertEquals(1, page.getGoForwardInvocations());

		// Reload shows the progress bar again as it reloads.
		buttons[2].performClick();
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		assertEquals(1, page.getReloadInvocations());

		buttons[3].performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(activity.url), browser.getData());

		buttons[4].performClick();
		assertTrue(activity.isFinishing());
	}

}
