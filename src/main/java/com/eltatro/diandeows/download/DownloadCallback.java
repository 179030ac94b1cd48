/*
 * DownloadService implements it to toast errors and to stop once no task is left.
 */
package com.eltatro.diandeows.download;

/**
 * Hears from a FileDownloadTask: an error to show the user, and that the task is done.
 */
public interface DownloadCallback {

	void onError(String message);

	void onTaskFinished(FileDownloadTask task);

}
