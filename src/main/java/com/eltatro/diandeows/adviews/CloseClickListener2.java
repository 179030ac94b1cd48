package com.eltatro.diandeows.adviews;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener2 implements OnClickListener {
    final DiandeActivity activity;
    
    CloseClickListener2(DiandeActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
       activity.finish();
    }    
}
