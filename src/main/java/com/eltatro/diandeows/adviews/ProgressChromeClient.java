/*
 * Hides the activity's progress bar when the WebView reports 100 percent loaded; lower values
 * leave the bar shown, and a null bar is skipped.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient{
    final DiandeActivity activity;
    
    ProgressChromeClient(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100 && activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
