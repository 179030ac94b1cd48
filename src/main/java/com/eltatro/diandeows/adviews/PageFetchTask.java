/*
 * Downloads an HTML page on a background thread, then on the UI thread loads it into the host's
 * countdown dialog and reports an ad impression. doInBackground passes the URL array to
 * fetchContent, and onPostExecute passes the resulting string to handleContent. Any failure or
 * non-200 response yields an empty string, which handleContent ignores.
 */
package com.eltatro.diandeows.adviews;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class PageFetchTask extends AsyncTask {
    final AdPlacement host;
    
    PageFetchTask(AdPlacement host){
        this.host = host;
    }
    
    /**
     * Only params[0] is read, as the page URL.
     */
    protected String fetchContent(String... params) {
        String urlName = params[0];
        String content = "";
        StringBuffer sb = new StringBuffer();
        String readData = "";
        InputStreamReader isr = null;
        BufferedReader in = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlName);
            urlConnection = (HttpURLConnection) url.openConnection();
            // 判断是否响应成功
            int responseCode = urlConnection.getResponseCode();
            urlConnection.connect();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(
                        urlConnection.getInputStream());
                in = new BufferedReader(isr);
                // readLine strips line terminators and they are not added back, so the page's
                // lines are joined with no separators.
                while ((readData = in.readLine()) != null) {
                    sb.append(readData);
                }
                content = sb.toString();
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, is only printed, and content stays empty.
            e.printStackTrace();
        }finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                
                if (in != null) {
                    in.close();
                }
                
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return content;
    }
    
    protected void handleContent(String result){
        // Empty content means the fetch failed, so neither the dialog nor the impression report is
        // touched.
        if (result == null || "".equals(result)) {
            return;
        }
        if (host.countdownDialog != null) {
            host.countdownDialog.loadHtml(result);
            // Missing bean fields are sent as empty strings, and the impression is reported only
            // when a dialog existed to show the page.
            host.requestService.reportImpression((host.adBean != null ? host.adBean
                    .getAdId() : ""),
                    (host.adBean != null ? host.adBean
                            .getPlacementId() : ""),
                    (host.adBean != null ? host.adBean
                            .getSlotId() : ""), new PageFetchCallback(this));
        }
    }
    
    protected void onPostExecute(Object result) {
        handleContent((String) result);
    }
    
    protected Object doInBackground(Object... params) {
        return fetchContent((String[]) params);
    }
}
