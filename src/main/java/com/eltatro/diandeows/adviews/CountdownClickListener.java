/*
 * Handles a click on the countdown ad: it closes the dialog through its handler and starts
 * DiandeActivity with the ad, its click URL and its package, applying the host's transition
 * animations when the context is an Activity.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class CountdownClickListener implements OnClickListener{

	final AdPlacement host;
	
	CountdownClickListener(AdPlacement host) {
		this.host=host;
	}

	@Override
	public void onClick(View v) {
		// Acts only when an ad is loaded and its click URL is not empty.
		if(null != host.adBean && !"".equals(host.adBean.getClickUrl())){
			// The countdown dialog is closed through its handler, which also triggers the host's
			// next load, before the landing page opens.
			host.countdownDialog.handler.obtainMessage(1193046).sendToTarget();
			host.context.startActivity(new Intent(host.context,DiandeActivity.class).putExtra("bean", host.adBean).putExtra("url",
					host.requestService.buildClickUrl(host.adBean)).putExtra("pakckageName", host.adBean.getPackageName()));
			// overridePendingTransition exists only on Activity; from any other context the
			// default transition plays.
			if(host.context instanceof Activity){
				((Activity)host.context).overridePendingTransition(host.enterAnimId, host.exitAnimId);
			}
		}
	}

}
