/*
 * When the close image is tapped, dismisses the dialog held by the image dialog's owner, and does
 * nothing if that reference is null.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener{

	final DiandeImageDialog dialog;
	
	CloseClickListener(DiandeImageDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		if(null != dialog.owner.dialog){
			dialog.owner.dialog.dismiss();
		}
	}

}
