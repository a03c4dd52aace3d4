package cn.draritro.tools;

import android.content.Context;

/**
 * Unit conversion for layout code.
 */
public class DensityUtils {

	private DensityUtils() {
	}

	/** dp to whole pixels, rounded */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds half up for positive dp: 10 dp at density 2.75 gives 27.5 + 0.5, so
		// 28.
		return (int) (dp * density + 0.5f);
	}
}
