/*
 * Positive-button handler of the download prompt: it starts DownloadService for the URL, closes
 * the dialog and, when a target package is set, records the ad bean in AppInfoRegistry and
 * finishes the activity.
 */
package com.eltatro.diandeows.adviews;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.eltatro.diandeows.reciever.AppInfoRegistry;
import com.eltatro.diandeows.services.DownloadService;

import java.util.UUID;

class DownloadConfirmListener implements DialogInterface.OnClickListener{
    private final String url;
    final DownloadPromptHandler parent;
    
    DownloadConfirmListener(DownloadPromptHandler parent, String url){
        this.parent = parent;
        this.url = url;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(url)) {
            // Only URLs containing an http or https scheme reach the service; others are dropped
            // silently, yet the dialog and activity are still closed.
            if (url.contains("http://") || url.contains("https://")) {
                Intent intent = new Intent(parent.activity, DownloadService.class);
                intent.putExtra("url", url);
                // A fresh random UUID names the file on every confirmation.
                intent.putExtra("filename", UUID.randomUUID().toString());
                parent.activity.startService(intent);
            }
        }
        dialog.dismiss();
        if (parent.activity.targetPackage == null || "".equals(parent.activity.targetPackage)) {
            return;
        }
        if (parent.activity.adBean != null) {
            AppInfoRegistry.getInstance().add(parent.activity.adBean);
        }
        parent.activity.finish();
    }
}
