/*
 * Forwards each WebView download request to the activity's handler, putting only the download URL
 * in msg.obj; the user agent, MIME type and length are not passed on.
 */
package com.eltatro.diandeows.adviews;

import android.os.Message;
import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener{
    final DiandeActivity activity;
    
    DownloadStartListener(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Message msg = new Message();
        msg.obj = downloadUrl;
        activity.handler.sendMessage(msg);
   }
}
