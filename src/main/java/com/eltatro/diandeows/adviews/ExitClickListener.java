/*
 * Finishes the DiandeActivity it was built for when the view it listens to is clicked.
 */
package com.eltatro.diandeows.adviews;

import android.view.View;
import android.view.View.OnClickListener;

class ExitClickListener implements OnClickListener {
    final DiandeActivity activity;
    
    ExitClickListener(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
       activity.finish();
    }    
}
