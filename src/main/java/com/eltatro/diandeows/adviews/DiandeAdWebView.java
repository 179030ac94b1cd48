/*
 * A fixed-size WebView for ad content: onMeasure always reports the width and height given to the
 * constructor, whatever the parent offers. onTouchEvent consumes no touches, so taps go to the
 * clickable layout around it. It starts GONE, with JavaScript on, scroll bars and zoom off, and an
 * AdWebViewClientWrapper as its client. When animated, it builds a set made of a one-second
 * vertical grow from zero and a three-second scale that stays at full size.
 */
package com.eltatro.diandeows.adviews;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;

import com.eltatro.diandeows.util.Logger;

public class DiandeAdWebView extends WebView{
	
	AnimationSet animationSet;
	
	private ScaleAnimation showAnimation;
	
	private ScaleAnimation hideAnimation;
	
	private static final String TAG="DiandeAdWebView";
	
	DiandeResultCallback resultCallback;
	
	/**
	 * Stores the callback; DiandeBanner and both dialogs forward theirs to this method.
	 */
	public void setRequestCallBack(DiandeResultCallback resultCallback){
		this.resultCallback=resultCallback;
	}
	
	private int width;
	
	private int height;
	
	private View anchorView;
	
	Context context;
	
	boolean animated;
	
	Dialog dialog;
	
	DiandeBanner banner;

	public DiandeAdWebView(Context context, int width, int height,
			View anchorView, boolean anim, Dialog dialog,DiandeBanner banner) {
		this(context, width, height, anchorView, anim, dialog);
		this.banner = banner;
	}

	public DiandeAdWebView(Context context,int width,int height,View anchorView,boolean anim,Dialog dialog){
		super(context);
		this.context=context;
		this.dialog=dialog;
		this.animated=anim;
		if(animated){
			animationSet=new AnimationSet(true);
			// Scales y from 0 to 1 while x stays at 1, growing the view from its top edge, which
			// is the default pivot.
			showAnimation=new ScaleAnimation(1f,1f,0f,1f);
			showAnimation.setDuration(1000);
			// Goes from 1 to 1 on both axes, so its 3000 ms change nothing visible.
			hideAnimation=new ScaleAnimation(1f,1f,1f,1f);
			hideAnimation.setDuration(3000);
			animationSet.addAnimation(showAnimation);
			animationSet.addAnimation(hideAnimation);
		}
		this.anchorView=anchorView;
		this.width=width;
		this.height=height;
		Logger.log(TAG, "WIDTH:" + this.width+" HEIGHT:"+this.height);
		setVisibility(View.GONE);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new AdWebViewClientWrapper(this));
		setLongClickable(false);
		setFocusable(true);
		requestFocus();
		getSettings().setSupportZoom(false);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.log(TAG, "MEASURE WIDTH:" + width+"MEASURE HEIGHT"+height);
		// Both measure specs are ignored, so a parent's WRAP_CONTENT or MATCH_PARENT has no effect
		// on this size.
		setMeasuredDimension(width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false hands every touch back to the parent, which is how the clickable wrapper
		// layouts receive ad taps.
		return false;
	}

}
