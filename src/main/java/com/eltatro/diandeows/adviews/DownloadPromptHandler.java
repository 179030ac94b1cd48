/*
 * Turns a download URL carried in msg.obj into a confirmation dialog on the activity, with
 * DownloadConfirmListener holding the URL and DownloadCancelListener on the other button.
 */
package com.eltatro.diandeows.adviews;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class DownloadPromptHandler extends Handler{
    final DiandeActivity activity;
    
    DownloadPromptHandler(DiandeActivity activity){
        this.activity = activity;
    }
    
    /**
     * Overriding dispatchMessage makes this run for every message, after super has run any
     * callback or handleMessage.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        final String tempUrl = (String) msg.obj;
        if (TextUtils.isEmpty(tempUrl)) {
            activity.finish();
        }
        if(activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.alertBuilder = new AlertDialog.Builder(activity); 
        activity.alertBuilder.setTitle("提示"); 
        activity.alertBuilder.setMessage("是否确定下载？"); 
        activity.alertBuilder.setPositiveButton("确定", 
                new DownloadConfirmListener(this, tempUrl)); 
        activity.alertBuilder.setNegativeButton("取消", new DownloadCancelListener(this));
        // Because the dialog is not cancelable, back presses and outside taps do not close it, so
        // the user must pick a button.
        activity.alertBuilder.setCancelable(false);
        activity.alertBuilder.create().show();
    }
}
