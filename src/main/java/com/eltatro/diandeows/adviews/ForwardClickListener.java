/*
 * Click handler that moves the activity's WebView forward one page in its history, and does
 * nothing when no later page exists.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.view.View.OnClickListener;

class ForwardClickListener implements OnClickListener{
    final DiandeActivity activity;
    
    ForwardClickListener(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if(activity.webView.canGoForward()) {
            activity.webView.goForward();
        }
    }
}
