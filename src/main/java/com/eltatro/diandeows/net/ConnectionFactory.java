/*
 * Creates a connection without connecting it; a malformed URL, an I/O error or a non-HTTP URL
 * failing the cast is logged and turned into null, which callers must check.
 */
package com.eltatro.diandeows.net;

import com.eltatro.diandeows.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionFactory {

	/** An HTTP connection to the URL, or null when it can't be opened. */
	public HttpURLConnection openConnection(String url) {
		try {
			return (HttpURLConnection) new URL(url).openConnection();
		} catch (Exception e) {
			Logger.log("ConnectionFactory", url + ": " + e);
			return null;
		}
	}

}
