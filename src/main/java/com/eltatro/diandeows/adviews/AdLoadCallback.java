/*
 * Carries the banner's ad into DiandeBanner's package-private fields: onSuccess stores it, loads
 * its content URL into the web view and reports receipt; a failure is only logged, so the banner
 * keeps its previous ad.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.Logger;
import com.eltatro.diandeows.work.RequestCallback;

/**
 * The banner's ad: kept, its content loaded into the banner's web view, and acknowledged.
 */
class AdLoadCallback implements RequestCallback<AdBean> {

	final DiandeBanner banner;

	AdLoadCallback(DiandeBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onSuccess(AdBean adBean) {
		banner.adBean = adBean;
		banner.webView.loadUrl(adBean.getContentUrl());
		banner.submitRecieved(adBean);
	}

	@Override
	public void onFailure(String error) {
		Logger.log("DiandeBanner", "ad request failed: " + error);
	}

}
