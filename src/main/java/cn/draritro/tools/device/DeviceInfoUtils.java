package cn.draritro.tools.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the request envelope. Each getter answers "" (or false) when the fact is not available,
 * e.g. without the permission it needs.
 */
public class DeviceInfoUtils {

	private DeviceInfoUtils() {
	}

	private static boolean granted(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
				return "";
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/** @return the Wi-Fi interface's hardware address, e.g. "aa:bb:cc:dd:ee:ff", or "" */
	public static String getMac(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception ignored) {
			// no interfaces to read
		}
		return "";
	}

	/** @return the screen size in pixels, "width*height" */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** @return the Android release, e.g. "15" */
	public static String getDeviceSoftWareVersion(Context context) {
		return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
	}

	/** @return "wifi", "mobile", another network's type name in lower case, or "none" */
	@SuppressWarnings("deprecation")
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		String name = info.getTypeName();
		return name == null ? "" : name.toLowerCase();
	}

	/** @return the SIM's operator code (MCC+MNC), or "" */
	public static String getSimOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm == null ? null : tm.getSimOperator();
			return op == null ? "" : op;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidDeviceId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** @return whether an "su" binary is on one of the usual paths */
	public static boolean isRooted() {
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/** @return whether the build looks like an emulator's */
	public static boolean isEmulator(Context context) {
		String fingerprint = String.valueOf(Build.FINGERPRINT);
		String model = String.valueOf(Build.MODEL);
		String hardware = String.valueOf(Build.HARDWARE);
		return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
				|| fingerprint.contains("emulator") || model.contains("google_sdk") || model.contains("Emulator")
				|| model.contains("Android SDK built for") || hardware.contains("goldfish")
				|| hardware.contains("ranchu") || String.valueOf(Build.PRODUCT).contains("sdk");
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo activeNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}
}
