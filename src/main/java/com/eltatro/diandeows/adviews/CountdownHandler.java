/*
 * Handles countdown messages on the thread whose looper it was created with. The what value
 * 1193046 dismisses the dialog, and any other value is shown as seconds left.
 */
package com.eltatro.diandeows.adviews;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler{

	final DiandeCountdownDialog owner;
	
	CountdownHandler(DiandeCountdownDialog owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(1193046 == msg.what){
			owner.dismiss();
		}else{
			// For example, what = 3 shows "3秒".
			owner.countdownText.setText(msg.what+"秒");
		}
	}

}
