package cn.draritro.tools.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known location. Without a location permission or a fix, the answers are "".
 */
public class LocationUtils {

	private LocationUtils() {
	}

	/** @return "lat,lng" of the last known location, or "" */
	public static String getLocations(Context context) {
		Location location = lastKnown(context);
		return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
	}

	/** @return the address of the last known location (region, city, district), or "" */
	public static String getLocationAddressStr(Context context) {
		Location location = lastKnown(context);
		if (location == null || !Geocoder.isPresent()) {
			return "";
		}
		try {
			@SuppressWarnings("deprecation")
			List<Address> list = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return "";
			}
			Address a = list.get(0);
			StringBuilder sb = new StringBuilder();
			for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality()}) {
				if (part != null) {
					sb.append(part);
				}
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static Location lastKnown(Context context) {
		boolean fine = granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
		if (!fine && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return null;
		}
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return null;
			}
			Location best = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			return best;
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean granted(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
}
