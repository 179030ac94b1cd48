/*
 * Runs the GET in doInBackground and hands the result to onPostExecute on the main thread; a null
 * result marks failure, with the reason left in error. The raw RequestCallback lets one class
 * serve both AdBean and String callbacks, the kind chosen by adAnswer.
 */
package com.eltatro.diandeows.work;

import android.os.AsyncTask;

import com.eltatro.diandeows.bean.AdBean;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET to the ad server; the answer goes to the callback on the main thread, as an AdBean when
 * it is an ad.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class RequestTask extends AsyncTask<String, Void, String> {

	final RequestCallback callback;

	final boolean adAnswer;

	private String error;

	RequestTask(RequestCallback callback, boolean adAnswer) {
		this.callback = callback;
		this.adAnswer = adAnswer;
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuffer buffer = new StringBuffer();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			int code = conn.getResponseCode();
			// Any other status, such as 204 or 404, fails with HTTP and the code as the error.
			if (HttpURLConnection.HTTP_OK != code) {
				error = "HTTP " + code;
				return null;
			}
			BufferedReader bfr = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String str;
			// readLine drops line breaks, so a multi-line answer is joined into one line, which
			// JSON parses the same.
			while ((str = bfr.readLine()) != null) {
				buffer.append(str);
			}
			bfr.close();
			return buffer.toString();
		} catch (Exception e) {
			error = e.toString();
			return null;
		} finally {
			if (null != conn) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String answer) {
		if (null == answer) {
			callback.onFailure(error);
		} else if (!adAnswer) {
			callback.onSuccess(answer);
		} else {
			// A JSON parse error becomes a failure, but so does an exception thrown inside the
			// callback's own onSuccess.
			try {
				callback.onSuccess(new AdBean(new JSONObject(answer)));
			} catch (Exception e) {
				callback.onFailure(e.toString());
			}
		}
	}

}
