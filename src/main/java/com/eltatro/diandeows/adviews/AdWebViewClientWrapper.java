/*
 * Runs on the main thread through WebView's callbacks and acts on whichever owner fields of
 * DiandeAdWebView are set, so one client serves both dialogs and banners.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The ad web view's client: once the ad page has loaded it shows the web view, its dialog or its
 * banner's impression, and tells the app's callback.
 */
class AdWebViewClientWrapper extends WebViewClient {

	final DiandeAdWebView adWebView;

	AdWebViewClientWrapper(DiandeAdWebView adWebView) {
		this.adWebView = adWebView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adWebView.setVisibility(View.VISIBLE);
		if (adWebView.animated) {
			adWebView.startAnimation(adWebView.animationSet);
		}
		// A page that finishes while the dialog is already up leaves it as it is rather than
		// calling show() again.
		if (null != adWebView.dialog && !adWebView.dialog.isShowing()) {
			adWebView.dialog.show();
		}
		if (null != adWebView.banner) {
			adWebView.banner.onBannerShowCallBack();
		}
		if (null != adWebView.resultCallback) {
			adWebView.resultCallback.onAdLoaded();
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Only the result callback hears of a failed page; a dialog is not shown and a banner is
		// not told.
		if (null != adWebView.resultCallback) {
			adWebView.resultCallback.onAdFailed(description);
		}
	}

}
