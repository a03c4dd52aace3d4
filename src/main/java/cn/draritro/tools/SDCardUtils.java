package cn.draritro.tools;

import android.os.Environment;

import java.io.File;

/**
 * The external storage root that the SDK's files (logs, downloads, share images) go under.
 */
public class SDCardUtils {

	private SDCardUtils() {
	}

	/**
	 * @return the external storage root ending with "/"; when there is none, the temp dir. Never throws,
	 * as LogUtils calls it while loading.
	 */
	public static String getSDCardPath() {
		// Catches Throwable, not only Exception, since an Error here would break LogUtils while it
		// loads.
		try {
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				return dir.getAbsolutePath() + File.separator;
			}
		} catch (Throwable ignored) {
			// fall through to the temp dir
		}
		// The fixed path is used only when java.io.tmpdir is unset.
		return new File(System.getProperty("java.io.tmpdir", "/data/local/tmp")).getAbsolutePath() + File.separator;
	}
}
