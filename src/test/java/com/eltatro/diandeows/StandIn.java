/*
 * A JUnit rule that starts AdServer before each test and stops it after, pointing AdConfig.baseUrl
 * at it so every URL the library builds reaches it. Its static helpers let tests run the main
 * looper and fire the window and web view events that Robolectric leaves out.
 */
package com.eltatro.diandeows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewRootImpl;
import android.webkit.WebView;

import adserver.AdServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in ad server for each test, with AdConfig.baseUrl pointed at it; and does for the
 * tests what the device does.
 */
public class StandIn extends ExternalResource {

	private AdServer server;

	@Override
	protected void before() throws Exception {
		server = new AdServer(0);
		AdConfig.baseUrl = server.baseUrl();
	}

	@Override
	protected void after() {
		server.stop();
	}

	public String baseUrl() {
		return server.baseUrl();
	}

	public List<String> records() {
		return server.records();
	}

	/** How many records of the kind ("ad", "submit", "impression", "click") the server holds. */
	public long count(String kind) {
		// Records begin with their kind and a space, so a record such as ad adId=unit-c&... counts
		// as ad and is not mixed with other kinds.
		return records().stream().filter(r -> r.startsWith(kind + " ")).count();
	}

	public void stop() {
		server.stop();
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Background work such as RequestTask posts its result to the main looper, which
			// Robolectric runs only when idled, so each poll idles it first.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** What the window manager does once the activity's window shows; Robolectric leaves it out. */
	public static void windowShown(Activity activity) {
		((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the device does once the web view's page has loaded. */
	public static void pageLoaded(WebView webView) {
		// Robolectric never finishes a page, so tests call the installed client themselves, which
		// is what shows a waiting dialog.
		webView.getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	/** The HTML last loaded into the web view, or null. */
	public static String loadedHtml(WebView webView) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
		return null == data ? null : data.data;
	}

}
