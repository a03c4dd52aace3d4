package com.cydevex.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import cn.draritro.tools.DensityUtils;

/**
 * Clips a view's drawing to a rounded rectangle with a 10 dp corner radius, using layers and
 * SRC_IN compositing.
 */
public class RoundCornerHelper {
    private final RectF rect = new RectF();
    private float radius = 10f;  //圆角的大小
    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private View view;
    private Context context;

    public RoundCornerHelper(View view, Context context) {
        this.view = view;
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }

    /**
     * This must be called with the view's size before draw. Otherwise the rect is empty and
     * nothing is clipped.
     */
    public void setSize(int width, int height) {
        rect.set(0, 0, width, height);
    }

    public void draw(Canvas canvas) {
        canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, DensityUtils.dip2px(context,radius), DensityUtils.dip2px(context,radius), fillPaint);
        // The second layer is left open and composited with SRC_IN, so content drawn after this
        // call shows only where the white rounded rectangle was painted. The caller must restore
        // both layers, as RoundRelativeLayout.draw does after its content.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
    }
}
