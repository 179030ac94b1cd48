/*
 * Drives AdPlacement against the test server: one test lets a dialog count down and reload, then
 * clicks the next ad; the other feeds PageFetchTask pages directly.
 */
package com.eltatro.diandeows.adviews;

import static com.eltatro.diandeows.StandIn.await;
import static com.eltatro.diandeows.StandIn.loadedHtml;
import static com.eltatro.diandeows.StandIn.pageLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eltatro.diandeows.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest {

	@Rule
	public final StandIn server = new StandIn();

	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	AdPlacement placement = new AdPlacement(activity, "unit-p");

	WebView webView = placement.countdownDialog.findViewById(4100);

	@Test
	public void showsForFourSecondsThenTheNextAdAndOpensItsClick() throws Exception {
		placement.load();
		await(() -> server.count("impression") == 1);
		assertTrue(loadedHtml(webView).contains("ad-1"));
		pageLoaded(webView);
		assertTrue(placement.countdownDialog.isShowing());
		// A LinkedHashSet keeps each distinct label once, in the order first seen, although polls
		// read the same text many times.
		Set<String> labels = new LinkedHashSet<>();
		labels.add(placement.countdownDialog.countdownText.getText().toString());
		// await runs in real time, so this loop lasts the four seconds the CountdownRunnable
		// thread sleeps.
		await(() -> {
			labels.add(placement.countdownDialog.countdownText.getText().toString());
			return !placement.countdownDialog.isShowing();
		});
		// The first label is read right after the page loaded, then one follows each of
		// CountdownRunnable's messages 3, 2 and 1.
		assertEquals(List.of("4秒", "3秒", "2秒", "1秒"), List.copyOf(labels));
		await(() -> server.count("impression") == 2);
		assertTrue(server.records().get(2).startsWith("ad adId=unit-p&type=COUNTDOWN_DIALOG&"));
		assertTrue(loadedHtml(webView).contains("ad-2"));

		pageLoaded(webView);
		((View) webView.getParent()).performClick();
		// The click closes the dialog through a handler message, delivered only when await idles
		// the looper.
		await(() -> !placement.countdownDialog.isShowing());
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiandeActivity.class.getName(), click.getComponent().getClassName());
		assertEquals(placement.requestService.buildClickUrl(placement.adBean), click.getStringExtra("url"));
		// The second ad from the server names com.example.racer; the key is read exactly as
		// CountdownClickListener writes it.
		assertEquals("com.example.racer", click.getStringExtra("pakckageName"));
	}

	@Test
	public void anEmptyPageLoadsNothing() throws Exception {
		new PageFetchTask(placement).handleContent("");
		assertNull(loadedHtml(webView));
		new PageFetchTask(placement).handleContent("<p>ad</p>");
		assertEquals("<p>ad</p>", loadedHtml(webView));
		await(() -> server.count("impression") == 1);
		// One record: the impression for the non-empty page, since the empty one reported nothing.
		assertEquals(1, server.records().size());
	}

}
