/*
 * Shows one notice in a dialog inflated from a layout found by name: the title, the HTML content
 * flattened to plain text, and a confirm button that dismisses it. Everything is built in the
 * constructor from the NoticeBean, so the notice must be non-null. The layout must also contain
 * the scrollview_text, tv_title, tv_content and btn_confirm ids.
 */
package com.cydevex.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draritro.tools.DensityUtils;

import com.cydevex.sdk.entity.NoticeBean;
import com.veldeza.game.common.sdk.util.ResourceHelper;

public class NoticeDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private ScrollView scrollView;
    private Context context;
    private NoticeBean notice;

    public NoticeDialog(@NonNull Context context, NoticeBean noticeBean) {
        super(context);
        this.context = context;
        this.notice = noticeBean;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        // Transparent window background lets the inflated layout's own background and shape show
        // through.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);

        View dialog = inflater.inflate(ResourceHelper.getResId(context, "layout", "console_game_notice_dialog"), null);
        int orientation = context.getResources().getConfiguration().orientation;
        // Minimum width is half the display width in landscape and 80% in portrait; for example, a
        // 1080 px portrait display gives 864.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            double screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int dialogWidth = (int) (screenWidth * 0.5);
            dialog.setMinimumWidth(dialogWidth);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            double screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int dialogWidth = (int) (screenWidth * 0.8);
            dialog.setMinimumWidth(dialogWidth);
        }
        setContentView(dialog);

        scrollView = (ScrollView) this.findViewById(ResourceHelper.getResId(context, "id", "scrollview_text"));
        titleView = (TextView) this.findViewById(ResourceHelper.getResId(context, "id", "tv_title"));
        titleView.setText(notice.getNoticeTitle());
        contentView = (TextView) this.findViewById(ResourceHelper.getResId(context, "id", "tv_content"));
        // Html.fromHtml parses the markup and toString keeps only the text, so formatting and
        // links are lost; trim drops surrounding whitespace.
        String content = Html.fromHtml(notice.getNoticeContent()).toString().trim();
        // The cast requires the scroll view's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();

        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // More than 200 characters caps the scroll view at 200 dp so the text scrolls; 200
        // characters or fewer lets it wrap its content. For example, a 350-character notice gets a
        // 200 dp box.
        if (content.length() > 200) {
            params.height = DensityUtils.dip2px(context, 200);
        }
        scrollView.setLayoutParams(params);
        contentView.setText(content);
        confirmButton = (Button) this.findViewById(ResourceHelper.getResId(context, "id", "btn_confirm"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apart from the back key, this is the only way to close the dialog, because
                // outside touches are ignored.
                NoticeDialog.this.dismiss();
            }
        });
    }
}
