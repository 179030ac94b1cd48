/*
 * Shows an ad's landing page in a full-screen WebView, with a bottom bar of back, forward, reload,
 * external-browser and close buttons. onCreate reads the URL, target package and ad bean from the
 * launching intent and appends the device serial number and Android ID as SN and AI parameters. It
 * then reads the screen density and builds the layout in code. buildLayout looks up drawables by
 * name at run time, sizes the bar and buttons in dp, starts loading the URL and places the WebView
 * above the bar. A progress spinner is centered over the whole layout, and each listener is handed
 * this activity to act on.
 */
package com.eltatro.diandeows.adviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eltatro.diandeows.bean.AdBean;
import com.eltatro.diandeows.util.DeviceUtils;
import com.eltatro.diandeows.util.Logger;

public class DiandeActivity extends Activity{

	WebView webView;

	private static final String TAG="DiandeActivity";

	/**
	 * Starts empty and is replaced by the intent's "url" extra in onCreate; buildLayout loads
	 * whatever it holds at that point.
	 */
	String url="";

	String targetPackage="";

	ProgressBar progressBar;
	
	/** 包名 */
	private String packageName;
	/** 屏幕密度 */
	private int densityDpi;
	
	/**
	 * Drawable ids resolved by name in buildLayout; getIdentifier returns 0 for a name not found
	 * in this package.
	 */
	private int previewAnimId;
	private int nextAnimId;
	private int progressAnimId;
	private int refreshAnimId;
	private int outAnimId;
	private int exitAnimId;
	private int bannerId;
	
	AdBean adBean;
	
	AlertDialog.Builder alertBuilder;

	Handler handler=new DownloadPromptHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the translucent, untitled style applies
		// to the views built below.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		Intent intent=getIntent();
		if(null != intent){
			url=intent.getStringExtra("url");
			// "&SN=" is appended with "&", so the incoming URL is expected to already carry a
			// query string. If the "url" extra is missing, getStringExtra returns null and the
			// result begins with "null".
			url=url+"&SN="+DeviceUtils.getSerialNumber(this)+"&AI="+DeviceUtils.getAndroidId(this);
			targetPackage=intent.getStringExtra("pakckageName");
			Logger.log(TAG, url);
			adBean=(AdBean)intent.getSerializableExtra("bean");
		}
		
