/*
 * Extends ImageView with an optional fixed aspect ratio, applied while measuring, and with
 * rounding of chosen corners to a 10dp radius, applied while drawing. The ratio takes effect only
 * after setScaleType and setScaleRadio have given a mode and a non-zero value; until then
 * ImageView measures as usual. Each corner setter calls invalidate, and onDraw reads all four
 * flags again on every draw.
 */
package com.cydevex.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.draritro.tools.DensityUtils;

/**
 * ImageView缩放类型支持wrap_content
 */
public class CustomImageView extends ImageView {

    /**
     * 0 means no ratio mode; setScaleType stores 1 for WIDTH and 2 for HEIGHT.
     */
    private int scaleType = 0;//ImageScaleType
    /**
     * Divisor used by onMeasure; a value of 0 turns the ratio sizing off.
     */
    private float scaleRadio;
    private boolean leftTop;
    private boolean leftBottom;
    private boolean rightTop;
    private boolean rightBottom;
    /**
     * Corner radii in Path.addRoundRect order, as x,y pairs for top-left, top-right, bottom-right
     * and bottom-left; rebuilt on every draw.
     */
    private float[] radii;
    private Context context;

    public enum ImageScaleType {
        WIDTH,
        HEIGHT
    }

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (scaleType == 0 || scaleRadio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Two exact, non-zero sizes take priority over the ratio. Otherwise WIDTH derives the
        // height from an exact width, so width 300 with ratio 1.5 gives height 200. HEIGHT derives
        // the width, so height 200 with ratio 0.5 gives width 400. Any other spec falls back to
        // ImageView.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && widthSize != 0 && heightSize != 0) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (scaleType == 1 && widthMode == MeasureSpec.EXACTLY && widthSize != 0) {
            setMeasuredDimension(widthSize, (int) (widthSize / scaleRadio));
        } else if (scaleType == 2 && heightMode == MeasureSpec.EXACTLY && heightSize != 0) {
            setMeasuredDimension((int) (heightSize / scaleRadio), heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * This overloads rather than overrides ImageView.setScaleType(ScaleType), because the
     * parameter type differs. A null argument makes the switch throw NullPointerException.
     */
    public void setScaleType(ImageScaleType scaleType) {
        switch (scaleType) {
            case WIDTH:
                this.scaleType = 1;
                break;
            case HEIGHT:
                this.scaleType = 2;
                break;
        }
        invalidate();
    }

    public void setScaleRadio(float scaleRadio) {
        this.scaleRadio = scaleRadio;
        invalidate();
    }

    public void setLeftTop(boolean leftTop) {
        this.leftTop = leftTop;
        invalidate();
    }

    public void setLeftBottom(boolean leftBottom) {
        this.leftBottom = leftBottom;
        invalidate();
    }

    public void setRightTop(boolean rightTop) {
        this.rightTop = rightTop;
        invalidate();
    }

    public void setRightBottom(boolean rightBottom) {
        this.rightBottom = rightBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rx is 10dp converted to pixels for this device.
        float rx = DensityUtils.dip2px(context, 10);
        radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        // Each later matching check replaces the whole array, so only the last matching case
        // counts. For example, leftTop with leftBottom rounds just the bottom-left corner, and
        // every corner is rounded only when all four flags are set.
        if (leftTop) {
            radii = new float[]{rx, rx, 0, 0, 0, 0, 0, 0};
        }
        if (rightTop) {
            radii = new float[]{0, 0, rx, rx, 0, 0, 0, 0};
        }
        if (leftTop && rightTop) {
            radii = new float[]{rx, rx, rx, rx, 0, 0, 0, 0};
        }
        if (leftBottom) {
            radii = new float[]{0, 0, 0, 0, 0, 0, rx, rx};
        }
        if (rightBottom) {
            radii = new float[]{0, 0, 0, 0, rx, rx, 0, 0};
        }
        if (leftBottom && rightBottom) {
            radii = new float[]{0, 0, 0, 0, rx, rx, rx, rx};
        }
        if (leftTop && rightTop && leftBottom && rightBottom) {
            radii = new float[]{rx, rx, rx, rx, rx, rx, rx, rx};
        }
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Clipping before super.onDraw draws the image only inside the rounded outline.
        canvas.clipPath(path);
        //设置背景透明
        setBackgroundColor(Color.TRANSPARENT);
        super.onDraw(canvas);
    }

}
