/*
 * Runs one FileDownloadTask per start request and tracks them in a list locked on itself, because
 * tasks report back through their own callbacks. The file lands in the app's external files
 * directory. START_NOT_STICKY means a service killed by the system is not restarted to redo its
 * downloads.
 */
package com.eltatro.diandeows.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.eltatro.diandeows.download.DownloadCallback;
import com.eltatro.diandeows.download.FileDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the "url" extra into the file named by the "filename" extra, in three parts, with a
 * progress notification; stops itself when no download is left.
 */
public class DownloadService extends Service implements DownloadCallback {

	private final List<FileDownloadTask> tasks = new ArrayList<FileDownloadTask>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		File file = new File(getExternalFilesDir(null), intent.getStringExtra("filename"));
		// 3 is the number of parts; startId goes with the task and this service is its callback.
		FileDownloadTask task = new FileDownloadTask(this, file.getPath(), 3, startId, this);
		synchronized (tasks) {
			tasks.add(task);
		}
		task.execute(new String[] { intent.getStringExtra("url") });
		return START_NOT_STICKY;
	}

	@Override
	public void onError(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTaskFinished(FileDownloadTask task) {
		synchronized (tasks) {
			tasks.remove(task);
			// Stopping happens only once the last running task has removed itself.
			if (tasks.isEmpty()) {
				stopSelf();
			}
		}
	}

}
