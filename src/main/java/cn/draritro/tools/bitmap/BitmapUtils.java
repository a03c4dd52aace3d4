package cn.draritro.tools.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Decoding, shrinking and encoding bitmaps (e.g. share thumbnails).
 */
public class BitmapUtils {

	private BitmapUtils() {
	}

	/** @return the decoded image, or null when the stream holds none */
	public static Bitmap getBitmap(InputStream in) {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decoding throws.
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * @param maxKb the size limit in KB of the encoded image ({@link #bitmap2Bytes})
	 * @return a new bitmap, scaled down until its encoding fits in maxKb; the source is left as it is
	 */
	public static Bitmap imageCompressL(Bitmap bitmap, double maxKb) {
		// Works on a copy, so the recycling below never touches the caller's bitmap. A null config
		// becomes ARGB_8888.
		Bitmap result = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
		double kb = bitmap2Bytes(result).length / 1024.0;
		// Also stops when either side reaches 1 px, so the result may still be larger than maxKb.
		while (kb > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
			// Encoded size follows area, so each side shrinks by the square root: 400 KB for a 100
			// KB limit gives scale 2, halving both sides.
			double scale = Math.sqrt(kb / maxKb);
			// at least 10% smaller each round, so the loop ends even when the encoding shrinks slowly
			scale = Math.max(scale, 1.1);
			int w = Math.max(1, (int) (result.getWidth() / scale));
			int h = Math.max(1, (int) (result.getHeight() / scale));
			Bitmap smaller = Bitmap.createScaledBitmap(result, w, h, true);
			// createScaledBitmap may return its input when the size does not change, and that
			// bitmap must not be recycled.
			if (smaller != result) {
				result.recycle();
			}
			result = smaller;
			kb = bitmap2Bytes(result).length / 1024.0;
		}
		return result;
	}

	/** @return the bitmap as PNG bytes */
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
