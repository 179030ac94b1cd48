/*
 * Downloads an ad's HTML on a background thread, then loads it into the owner's dialog on the UI
 * thread and reports an impression. doInBackground fetches params[0] with HttpURLConnection and
 * joins the body lines. It returns an empty string on any error or a non-200 status. processHtml
 * ignores empty HTML. Otherwise it replaces 100% width and height attributes with the request size
 * in dp before loading, and uses a different impression callback for each case.
 */
package com.eltatro.diandeows.adviews;

import android.os.AsyncTask;

import com.eltatro.diandeows.AdSizes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HtmlFetchTask extends AsyncTask<String, Void, String> {

	final AdController owner;

	HtmlFetchTask(AdController owner) {
		this.owner = owner;
	}

	@Override
	protected String doInBackground(String... params) {
		String html="";
		String str="";
		StringBuffer buffer=new StringBuffer();
		InputStreamReader isr=null;
		BufferedReader bfr=null;
		HttpURLConnection conn=null;
		try {
			URL url=new URL(params[0]);
			conn=(HttpURLConnection)url.openConnection();
			int code=conn.getResponseCode();
			conn.connect();
			if(HttpURLConnection.HTTP_OK == code){
				isr=new InputStreamReader(conn.getInputStream());
				bfr=new BufferedReader(isr);
				// readLine drops line breaks, so the lines are joined with nothing between them.
				while ((str=bfr.readLine())!=null) {
					buffer.append(str);
				}
				html = buffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(null != isr) isr.close();
				if(null != bfr) isr.close();
				if(null != conn) conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return html;
	}

	@Override
	protected void onPostExecute(String html) {
		processHtml(html);
	}
	
	protected void processHtml(String html){
		if(null != html && !"".equals(html)){
			int[] requestSize = AdSizes.getSizes(owner.screenWidth < owner.screenHeight ? owner.screenWidth : owner.screenHeight);
			// Converts the pixel size to dp and rounds it; 720 px at density 2.0 gives (int)(360 +
			// 0.5) = 360.
			int reqWidth=(int) (requestSize[0] / owner.density + 0.5F);
			int reqHeight=(int) (requestSize[1] / owner.density + 0.5F);
			// Only the exact attribute forms width="100%" and height="100%" are replaced.
			if(html.contains("width=\"100%\"") || html.contains("height=\"100%\"")){
				html=html.replace("width=\"100%\"", "width=\""+reqWidth+"\"");
				html=html.replace("height=\"100%\"", "height=\""+reqHeight+"\"");
				// Without a dialog, nothing is loaded and no impression is reported.
				if(null != owner.dialog){
					owner.dialog.loadHtml(html);
					owner.requestService.reportImpression(null!=owner.adBean?owner.adBean.getAdId():"", null!=owner.adBean?owner.adBean.getPlacementId():"", null!=owner.adBean?owner.adBean.getSlotId():"", new SizedImpressionCallback(this));
				}
			}else{
				if(null != owner.dialog){
					owner.dialog.loadHtml(html);
					owner.requestService.reportImpression(null!=owner.adBean?owner.adBean.getAdId():"", null!=owner.adBean?owner.adBean.getPlacementId():"", null!=owner.adBean?owner.adBean.getSlotId():"", new ImpressionAdCallback(this));
				}
			}
		}
	}

}
