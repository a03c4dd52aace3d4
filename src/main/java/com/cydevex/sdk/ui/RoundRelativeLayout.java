/*
 * A RelativeLayout whose drawing is wrapped by a RoundCornerHelper. Each layout pass gives the
 * helper the current size, and draw lets the helper prepare the canvas before the normal drawing,
 * then restores the canvas state it saved.
 */
package com.cydevex.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
	private RoundCornerHelper roundHelper;

	public RoundRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (roundHelper == null) {
			roundHelper = new RoundCornerHelper(this, getContext());
		}
	}

	public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (roundHelper == null) {
			roundHelper = new RoundCornerHelper(this, getContext());
		}
	}

	public RoundRelativeLayout(Context context) {
		super(context);
		if (roundHelper == null) {
			roundHelper = new RoundCornerHelper(this, getContext());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = getWidth();
		int height = getHeight();
		// Runs after super.onLayout so the helper gets the final width and height on every pass.
		roundHelper.setSize(width, height);
	}

	@Override
	public void draw(Canvas canvas) {
		// Runs before super.draw so the background and children are drawn inside the helper's
		// layers.
		roundHelper.draw(canvas);
		super.draw(canvas);
		// The helper's draw opens two layers; both are restored, the inner mask layer first.
		canvas.restore();
		canvas.restore();
	}

}
