package com.cydevex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so that it can sit inside a scrolling parent.
 */
public class WrapContentHeightGrideView extends GridView {

    public WrapContentHeightGrideView(Context context) {
        super(context);
    }

    public WrapContentHeightGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentHeightGrideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, whose top two bits hold the
        // mode. AT_MOST with it lets the grid measure every row, not just one screen.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
