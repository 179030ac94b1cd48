/*
 * Negative-button handler of the download prompt: it dismisses the dialog and, when the activity
 * has a target package, records its ad bean in AppInfoRegistry and finishes the activity.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;

import com.eltatro.diandeows.reciever.AppInfoRegistry;

class DownloadCancelListener implements DialogInterface.OnClickListener{
    final DownloadPromptHandler parent;
    
    DownloadCancelListener(DownloadPromptHandler handler){
        this.parent = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no target package, the activity stays open on its page.
        if (parent.activity.targetPackage == null || "".equals(parent.activity.targetPackage)) {
            return;
        }
        if (parent.activity.adBean != null) {
            AppInfoRegistry.getInstance().add(parent.activity.adBean);
        }
        parent.activity.finish();
    }
}
