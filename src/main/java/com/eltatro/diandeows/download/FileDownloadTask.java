/*
 * Downloads a file to filePath with several threads, one per byte range, while an ongoing
 * notification shows the percent done, and opens the package installer on success. downloadFile
 * probes the size, pre-sizes the file, starts the DownloadThreads and polls them once a second.
 * onPreExecute must run first, because it obtains the NotificationManager the notification methods
 * use. The callback hears the end through onTaskFinished and a failure through onError.
 */
package com.eltatro.diandeows.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.eltatro.diandeows.net.ConnectionFactory;
import com.eltatro.diandeows.net.DownloadThread;
import com.eltatro.diandeows.util.ResourceUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask {
	/**
	 * Used only to pre-size the file, and closed again before the threads start.
	 */
	private RandomAccessFile outputFile;
	private int totalBytes = 0;
	private int blockSize;
	// 已下载字节数
	private int downloadedBytes = 0;
	private ConnectionFactory connectionFactory;
	private int threadCount = 3;
	private String filePath;
	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews notificationView;
	private Context context;
	private int retryCount;
	private int notificationId;
	/**
	 * Flag for the polling loop: each pass sets it true, and any unfinished thread clears it.
	 */
	private boolean allThreadsDone;
	private DownloadCallback callback;

	public FileDownloadTask(Context context, String filePath, int threadCount,
			int notificationId, DownloadCallback callback) {
		this.filePath = filePath;
		this.context = context;
		this.threadCount = threadCount;
		this.notificationId = notificationId;
		this.callback = callback;
		connectionFactory = new ConnectionFactory();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean) result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadFile((String[]) params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}

	/**
	 * A cancelled task never gets here, since AsyncTask calls onCancelled instead of
	 * onPostExecute; false reports the file-not-found string through callback.onError.
	 */
	protected void showResult(Boolean success) {
		if (success != null) {
			if (success) {
				openInstaller();
			} else {
				callback.onError(context
						.getResources()
						.getString(
								ResourceUtil.getIdentifier(context, "string",
										"ows_net_file_not_find")));
			}
		}
		super.onPostExecute(success);
	}

	/**
	 * Returns true once every thread reports finished, and false when the connection cannot be
	 * opened or the response is not 200; on an exception it cancels the task, so its false is
	 * never delivered.
	 */
	protected Boolean downloadFile(String... params) {
		DownloadThread[] downloadThreads = new DownloadThread[threadCount];
		HttpURLConnection fileUrlConnection = null;
		try {
			// 打开http连接
			fileUrlConnection = connectionFactory.openConnection(params[0]);
			if (fileUrlConnection == null) {
				return false;
			}
			fileUrlConnection.connect();
			// 判断http响应
			if (fileUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				fileUrlConnection.disconnect();
				return false;
			}
			// 获取文件大小
			this.totalBytes = fileUrlConnection.getContentLength();
			// 关闭http连接
			fileUrlConnection.disconnect();
			// 计算每块大小
			blockSize = totalBytes % this.threadCount == 0 ? totalBytes
					/ this.threadCount : (totalBytes / this.threadCount + 1);
			File file = new File(filePath);
			outputFile = new RandomAccessFile(file, "rwd");
			// setLength reserves the full size so each thread can write its range at its own
			// offset; mode rwd writes file content to storage synchronously.
			outputFile.setLength(totalBytes);
			outputFile.close();
			// 更新下载是否结束的标志变量
			allThreadsDone = false;
			// 启动每一块的下载线程
			for (int i = 0; i < threadCount; i++) {
				// Thread i gets bytes i*blockSize through (i+1)*blockSize-1, with blockSize
				// rounded up: for 10 bytes and 3 threads blockSize is 4, giving 0–3, 4–7 and 8–11.
				DownloadThread downloadThread = new DownloadThread(new URL(
						params[0]), file, i * blockSize, (i + 1) * blockSize
						- 1, new DownloadThreadListener(this));
				downloadThread.setName("Thread" + i);
				downloadThread.start();
				downloadThreads[i] = downloadThread;
			}

			// 显示通知
			showNotification();

			// 等待线程工作完成，每秒更新进度条
			while (!allThreadsDone) {
				downloadedBytes = 0;
				allThreadsDone = true;
				for (int i = 0; i < downloadThreads.length; i++) {
					downloadedBytes += downloadThreads[i].getDownloadedSize();
					if (!downloadThreads[i].isFinished())
						allThreadsDone = false;
				}
				// The percent is truncated: 5 of 10 bytes gives 50.0 and then 50, and 2 of 3 gives
				// 66.66 and then 66.
				int result = Double.valueOf(
						downloadedBytes * 1.0 / totalBytes * 100).intValue();
				updateProgress(result);

				Thread.sleep(1000L);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Cancelling sends completion to onCancelled, which removes the notification and calls
			// onTaskFinished.
			this.cancel(true);
		} finally {
			if (fileUrlConnection != null) {
				fileUrlConnection.disconnect();
			}
			if (outputFile != null) {
				try {
					outputFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on every exit path, so the notification is removed whether the download
			// succeeded, failed or was cancelled.
			cancelNotification(notificationId);
			// A cancelled task is finished by onCancelled.
			if (!isCancelled()) {
				callback.onTaskFinished(this);
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	private void showNotification() {
		// Builds the ongoing, non-clearable notification with a custom RemoteViews layout whose
		// progress bar starts at 0 of 100; its PendingIntent wraps an empty Intent.
		notification = new Notification();
		notification.icon = ResourceUtil.getIdentifier(context, "drawable", "ows_icon");
		notification.tickerText = context.getResources().getString(
				ResourceUtil.getIdentifier(context, "string",
						"ows_notification_tickertext"));
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		notificationView = new RemoteViews(context.getPackageName(),
				ResourceUtil.getIdentifier(context, "layout",
						"ows_notification_downloadview"));
		notificationView.setImageViewResource(ResourceUtil.getIdentifier(context, "id",
				"ows_image_notification"), ResourceUtil.getIdentifier(context, "drawable",
				"ows_icon"));
		notificationView.setProgressBar(ResourceUtil.getIdentifier(context, "id",
				"ows_pb_notification"), 100, 0, false);
		notificationView.setTextViewText(ResourceUtil.getIdentifier(context, "id",
				"ows_tv_notification"), context
				.getResources()
				.getString(
						ResourceUtil.getIdentifier(context, "string",
								"ows_notification_download_text")) + 0 + "%");
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		notification.contentView = notificationView;
		notification.contentIntent = pIntent;
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Expects a percent from 0 to 100 in values[0]: exactly 100 shows the done string, and any
	 * other value shows the progress string followed by the number and a percent sign.
	 */
	protected void updateProgress(Integer... values) {
		String resultStr = "";
		notification.contentView = notificationView;
		notificationView.setProgressBar(
				ResourceUtil.getIdentifier(context, "id", "ows_pb_notification"), 100,
				values[0], false);
		if (values[0] == 100) {
			resultStr = context.getResources().getString(
					ResourceUtil.getIdentifier(context, "string",
							"ows_notification_download_done"));
		} else {
			resultStr = context.getResources().getString(
					ResourceUtil.getIdentifier(context, "string",
							"ows_notification_progress_text"))
					+ values[0] + "%";
		}
		notificationView.setTextViewText(ResourceUtil.getIdentifier(context, "id",
				"ows_tv_notification"), resultStr);
		notificationManager.notify(notificationId, notification);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPreExecute() {
		if (!shouldSkipDownload()) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			super.onPreExecute();
		}
	}

	private boolean shouldSkipDownload() {
		return false;
	}

	@Override
	protected void onCancelled() {
		cancelNotification(notificationId);
		callback.onTaskFinished(this);
		super.onCancelled();
	}

	/**
	 * Asks the system to open the saved file as an Android package archive; FLAG_ACTIVITY_NEW_TASK
	 * lets a non-Activity context start it, and any failure is only printed.
	 */
	private void openInstaller() {
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			File file = new File(filePath);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelNotification(int id) {
		if (this.notificationManager != null) {
			this.notificationManager.cancel(id);
		}
	}

	public String getUrl() {
		return this.filePath;
	}

	@Override
	public boolean equals(Object o) {
		// Two tasks are equal when they write to the same path, since getUrl returns filePath.
		if (o instanceof FileDownloadTask
				&& ((FileDownloadTask) o).getUrl().equals(filePath)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 30;
	}

}
