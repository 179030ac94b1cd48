/*
 * Called from the failing block's own thread, not the main thread; cancel(true) also interrupts
 * the thread running the whole task.
 */
package com.eltatro.diandeows.download;

import com.eltatro.diandeows.net.DownloadThread;
import com.eltatro.diandeows.util.Logger;

/**
 * Hears from one block's DownloadThread; a failed block cancels the whole task.
 */
public class DownloadThreadListener {

	final FileDownloadTask task;

	DownloadThreadListener(FileDownloadTask task) {
		this.task = task;
	}

	public void onDownloadFailed(DownloadThread thread) {
		Logger.log("FileDownloadTask", thread.getName() + " failed");
		task.cancel(true);
	}

}
