/*
 * Draws a horizontal progress bar as a reached line, the progress value followed by a percent
 * sign, and an unreached line, all on one row centered vertically inside the padding. onMeasure
 * keeps the given width, picks a height just large enough for the larger of the bars and the text,
 * and records the padded content width that onDraw uses for every horizontal position.
 */
package com.veldeza.game.common.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 带进度百分比文本的进度条
 */
public class CommonProgressBar extends ProgressBar {

    /**
     * 画笔
     */
    protected Paint paint = new Paint();

    /**
     * 进度百分比字体颜色
     */
    protected int textColor = 0xFFFC00D1;

    /**
     * 进度百分比字体大小
     */
    protected int textSize = spToPx(10);

    /**
     * 文本与进度条的边距
     */
    protected int textMargin = dipToPx(10);

    /**
     * 已完成的进度条高度
     */
    protected int reachedBarHeight = dipToPx(2);

    /**
     * 已完成的进度条颜色
     */
    protected int reachedColor = 0xFFFC00D1;

    /**
     * 未完成的进度条颜色
     */
    protected int unreachedColor = 0xFFD3D6DA;

    /**
     * 未完成的进度条高度
     */
    protected int unreachedBarHeight = dipToPx(2);

    /**
     * 是否显示进度百分比文本
     */
    protected boolean textVisible = true;

    /**
     * 去除paddingLeft与paddingRight的view总宽
     */
    protected int contentWidth;

    public CommonProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including the dp and sp conversions, have already run by this point, so
     * the paint receives the converted text size.
     */
    public CommonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        int result = size;
        // Without an exact height the view is the vertical padding plus the larger of the two bar
        // heights and the text height (descent minus ascent); under AT_MOST it is capped at the
        // given size.
        if (mode != View.MeasureSpec.EXACTLY) {
            float textHeight = (paint.descent() - paint.ascent());
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachedBarHeight, unreachedBarHeight), Math
                    .abs(textHeight)));
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        boolean noNeedUnreached = false;
        // Example: progress 40, max 100 and contentWidth 300 give ratio 0.4, so the text starts at
        // x 120, the reached line ends textMargin/2 (integer halving) before it, and the unreached
        // line starts textMargin/2 after the text ends. The label is getProgress() itself, so it
        // reads as a percentage only when max is 100.
        float radio = getProgress() * 1.0f / getMax();
        float progressX = (int) (radio * contentWidth);
        String text = getProgress() + "%";
        float textWidth = paint.measureText(text);
        // The middle of the ascent-to-descent box lies at baseline plus this value, so drawing the
        // baseline at its negation places that middle exactly on the bar line at y 0.
        float textHeight = (paint.descent() + paint.ascent()) / 2;
        // Near the end the text would run past the content width, so it is pinned to the right
        // edge and the unreached line is left out.
        if (progressX + textWidth > contentWidth) {
            progressX = contentWidth - textWidth;
            noNeedUnreached = true;
        }
        float endX = progressX - textMargin / 2;
        // At very low progress endX is not positive and the reached line is skipped.
        if (endX > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endX, 0, paint);
        }
        if (textVisible) {
            paint.setColor(textColor);
            canvas.drawText(text, progressX, -textHeight, paint);
        }
        if (!noNeedUnreached) {
            float start = progressX + textMargin / 2 + textWidth;
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, contentWidth, 0, paint);
        }
        canvas.restore();
    }

    /**
     * Dp convert to Px
     */
    protected int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Sp convert to Px
     */
    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
