/*
 * Stores the ad on the AdPlacement before PageFetchTask starts, because CountdownClickListener
 * reads host.adBean; a failed request is only logged, so no dialog appears and nothing retries.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.Logger;
import com.eltatro.diandeows.work.RequestCallback;

/**
 * AdPlacement's ad: kept, and its content page fetched into the countdown dialog.
 */
class PlacementAdCallback implements RequestCallback<AdBean> {

	final AdPlacement host;

	PlacementAdCallback(AdPlacement host) {
		this.host = host;
	}

	@Override
	public void onSuccess(AdBean adBean) {
		host.adBean = adBean;
		new PageFetchTask(host).execute(new String[] { adBean.getContentUrl() });
	}

	@Override
	public void onFailure(String error) {
		Logger.log("AdPlacement", "ad request failed: " + error);
	}

}
