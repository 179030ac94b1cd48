package com.eltatro.diandeows.adviews;

import static com.eltatro.diandeows.StandIn.await;
import static com.eltatro.diandeows.StandIn.count;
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

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest {

	AdServer server;

	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	AdPlacement placement = new AdPlacement(activity, "unit-p");

	WebView webView = placement.countdownDialog.findViewById(4100);

	@Before
	public void startServer() throws Exception {
		server = StandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String loadedHtml() {
		return null == shadowOf(webView).getLastLoadDataWithBaseURL() ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsForFourSecondsThenTheNextAdAndOpensItsClick() throws Exception {
		placement.load();
		await(() -> count(server, "impression") == 1);
		assertTrue(loadedHtml().contains("ad-1"));
		pageLoaded(webView);
		assertTrue(placement.countdownDialog.isShowing());
		Set<String> labels = new LinkedHashSet<>();
		labels.add(placement.countdownDialog.countdownText.getText().toString());
		await(() -> {
			labels.add(placement.countdownDialog.countdownText.getText().toString());
			return !placement.countdownDialog.isShowing();
		});
		assertEquals(List.of("4秒", "3秒", "2秒", "1秒"), List.copyOf(labels));
		await(() -> count(server, "impression") == 2);
		assertTrue(server.records().get(2).startsWith("ad adId=unit-p&type=COUNTDOWN_DIALOG&"));
		assertTrue(loadedHtml().contains("ad-2"));

		pageLoaded(webView);
		((View) webView.getParent()).performClick();
		await(() -> !placement.countdownDialog.isShowing());
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(DiandeActivity.class.getName(), click.getComponent().getClassName());
		assertEquals(placement.requestService.buildClickUrl(placement.adBean), click.getStringExtra("url"));
		assertEquals("com.example.racer", click.getStringExtra("pakckageName"));
	}

	@Test
	public void anEmptyPageLoadsNothing() throws Exception {
		new PageFetchTask(placement).handleContent("");
		assertNull(loadedHtml());
		new PageFetchTask(placement).handleContent("<p>ad</p>");
		assertEquals("<p>ad</p>", loadedHtml());
		await(() -> count(server, "impression") == 1);
		assertEquals(1, server.records().size());
	}

}
