/*
 * Sets up an image dialog ad for one ad id and holds the state its helpers share: load() hands the
 * server's answer to ControllerAdCallback, which stores it in adBean and starts HtmlFetchTask for
 * the dialog. The fields stay package-private because those classes read and fill them. Creating a
 * controller also overwrites AdGlobals.packageName, which every ad view shares.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;
import android.util.DisplayMetrics;

import com.eltatro.diandeows.AdGlobals;
import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.ResourceUtil;
import com.eltatro.diandeows.work.RequestDataService;

/**
 * Image dialog ad: load() asks for an ad, the dialog shows once its page has loaded, and every
 * dismissal loads the next one.
 */
public class AdController {

	Context context;

	int screenWidth;

	int screenHeight;

	float density;

	int closeImageId;

	int enterAnimId;

	int exitAnimId;

	AdBean adBean;

	DiandeImageDialog dialog;

	RequestDataService requestService;

	public AdController(Context context, String adId) {
		this.context = context;
		AdGlobals.packageName = context.getPackageName();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		// 0 when the host app has no drawable named dianjing_close.
		closeImageId = ResourceUtil.getIdentifier(context, "drawable", "dianjing_close");
		requestService = new RequestDataService(context, AdType.IMAGE_DIALOG, adId);
		dialog = new DiandeImageDialog(this, context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
	}

	public void setRequestCallBack(DiandeResultCallback resultCallback) {
		dialog.setRequestCallBack(resultCallback);
	}

	public void load() {
		requestService.loadAd(new ControllerAdCallback(this));
	}

	public void close() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

}
