/*
 * Asks the banner for a refreshed ad on every message it receives; returning false lets the
 * Handler still run its own handleMessage.
 */
package com.eltatro.diandeows.adviews;

import android.os.Handler.Callback;
import android.os.Message;

class BannerMessageCallback implements Callback {

    final DiandeBanner banner;
    
    BannerMessageCallback(DiandeBanner banner) {
        this.banner = banner;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        banner.requestRefreshedAd();
        return false;
    }
    
}
