/*
 * Non-cancellable network-loss dialog whose title, message and button text come from the
 * constructor. The only way out is whatever listener the caller attaches to the confirm button.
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
import android.widget.TextView;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 断网对话框
 */

public class NoNetDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private Button confirmButton;

    private String title;
    private String content;
    private String confirmText;
    private TextView contentView;

    public NoNetDialog(Context context, String title, String content, String confirmText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        // With both flags off, neither the back key nor an outside touch closes the dialog, so
        // only a confirm listener that dismisses can remove it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout", "console_game_common_no_net_dialog"), null);
        // Half the display width in landscape and 0.8 in portrait, e.g. 1080 px gives 864; other
        // orientations set no minimum.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);

        // Must follow setContentView, since Dialog.findViewById searches only the installed
        // content.
        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_title"));
        titleView.setText(title);
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_content"));
        contentView.setText(content);
        confirmButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_confirm"));
        confirmButton.setText(confirmText);
    }

    /**
     * The listener decides the outcome, because the dialog does not dismiss itself on click.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
