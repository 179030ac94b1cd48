/*
 * A centered dialog that shows an ad in a DiandeAdWebView, with a close image aligned to the
 * WebView's right edge. The owner supplies the screen size and the close image id, and the ad size
 * comes from AdSizes using the owner's shorter screen side. Taps on the layout go to a
 * DetailLaunchListener for the owner, and the close image dismisses the owner's dialog. Dismissal
 * makes the owner load again.
 */
package com.eltatro.diandeows.adviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.eltatro.diandeows.AdConfig;
import com.eltatro.diandeows.AdSizes;

class DiandeImageDialog extends Dialog{
	
	private DiandeAdWebView webView;
	
	final AdController owner;
	
	public void setRequestCallBack(DiandeResultCallback resultCallback){
		webView.setRequestCallBack(resultCallback);
	}
	
	public DiandeImageDialog(AdController owner,Context context, int theme) {
		super(context,theme);
		// owner must be set before the layout is built, because the size and the close image both
		// come from it.
		this.owner=owner;
		RelativeLayout layout=new RelativeLayout(context);
		layout.setClickable(true);
		layout.setOnClickListener(new DetailLaunchListener(owner));
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		int[] sizes=AdSizes.getSizes(owner.screenWidth<owner.screenHeight?owner.screenWidth:owner.screenHeight);
		webView=new DiandeAdWebView(context, sizes[0], sizes[1], layout, false,this);
		// Lets the close image be aligned with ALIGN_RIGHT to the WebView's right edge.
		webView.setId(4099);
		getWindow().getAttributes().gravity=Gravity.CENTER;
		// An outside tap does not close the dialog, but back still does, because setCancelable is
		// left at its default.
		setCanceledOnTouchOutside(false);
		layout.addView(webView,new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		ImageView dialogCloseImageView=new ImageView(context);
		dialogCloseImageView.setImageResource(owner.closeImageId);
		dialogCloseImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		dialogCloseImageView.setOnClickListener(new CloseClickListener(this));
		LayoutParams closeImageLp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		closeImageLp.addRule(RelativeLayout.ALIGN_RIGHT,4099);
		layout.addView(dialogCloseImageView,closeImageLp);
		// WRAP_CONTENT here, unlike the countdown dialog's MATCH_PARENT, so the window fits the
		// WebView's fixed size.
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnDismissListener(new ImageDialogDismissListener(this));
	}
	
	public void loadUrl(String url){
		webView.loadUrl(url);
	}
	
	public void loadHtml(String html){
		// Relative links in the HTML resolve against AdConfig.baseUrl.
		webView.loadDataWithBaseURL(AdConfig.baseUrl,html, "text/html", "UTF-8", null);
	}
	
}
