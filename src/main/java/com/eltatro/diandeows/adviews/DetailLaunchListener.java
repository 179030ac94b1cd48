/*
 * Opens the ad's detail page when the ad view is clicked: it closes the owner, builds the click
 * URL and launches DiandeActivity with the bean, URL and package name.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 广告点击监听器
 *
 */
class DetailLaunchListener implements OnClickListener {
    final AdController owner;

    DetailLaunchListener(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until an ad bean with a non-empty id is loaded.
        if (owner.adBean == null || "".equals(owner.adBean.getAdId())) {
            return;
        }
        owner.close();
        Intent intent = new Intent(owner.context, DiandeActivity.class);
        String url = owner.requestService.buildClickUrl(owner.adBean);
        intent.putExtra("bean", owner.adBean);
        intent.putExtra("url", url);
        intent.putExtra("pakckageName", owner.adBean.getPackageName());
        owner.context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts launch without the
        // owner's animations.
        if (owner.context instanceof Activity) {
            ((Activity) owner.context).overridePendingTransition(owner.enterAnimId, owner.exitAnimId);
        }
    }
}
