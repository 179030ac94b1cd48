/*
 * Hands the activity's url field to the system as an ACTION_VIEW intent, so another app such as a
 * browser can open it outside the WebView.
 */
package com.eltatro.diandeows.adviews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class OpenUrlClickListener implements OnClickListener{
    final DiandeActivity activity;
    
    OpenUrlClickListener(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(activity.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
