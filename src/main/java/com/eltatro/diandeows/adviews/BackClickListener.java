/*
 * Click handler that steps the activity's WebView back one page in its history, and does nothing
 * when there is no earlier page.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener{
    final DiandeActivity activity;
    
    BackClickListener(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
