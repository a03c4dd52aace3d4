/*
 * Network-warning dialog with pause and continue buttons whose actions come entirely from the
 * caller through the two setters. The constructor builds and sizes the view once and keeps both
 * button references for the setters to use.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 网络提示对话框
 */

public class NetTipsDialog extends Dialog {

    private Context context;
    private Button pausePlayButton;
    private Button continuePlayButton;

    public NetTipsDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        // Must come before setContentView at the end of initView, as Android requires for window
        // feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout",
                "console_game_common_net_tips_dialog"), null);
        // Minimum width is 50% of the display width in landscape and 80% in portrait, e.g. 2340 px
        // in landscape gives 1170.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        // These are looked up on the inflated view itself, so they work even before
        // setContentView.
        pausePlayButton = (Button) view.findViewById(ResourceHelper.getResourceId(context, "id", "btn_pause_play"));
        continuePlayButton = (Button) view.findViewById(ResourceHelper.getResourceId(context, "id", "btn_continue_play"));
        setContentView(view);
    }

    /**
     * Until this is called, tapping the button does nothing; a later call replaces the previous
     * listener.
     */
    public void setPausePlayClickListener(View.OnClickListener listener) {
        pausePlayButton.setOnClickListener(listener);
    }

    public void setContinuePlayClickListener(View.OnClickListener listener) {
        continuePlayButton.setOnClickListener(listener);
    }

}
