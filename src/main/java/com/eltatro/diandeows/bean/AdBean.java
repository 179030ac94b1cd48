/*
 * Parses a server answer with optString, so a missing key becomes the empty string instead of an
 * exception, and the getters return what was parsed. Serializable with a fixed serialVersionUID
 * lets the whole ad travel in an Intent extra, as CountdownClickListener sends it.
 */
package com.eltatro.diandeows.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad as the ad server answers it; it travels to DiandeActivity as the "bean" extra.
 */
public class AdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String adId;

	private String placementId;

	private String slotId;

	private String clickUrl;

	private String packageName;

	private String contentUrl;

	public AdBean(JSONObject json) {
		adId = json.optString("adId");
		placementId = json.optString("placementId");
		slotId = json.optString("slotId");
		// Empty when absent; CountdownClickListener then opens nothing on a click.
		clickUrl = json.optString("clickUrl");
		packageName = json.optString("packageName");
		contentUrl = json.optString("contentUrl");
	}

	public String getAdId() {
		return adId;
	}

	public String getPlacementId() {
		return placementId;
	}

	public String getSlotId() {
		return slotId;
	}

	/** The ad's landing page. */
	public String getClickUrl() {
		return clickUrl;
	}

	/** The package of the app that the ad offers, or "". */
	public String getPackageName() {
		return packageName;
	}

	/** The ad's content page, which the banner and the dialogs load. */
	public String getContentUrl() {
		return contentUrl;
	}

}
