/*
 * A failure's text is an HTTP status such as HTTP 404, or an exception's string.
 */
package com.eltatro.diandeows.work;

/**
 * Answer of one RequestDataService call, on the main thread: the ad for ad requests, the server's
 * text for the others.
 */
public interface RequestCallback<T> {

	void onSuccess(T result);

	void onFailure(String error);

}
