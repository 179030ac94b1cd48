/*
 * When the countdown dialog is dismissed, asks the dialog's host placement to load again, so each
 * dismissal leads to the next load.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class CountdownDismissListener implements OnDismissListener{

	final DiandeCountdownDialog owner;
	
	CountdownDismissListener(DiandeCountdownDialog owner) {
		this.owner=owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.host.load();
	}

}
