/*
 * When the image dialog is dismissed, asks that dialog's owner controller to load again, so each
 * dismissal leads to a new load.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class ImageDialogDismissListener implements OnDismissListener{

	final DiandeImageDialog dialog;
	
	ImageDialogDismissListener(DiandeImageDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.owner.load();
	}

}
