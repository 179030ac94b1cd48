/*
 * A non-cancelable, centered dialog that shows an ad in a DiandeAdWebView, with a seconds
 * countdown aligned to the WebView's right edge. The ad size comes from AdSizes, using the host's
 * shorter and longer screen sides. show() sets the label to 4 seconds and starts a
 * CountdownRunnable thread. Taps on the layout go to a CountdownClickListener for the host, and on
 * dismissal the host loads again.
 */
package com.eltatro.diandeows.adviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.eltatro.diandeows.AdConfig;
import com.eltatro.diandeows.AdSizes;

class DiandeCountdownDialog extends Dialog{
	
	TextView countdownText;
	
	final AdPlacement host;
	
	/**
	 * Created together with the dialog, so it is bound to the looper of the thread that constructs
	 * the dialog, and handles label updates and the dismiss message there.
	 */
	public Handler handler=new CountdownHandler(this);
	
	private DiandeAdWebView adWebView;
	
	private RelativeLayout layout;
	
	public void setRequestCallBack(DiandeResultCallback resultCallback){
		adWebView.setRequestCallBack(resultCallback);
	}

	public DiandeCountdownDialog(AdPlacement host, Context context, int theme) {
		super(context, theme);
		this.host=host;
		getWindow().getAttributes().gravity=Gravity.CENTER;
		setCanceledOnTouchOutside(false);
		// Neither back nor an outside tap closes it, so it ends only through a dismiss call, such
		// as the handler's 1193046 message.
		setCancelable(false);
		layout=new RelativeLayout(context);
		layout.setClickable(true);
		layout.setOnClickListener(new CountdownClickListener(host));
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		int[] sizes=AdSizes.getSizes(host.screenWidth<host.screenHeight?host.screenWidth:host.screenHeight, host.screenWidth>host.screenHeight?host.screenWidth:host.screenHeight);
		adWebView=new DiandeAdWebView(context, sizes[0], sizes[1], layout, false,this);
	
		// This id lets the countdown label be aligned to the WebView's right edge.
		adWebView.setId(4100);
		layout.addView(adWebView,new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		countdownText=new TextView(context);
		// Initial text only; show() replaces it with "4秒".
		countdownText.setText("10秒");
		countdownText.setBackgroundColor(0xff405060);
		countdownText.setTextColor(Color.WHITE);
		countdownText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		LayoutParams countdownLp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		countdownLp.addRule(RelativeLayout.ALIGN_RIGHT,4100);
		layout.addView(countdownText,countdownLp);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		setOnDismissListener(new CountdownDismissListener(this));
	}
	
	public void loadUrl(String url){
		adWebView.loadUrl(url);
	}
	
	public void loadHtml(String html){
		// Relative links in the HTML resolve against AdConfig.baseUrl.
		adWebView.loadDataWithBaseURL(AdConfig.baseUrl, html, "text/html", "UTF-8", null);
	}

	@Override
	public void show() {
		super.show();
		// The label is reset on every show, before the countdown thread starts.
		countdownText.setText(4+"秒");
		new Thread(new CountdownRunnable(this)).start();
	}
	
}
