package cn.draritro.tools.encryption;

import android.util.Base64;

import cn.draritro.tools.LogUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 of the request envelope: the 16-character key as UTF-8 bytes, ECB, PKCS5 padding, Base64 text.
 */
public class AesUtils {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private AesUtils() {
	}

	/** @return the Base64 cipher text, or null when the key is unusable */
	public static String encrypt(String plain, String key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	/** @return the plain text, or null when the cipher text or key is unusable */
	public static String decrypt(String cipherText, String key) {
		try {
			byte[] raw = Base64.decode(cipherText, Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(raw), UTF_8);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance(TRANSFORMATION);
		c.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
		return c;
	}
}
