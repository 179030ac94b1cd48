/*
 * Keeps link navigation inside the activity's WebView and makes the view visible once a page has
 * finished loading.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltatro.diandeows.util.Logger;

class PageLoadClient extends WebViewClient{
    final DiandeActivity activity;
    
    PageLoadClient(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
        // Returning true after loading the URL here tells the WebView the navigation is handled,
        // so links do not leave it.
        view.loadUrl(url); 
        return true; 
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.log("DiandeActivity", "Error setting webview visibility due to overriding focus. It will be disabled.");
            view.setVisibility(View.VISIBLE);
        }
    }
}
