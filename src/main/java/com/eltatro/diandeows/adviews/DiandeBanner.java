/*
 * A banner ad container that requests, refreshes and reports banner ads. Every constructor runs
 * initBanner, which starts a 40-second refresh timer, records the package name globally and reads
 * the screen size. initBanner also builds a hidden layout holding a DiandeAdWebView sized from the
 * shorter screen side, and reads whether the screen is on. A RequestDataService is created, and
 * the first ad loaded, only once an ad id arrives through the two-argument constructor or
 * setAD_ID. Attaching and detaching restart and cancel the timer and register and unregister the
 * screen-state receiver.
 */
package com.eltatro.diandeows.adviews;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltatro.diandeows.AdGlobals;
import com.eltatro.diandeows.AdSizes;
import com.eltatro.diandeows.AdType;
import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.Logger;
import com.eltatro.diandeows.work.RequestDataService;

import java.util.Timer;

public class DiandeBanner extends RelativeLayout {

	private static final String TAG = "DiandeBanner";
	
	Timer timer;
	
	DiandeResultCallback resultCallback;
	
	/**
	 * Set from onWindowVisibilityChanged; both requestRefreshedAd and uploadImpression require it
	 * to be true.
	 */
	boolean visible=false;
	
	/**
	 * Starts from PowerManager.isScreenOn in initBanner; uploadImpression requires it to be true.
	 */
	boolean screenOn=false;
	
	AdBean adBean;
	
	public void setRequestCallBack(DiandeResultCallback resultCallback) {
		this.resultCallback = resultCallback;
		// Forwards the callback to the ad WebView when that view already exists.
		if(null != this.webView){
			this.webView.setRequestCallBack(resultCallback);
		}
	}
	
	public DiandeBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The XML constructors start with an empty id, so no request service exists until setAD_ID
		// supplies one.
		initBanner(context, "");
	}

	public DiandeBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBanner(context, "");
	}

	public DiandeBanner(Context context,String ad_id) {
		super(context);
		initBanner(context, ad_id);
		// Uses the adId field that initBanner has just set from ad_id.
		requestService=new RequestDataService(context, AdType.BANNER, adId);
		init();
	}
	
	Context context;

	private int screenWidth = 0;

	private int screenHeight = 0;
	
	private String adId = "";
	
	public void setAD_ID(String ad_id) {
		// Accepts an id only once; null or empty ids never replace it. For example, after
		// setAD_ID("a"), a later setAD_ID("b") does nothing.
		if ((adId == null || "".equals(adId)) && null!=ad_id && !"".equals(ad_id)) {
			this.adId = ad_id;
			requestService=new RequestDataService(context, AdType.BANNER, adId);
			init();
		}
	}

	private void initBanner(Context context, String ad_id) {
		this.context = context;
		adId = ad_id;
		startTimer();
		initPackageName();
		getScreenSize();
		initBannerView();
		screenReceiver=new ScreenStateReceiver(this);
		PowerManager pm=(PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
		screenOn=pm.isScreenOn();
	}

	private String packageName;
	
	private void initPackageName() {
		packageName = context.getPackageName();
		AdGlobals.packageName=packageName;
	}

	private void getScreenSize() {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	private void startTimer() {
		timer = new Timer(true);
		refreshTask=new BannerRefreshTask(this);
		// First run after 40 s and every 40 s after that, on a daemon thread because of
		// Timer(true).
		timer.schedule(refreshTask, 40000,40000);
	}

	private BannerRefreshTask refreshTask;
	
	private ScreenStateReceiver screenReceiver;
	
	private void initBannerView() {
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
		// ARGB 0x33000000 is black at 51/255, about 20% opacity.
		setBackgroundColor(0x33000000);
		initBannerWebViewInfo(context, this);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setClickable(true);
		linearLayout.setOnClickListener(new BannerClickListener(this));
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(webView);
		addView(linearLayout);
		// Stays hidden until show() is called.
		setVisibility(View.GONE);
	}
	
	Handler handler=new Handler(new BannerMessageCallback(this));
	
	RequestDataService requestService;
	
	private void init(){
		requestService.loadAd(new AdLoadCallback(this));
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
		if(null != refreshTask){
			refreshTask.setRunning(true);
		}
	}
	
	private void uploadImpression(){
		// All five conditions must hold; for example, a shown banner with the screen off reports
		// nothing.
		if(getVisibility()==View.VISIBLE && webView.getVisibility()==View.VISIBLE && !context.isRestricted() && screenOn && visible){
			// Ad bean fields are sent as empty strings when no ad bean is set.
			requestService.reportImpression(null!=adBean?adBean.getAdId():"", null!=adBean?adBean.getPlacementId():"", null!=adBean?adBean.getSlotId():"", new ImpressionCallback(this));
		}
	}

	final void requestRefreshedAd() {
		// Uses the shorter screen side, for example 1080 on a 1080×1920 screen, so the size is the
		// same in either orientation.
		int[] banner_sizes = AdSizes
				.getBannerSizes(screenWidth < screenHeight ? screenWidth
						: screenHeight);
		int width = banner_sizes[0];
		int height = banner_sizes[1];
		Logger.log(TAG, "WIDTH:" + width+" HEIGHT:"+height);
		// The size is computed and logged even when the window is hidden, but no request is made
		// then.
		if(!visible){
			return;
		}
		requestService.requestAds(banner_sizes, new AdSizeCallback(this));
	}
	
	DiandeAdWebView webView;

	private void initBannerWebViewInfo(Context context, View anchorView) {
		int[] banner_sizes = AdSizes
				.getBannerSizes(screenWidth < screenHeight ? screenWidth
						: screenHeight);
		webView = new DiandeAdWebView(context, banner_sizes[0],
				banner_sizes[1], anchorView, true, null,this);
	}

	public void close() {
		setVisibility(View.GONE);
	}
	
	public void onBannerShowCallBack(){
		uploadImpression();
	}
	
	final void submitRecieved(AdBean adBean) {
		requestService.submitAd(adBean, new AdSubmitCallback(this));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A timer cancelled at detach starts again, refreshing if the banner had been shown.
		if (null == timer) {
			boolean running = refreshTask.running;
			startTimer();
			refreshTask.setRunning(running);
		}
		registerScreenStateBroadcastReceiver();
		Logger.log("tracer", "onAttachedToWindow");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timer.cancel();
		// Setting the timer to null is what lets onAttachedToWindow tell a re-attach from the
		// first attach.
		timer = null;
		unregisterScreenStateBroadcastReceiver();
		Logger.log("tracer", "onDetachedFromWindow");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility==View.VISIBLE){
			visible=true;
			Logger.log("tracer", visible+"");
		}else{
			visible=false;
			Logger.log("tracer", visible+"");
		}
	}
	
	private void registerScreenStateBroadcastReceiver(){
		IntentFilter filter=new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(screenReceiver, filter);
	}
	
	private void unregisterScreenStateBroadcastReceiver(){
		// Any exception from unregistering, such as for a receiver that was never registered, is
		// ignored.
		try{
			context.unregisterReceiver(screenReceiver);
		}catch(Exception e){
			
		}
	}
	
	private boolean isParentsVisible(){
		return false;
	}

}
