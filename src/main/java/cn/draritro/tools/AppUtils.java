package cn.draritro.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Facts about the host app, and installing a downloaded apk.
 */
public class AppUtils {

	private AppUtils() {
	}

	/** @return the app's versionName, or "" when it has none */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackgeName(Context context) {
		return context.getPackageName();
	}

	/** @return the app's label, or "" when it has none */
	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence label = info.loadLabel(context.getPackageManager());
		return label == null ? "" : label.toString();
	}

	/**
	 * Opens the system installer on the apk file; from Android 7 on through the FileProvider that the manifest
	 * declares under "&lt;package&gt;.tools.fileprovider".
	 */
	public static void installApk(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK because the context may be an Application rather than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			File apk = new File(apkFilePath);
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(context, context.getPackageName() + ".tools.fileprovider", apk);
				// Lets the installer read the content URI.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(apk);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			// Failures such as a missing provider or no installer are only logged; the caller is
			// not told.
			LogUtils.e(e);
		}
	}
}
