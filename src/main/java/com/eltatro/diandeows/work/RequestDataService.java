/*
 * Builds every server URL from AdConfig.baseUrl as read at call time, plus the ad id and type
 * fixed at construction. Each call starts its own RequestTask, so calls may overlap and their
 * answers can arrive in any order. Ad requests expect a JSON answer and deliver an AdBean; submit
 * and impression deliver the server's raw text.
 */
package com.eltatro.diandeows.work;

import android.content.Context;
import android.net.Uri;

import com.eltatro.diandeows.AdConfig;
import com.eltatro.diandeows.AdGlobals;
import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.bean.AdBean;

/**
 * Talks to the ad server at AdConfig.baseUrl for one ad id: each call is an asynchronous GET whose
 * answer reaches its callback on the main thread.
 */
public class RequestDataService {

	private AdType adType;

	private String adId;

	public RequestDataService(Context context, AdType adType, String adId) {
		this.adType = adType;
		this.adId = adId;
	}

	/** Asks for an ad. */
	public void loadAd(RequestCallback<AdBean> callback) {
		new RequestTask(callback, true).execute(adUrl());
	}

	/** Asks for an ad of the given {width, height}. */
	public void requestAds(int[] sizes, RequestCallback<AdBean> callback) {
		// sizes needs at least two entries, {width, height}; with AdSizes.getBannerSizes(720) the
		// URL ends &width=720&height=112.
		new RequestTask(callback, true).execute(adUrl() + "&width=" + sizes[0] + "&height=" + sizes[1]);
	}

	/** Tells the server that the ad was received. */
	public void submitAd(AdBean adBean, RequestCallback<String> callback) {
		new RequestTask(callback, false).execute(AdConfig.baseUrl + "/submit?"
				+ adQuery(adBean.getAdId(), adBean.getPlacementId(), adBean.getSlotId()));
	}

	/** Tells the server that the ad was shown. */
	public void reportImpression(String adId, String placementId, String slotId, RequestCallback<String> callback) {
		new RequestTask(callback, false).execute(AdConfig.baseUrl + "/impression?" + adQuery(adId, placementId, slotId));
	}

	/** The server's click URL for the ad; it carries a query string already. */
	public String buildClickUrl(AdBean adBean) {
		return AdConfig.baseUrl + "/click?" + adQuery(adBean.getAdId(), adBean.getPlacementId(), adBean.getSlotId());
	}

	private String adUrl() {
		// adType goes in by its enum name, such as IMAGE_DIALOG, while the id and package are
		// percent-encoded; with adId unit-c the URL starts with baseUrl followed by
		// /ad?adId=unit-c&type=IMAGE_DIALOG&package=.
		return AdConfig.baseUrl + "/ad?adId=" + Uri.encode(adId) + "&type=" + adType + "&package="
				+ Uri.encode(AdGlobals.packageName);
	}

	private String adQuery(String adId, String placementId, String slotId) {
		return "adId=" + Uri.encode(adId) + "&placementId=" + Uri.encode(placementId) + "&slotId=" + Uri.encode(slotId);
	}

}
