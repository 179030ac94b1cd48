/*
 * Each instance downloads one byte range, so several can fill the same file at once, each writing
 * at its own offset through its own RandomAccessFile. downloadedSize and finished are volatile so
 * another thread can poll progress and completion. A failure is logged and reported to the
 * listener from this thread, and finished is set in every case by the finally block.
 */
package com.eltatro.diandeows.net;

import com.eltatro.diandeows.download.DownloadThreadListener;
import com.eltatro.diandeows.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bytes start..end of the URL with a Range request into the file at start.
 */
public class DownloadThread extends Thread {

	private URL url;

	private File file;

	private int start;

	private int end;

	private DownloadThreadListener listener;

	private volatile int downloadedSize = 0;

	private volatile boolean finished = false;

	public DownloadThread(URL url, File file, int start, int end, DownloadThreadListener listener) {
		this.url = url;
		this.file = file;
		this.start = start;
		this.end = end;
		this.listener = listener;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// HTTP ranges include both ends: bytes=0-99 asks for 100 bytes, so end is the index of
			// the block's last byte, not one past it.
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			int code = conn.getResponseCode();
			// A 200 answer would carry the whole file, which written from start would overrun the
			// block, so any code but 206 fails.
			if (HttpURLConnection.HTTP_PARTIAL != code) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			out.seek(start);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadedSize += len;
			}
			in.close();
		} catch (IOException e) {
			Logger.log("DownloadThread", getName() + ": " + e);
			listener.onDownloadFailed(this);
		} finally {
			try {
				if (null != out) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != conn) conn.disconnect();
			finished = true;
		}
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	/** True once the thread has ended, whether or not its block was downloaded. */
	public boolean isFinished() {
		return finished;
	}

}
