/*
 * Links AdController's ad request to the HTML fetch: the ad is stored on the controller before the
 * fetch starts, so the fetch and later clicks see it; a failure is only logged, and nothing
 * retries.
 */
package com.eltatro.diandeows.adviews;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.Logger;
import com.eltatro.diandeows.work.RequestCallback;

/**
 * AdController's ad: kept, and its content page fetched into the dialog.
 */
class ControllerAdCallback implements RequestCallback<AdBean> {

	final AdController owner;

	ControllerAdCallback(AdController owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(AdBean adBean) {
		owner.adBean = adBean;
		new HtmlFetchTask(owner).execute(adBean.getContentUrl());
	}

	@Override
	public void onFailure(String error) {
		Logger.log("AdController", "ad request failed: " + error);
	}

}
