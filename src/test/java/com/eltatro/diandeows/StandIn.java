package com.eltatro.diandeows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewRootImpl;
import android.webkit.WebView;

import adserver.AdServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in ad server for a test, and waits for the library's background work. */
public class StandIn {

	public static AdServer start() throws IOException {
		AdServer server = new AdServer(0);
		AdConfig.baseUrl = server.baseUrl();
		return server;
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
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
		webView.getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	/** How many records of the kind ("ad", "submit", "impression", "click") the server holds. */
	public static long count(AdServer server, String kind) {
		return server.records().stream().filter(r -> r.startsWith(kind + " ")).count();
	}

}
