package cn.draritro.tools.encryption;

import android.util.Base64;

/**
 * Base64 text without line breaks.
 */
public class Base64Utils {

	private Base64Utils() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
