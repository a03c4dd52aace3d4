package cn.draritro.tools.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.encryption.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from URLs into ImageViews off the main thread, with a memory cache shared by all instances and
 * a file cache in the app's cache dir.
 */
public class BitmapCacheManager {

	/**
	 * Sized in bytes, an eighth of the heap limit: a 256 MB limit gives 32 MB. sizeOf counts each
	 * bitmap's bytes to match.
	 */
	private static final LruCache<String, Bitmap> MEMORY =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};

	/**
	 * At most three downloads at once. Daemon threads do not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "tools-bitmap");
			t.setDaemon(true);
			return t;
		}
	});

	private final File diskDir;
	/**
	 * Results are set on the main thread, the only one that may touch the ImageView.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapCacheManager(Context context) {
		diskDir = new File(context.getCacheDir(), "bitmap_cache");
	}

	public void loadImage(ImageView imageView, String url) {
		loadImage(imageView, url, true);
	}

	/**
	 * @param diskCache whether the image is also kept in (and may be read from) the file cache; images that
	 *                  change under the same URL, such as ads, pass false
	 */
	public void loadImage(final ImageView imageView, final String url, final boolean diskCache) {
		if (imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		// The tag records the latest URL asked of this view. A late result is checked against it
		// before being shown.
		imageView.setTag(url);
		Bitmap cached = MEMORY.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, diskCache);
				if (bitmap == null) {
					return;
				}
				// Kept in memory even when diskCache is false or the view has moved on, so the
				// next request for this URL is a hit.
				MEMORY.put(url, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						// the view may have been given another URL since (recycled rows)
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, boolean diskCache) {
		File file = new File(diskDir, Md5Utils.encodeByMD5(url));
		if (diskCache && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// An unreadable cached file falls through to a new download, which overwrites it.
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(15 * 1000);
			try {
				// A status outside 200–299 gives null, and nothing is cached.
				if (conn.getResponseCode() / 100 != 2) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					if (!diskCache) {
						// Without the disk cache the stream is decoded directly and no file is
						// written.
						return BitmapFactory.decodeStream(in);
					}
					diskDir.mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// Decoded from the file just written. A file that is not an image is removed, so it is
			// not tried again.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			LogUtils.e(e);
			if (diskCache) {
				// drop a partly written copy so it is not decoded and served later
				file.delete();
			}
			return null;
		}
	}
}
