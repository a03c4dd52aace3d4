package cn.draritro.tools.encryption;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with an X.509 public key, encrypting data longer than one block segment by segment.
 */
public class RSAUtils {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	/** PKCS#1 v1.5 padding takes 11 bytes of each block */
	private static final int PADDING = 11;

	private RSAUtils() {
	}

	/** @param base64Key the X.509 encoding of the key, in Base64 */
	public static PublicKey loadPublicKey(String base64Key) throws Exception {
		return toPublicKey(Base64.decode(base64Key, Base64.DEFAULT));
	}

	/** Encrypts data of any length in blocks of (key size - 11) bytes and joins the cipher blocks. */
	public static byte[] encryptByPublicKeyForSpilt(byte[] data, byte[] encodedPublicKey) throws Exception {
		PublicKey key = toPublicKey(encodedPublicKey);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		int keyBytes = ((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() / 8;
		int block = keyBytes - PADDING;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += block) {
			out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
		}
		return out.toByteArray();
	}

	private static PublicKey toPublicKey(byte[] encoded) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}
}
