/*
 * Sets up a countdown dialog ad for one ad id: the constructor records the screen size and creates
 * the request service and the DiandeCountdownDialog, and load() hands the answer to
 * PlacementAdCallback, which stores it in adBean and fetches the page. CountdownClickListener
 * reads context, adBean, requestService and the animation ids from here, so they stay
 * package-private. The constructor also overwrites AdGlobals.packageName, which every ad view
 * shares.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;
import android.util.DisplayMetrics;

import com.eltatro.diandeows.AdGlobals;
import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.work.RequestDataService;

/**
 * Countdown dialog ad: load() asks for an ad, the dialog shows once its page has loaded, closes
 * itself after four seconds and the next one loads.
 */
public class AdPlacement {

	Context context;

	int screenWidth;

	int screenHeight;

	int enterAnimId;

	int exitAnimId;

	AdBean adBean;

	DiandeCountdownDialog countdownDialog;

	RequestDataService requestService;

	public AdPlacement(Context context, String adId) {
		this.context = context;
		AdGlobals.packageName = context.getPackageName();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		requestService = new RequestDataService(context, AdType.COUNTDOWN_DIALOG, adId);
		countdownDialog = new DiandeCountdownDialog(this, context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
	}

	public void setRequestCallBack(DiandeResultCallback resultCallback) {
		countdownDialog.setRequestCallBack(resultCallback);
	}

	public void load() {
		requestService.loadAd(new PlacementAdCallback(this));
	}

}
