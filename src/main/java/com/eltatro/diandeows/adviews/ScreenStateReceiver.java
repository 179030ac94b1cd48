/*
 * Keeps the banner's screenOn flag current: ACTION_SCREEN_OFF sets it false and
 * ACTION_USER_PRESENT sets it true, and other actions are ignored.
 */
package com.eltatro.diandeows.adviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.diandeows.util.Logger;

/**
 * 屏幕状态监听
 *
 */
class ScreenStateReceiver extends BroadcastReceiver{
    
    final DiandeBanner banner;
    
    ScreenStateReceiver(DiandeBanner banner){
        this.banner = banner;
    }

    /**
     * 处理屏幕关闭与解锁状态。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Changes are recorded only while the banner is visible, so screenOn keeps its last
            // value while the banner is hidden.
            if( banner.visible){
                banner.screenOn = false;
                Logger.log("tester", "屏幕关闭");
            }
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            if( banner.visible){
                banner.screenOn = true;
                Logger.log("tester", "屏幕打开");
            }
        }
    }
}
