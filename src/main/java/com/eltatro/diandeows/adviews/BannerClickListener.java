/*
 * Handles a tap on the banner. Unless the banner has no ad or the ad id is empty, it builds a
 * click URL through the banner's request service. It then opens DiandeActivity, passing the ad
 * bean, that URL and the ad's package name as extras.
 */
package com.eltatro.diandeows.adviews;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.eltatro.diandeows.util.Logger;

class BannerClickListener implements OnClickListener {
    final DiandeBanner banner;

    BannerClickListener(DiandeBanner banner) {
        this.banner = banner;
    }

    /**
     * 广告点击监听
     */
    @Override
    public void onClick(View v) {
        Logger.log("DiandeBanner", "clicked");
        // Return early when no ad has loaded yet or its id is empty, so no click URL is built for
        // an ad that does not exist.
        if (banner.adBean == null || "".equals(banner.adBean.getAdId())) {
            return;
        }
        // 获取点击请求地址
        String url = banner.requestService.buildClickUrl(banner.adBean);
        Logger.log("DiandeBanner", url);
        // 创建内部浏览器intent
        Intent intent = new Intent(banner.context, DiandeActivity.class);
        // 传递地址、广告信息，并开启activity
        intent.putExtra("bean", banner.adBean);
        intent.putExtra("url", url);
        // The key is spelled "pakckageName", and DiandeActivity reads the same spelling, so the
        // two must change together.
        intent.putExtra("pakckageName", banner.adBean.getPackageName());
        banner.context.startActivity(intent);
    }
}
