/*
 * Shows an announcement from a CommonNoticeBean, with the title used as is and the content
 * converted from HTML to plain text. The confirm button's behaviour is supplied later by the
 * caller. Only outside touches are blocked, so the back key still cancels.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.veldeza.game.common.sdk.entity.CommonNoticeBean;

/**
 * 公告对话框
 *
 */

public class NoticeDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private Button confirmButton;
    /**
     * Read only while initView runs, so later changes to the bean do not update the shown text.
     */
    private CommonNoticeBean notice;
    private TextView contentView;

    public NoticeDialog(Context context, CommonNoticeBean notice) {
        super(context);
        this.context = context;
        this.notice = notice;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout",
                "console_game_common_notice_dialog"), null);
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);

        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_title"));
        titleView.setText(notice.getNoticeTitle());
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_content"));
        // fromHtml parses tags and entities, e.g. "<p>Hi &amp; bye</p>" becomes "Hi & bye" plus
        // trailing newlines. toString drops styling, and trim below strips those leading and
        // trailing whitespace characters.
        String temp = Html.fromHtml(notice.getNoticeContent()).toString();
        contentView.setText(temp.trim());
        confirmButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_confirm"));
    }

    /**
     * Call only after construction, since confirmButton is found in initView; nothing dismisses
     * the dialog unless the listener does.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
