/*
 * Shows the progress bar again and reloads the WebView, so ProgressChromeClient can hide the bar
 * when the reload reaches 100 percent.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.view.View.OnClickListener;

class ReloadClickListener implements OnClickListener{
    final DiandeActivity activity;
    
    ReloadClickListener(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.webView.reload();
    }
}
