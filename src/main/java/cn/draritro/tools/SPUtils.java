package cn.draritro.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The SDK's settings in one SharedPreferences file. Values are stored with the type of the value given;
 * beans are stored as Base64 of their Java serialisation.
 */
public class SPUtils {

	/**
	 * Renaming this file loses every value stored so far.
	 */
	private static final String FILE_NAME = "kkk_tools_sp";

	private SPUtils() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Stores an Integer, Boolean, Long or Float as such, anything else as its String. */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Other types (Double, Short and others) are stored as toString(), and get() later
			// returns a String for them. A null value removes the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply writes in the background. A read right after still sees the value through the
		// in-memory copy.
		editor.apply();
	}

	/** Reads the key as the type of the default (String, Integer, Boolean, Long, Float). */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		if (defaultValue instanceof String) {
			return sp.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			// A key stored as another type throws ClassCastException, for example an Integer
			// default over a String value.
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// A null or other default gets the stored value as whatever type it was stored with.
		return sp.contains(key) ? sp.getAll().get(key) : defaultValue;
	}

	/** Stores a Serializable bean; anything else is not stored. */
	public static void putBean(Context context, String key, Object bean) {
		// Anything that is not Serializable would fail in writeObject.
		if (!(bean instanceof Serializable)) {
			LogUtils.e("SPUtils.putBean: not Serializable: " + bean);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(bean);
			out.close();
			// NO_WRAP keeps the text on one line. getBean decodes with the same flag.
			prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/** @return the stored bean, or null when there is none or it cannot be read back */
	public static Object getBean(Context context, String key) {
		String text = prefs(context).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// Reading back needs a class compatible with the one stored (same serialVersionUID);
			// otherwise the catch gives null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
