package cn.draritro.tools.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.draritro.tools.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Downloads one URL into dirPath/fileName, in threadCount byte ranges at once when the server serves ranges,
 * else in one stream. The directory is created when missing. The listener's calls arrive on the main thread,
 * so a listener set right after the start (on the main thread) still gets every call. A download ends with
 * downloadEnd, or with downloadFailed on an error.
 */
public class DownloadManager {

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private final int threadCount;
	private final String dirPath;
	private final String fileName;
	private final String url;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final AtomicInteger received = new AtomicInteger();
	private volatile OnDownloadListener listener;
	private volatile int total;
	private volatile int lastPosted;

	public DownloadManager(Context context, int threadCount, String dirPath, String fileName, String url) {
		this.threadCount = Math.max(1, threadCount);
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.url = url;
	}

	public void setOnDownloadListener(OnDownloadListener listener) {
		this.listener = listener;
	}

	/** Starts the download on background threads and returns at once. */
	public void multiparThreadDownload() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download();
				} catch (Exception e) {
					LogUtils.e(e);
					postFailed();
				}
			}
		}, "tools-download");
		t.setDaemon(true);
		t.start();
	}

	private void download() throws Exception {
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		final File file = new File(dir, fileName);
		HttpURLConnection conn = open(null);
		try {
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			total = conn.getContentLength();
			received.set(0);
			lastPosted = 0;
			postStart(total);
			int parts = total > 0 ? Math.min(threadCount, total) : 1;
			if (parts > 1 && "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"))) {
				conn.disconnect();
				downloadRanges(file, parts);
			} else {
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out, null);
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			conn.disconnect();
		}
		postProgress(received.get());
		postEnd();
	}

	private void downloadRanges(final File file, int parts) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.setLength(total);
		raf.close();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		Thread[] threads = new Thread[parts];
		int size = total / parts;
		for (int i = 0; i < parts; i++) {
			final int start = i * size;
			final int end = i == parts - 1 ? total - 1 : start + size - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						downloadRange(file, start, end);
					} catch (Exception e) {
						failure.compareAndSet(null, e);
					}
				}
			}, "tools-download-" + i);
			threads[i].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	private void downloadRange(File file, int start, int end) throws Exception {
		HttpURLConnection conn = open("bytes=" + start + "-" + end);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for range " + start + "-" + end + " of " + url);
			}
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			InputStream in = conn.getInputStream();
			try {
				raf.seek(start);
				copy(in, null, raf);
			} finally {
				in.close();
				raf.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String range) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (range != null) {
			conn.setRequestProperty("Range", range);
		}
		return conn;
	}

	private void copy(InputStream in, OutputStream out, RandomAccessFile raf) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			if (out != null) {
				out.write(buf, 0, n);
			} else {
				raf.write(buf, 0, n);
			}
			int now = received.addAndGet(n);
			// a progress call after every 1% of the total or every 64 KB, whichever is larger
			// (64 KB when the size is unknown)
			if (now - lastPosted >= Math.max(total / 100, 64 * 1024)) {
				lastPosted = now;
				postProgress(now);
			}
		}
	}

	private void postStart(final int totalLength) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.downloadStart(totalLength);
				}
			}
		});
	}

	private void postProgress(final int current) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.downloadProgress(current);
				}
			}
		});
	}

	private void postEnd() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.downloadEnd();
				}
			}
		});
	}

	private void postFailed() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.downloadFailed();
				}
			}
		});
	}
}