		packageName=this.getPackageName();
		// Must run before buildLayout, which converts dp sizes to pixels using densityDpi.
		readDensity(this);
		setContentView(buildLayout());
	}
	
	/**
	 * 读取屏幕的密度
	 */
	private void readDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 160 dpi is the baseline at which one dp equals one pixel; the sizes below scale from it.
		densityDpi = metrics.densityDpi;
	}
	private View buildLayout() {
		
		previewAnimId=this.getResources().getIdentifier("dianjing_preview_anim", "drawable", this.getPackageName());
		nextAnimId=this.getResources().getIdentifier("dianjing_next_anim", "drawable", this.getPackageName());
		progressAnimId=this.getResources().getIdentifier("dianjing_progress_anim", "drawable", this.getPackageName());
		refreshAnimId=this.getResources().getIdentifier("dianjing_refresh_anim", "drawable", this.getPackageName());
		
		outAnimId=this.getResources().getIdentifier("dianjing_out_anim", "drawable", this.getPackageName());
		exitAnimId=this.getResources().getIdentifier("dianjing_exit_anim", "drawable", this.getPackageName());
		bannerId=this.getResources().getIdentifier("dianjing_banner", "drawable", this.getPackageName());
		
		RelativeLayout layout = new RelativeLayout(this);
		
		// Banner栏
		LinearLayout banner = new LinearLayout(this);
		// The id 0x1234 lets the WebView be placed ABOVE this bar through a RelativeLayout rule.
		banner.setId(0x1234);
		banner.setBackgroundResource(bannerId);
		banner.setGravity(Gravity.CENTER_VERTICAL);
		// 40 dp in pixels: at densityDpi 240 this gives (int)(40 × 1.5) = 60 px.
		int bannerHeight = (int)(40.0 * (densityDpi / 160.0));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, bannerHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(banner, params);
		// Each button is a 31 dp square; at 320 dpi that is (int)(31 × 2.0) = 62 px.
		int bn_width = (int)(31.0 * (densityDpi / 160.0));
		LinearLayout preview = new LinearLayout(this);
		// A weight of 1 on each of the five wrappers splits the bar's width equally among them.
		preview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		preview.setOrientation(LinearLayout.HORIZONTAL);
		preview.setGravity(Gravity.CENTER);
		Button btnPrev = new Button(this);
		btnPrev.setOnClickListener(new BackClickListener(this));
		btnPrev.setBackgroundResource(previewAnimId);
		btnPrev.setText("后退");
		btnPrev.setTextSize(9);
		preview.addView(btnPrev,bn_width,bn_width);
		banner.addView(preview);
		
		LinearLayout next = new LinearLayout(this);
		next.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		next.setOrientation(LinearLayout.HORIZONTAL);
		next.setGravity(Gravity.CENTER);
		Button btnNext = new Button(this);
		btnNext.setOnClickListener(new ForwardClickListener(this));
		btnNext.setBackgroundResource(nextAnimId);
		btnNext.setText("前进");
		btnNext.setTextSize(9);
		next.addView(btnNext,bn_width,bn_width);
		banner.addView(next);
		
		LinearLayout refresh = new LinearLayout(this);
		refresh.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		refresh.setOrientation(LinearLayout.HORIZONTAL);
		refresh.setGravity(Gravity.CENTER);
		Button btnRefresh = new Button(this);
		btnRefresh.setOnClickListener(new ReloadClickListener(this));
		btnRefresh.setBackgroundResource(refreshAnimId);
		btnRefresh.setText("刷新");
		btnRefresh.setTextSize(9);
		refresh.addView(btnRefresh,bn_width,bn_width);
		banner.addView(refresh);
		
		LinearLayout out = new LinearLayout(this);
		out.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		out.setOrientation(LinearLayout.HORIZONTAL);
		out.setGravity(Gravity.CENTER);
		Button btnOut = new Button(this);
		btnOut.setOnClickListener(new OpenUrlClickListener(this));
		btnOut.setBackgroundResource(outAnimId);
		btnOut.setText("浏览器");
		btnOut.setTextSize(9);
		out.addView(btnOut,bn_width,bn_width);
		banner.addView(out);
		
		LinearLayout exit = new LinearLayout(this);
		exit.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		exit.setOrientation(LinearLayout.HORIZONTAL);
		exit.setGravity(Gravity.CENTER);
		Button btnExit = new Button(this);
		btnExit.setOnClickListener(new ExitClickListener(this));
		btnExit.setBackgroundResource(exitAnimId);
		btnExit.setText("关闭");
		btnExit.setTextSize(9);
		exit.addView(btnExit,bn_width,bn_width);
		banner.addView(exit);
		
		progressBar=new ProgressBar(this);
		// If the drawable name was not found, progressAnimId is 0 and getDrawable throws
		// Resources.NotFoundException.
		progressBar.setIndeterminateDrawable(getResources().getDrawable(progressAnimId));
		
		webView = new WebView(this);  
		// The WebView starts GONE, leaving only the centered spinner on screen.
		webView.setVisibility(View.GONE);
		webView.setLongClickable(false);
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setDownloadListener(new DownloadStartListener(this));
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		
	    webView.setWebViewClient(new PageLoadClient(this));
	    webView.setWebChromeClient(new ProgressChromeClient(this)); 
	    
	    // Loading starts before the WebView is added to the layout; the clients are attached just
	    // above so they receive this first load.
	    loadPageUrl(url);
		RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Fills the space above the bottom bar identified by 0x1234.
		wvParams.addRule(RelativeLayout.ABOVE, 0x1234);
		layout.addView(webView, wvParams);
		
		RelativeLayout.LayoutParams pgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(progressBar, pgParams);
		return layout;
	}
	
	private void loadPageUrl(String url) {
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
