/*
 * Shows a modal tip with a caller-supplied title and message and two choices. The ignore button
 * only dismisses the dialog. The exit button, or a second back press within two seconds, ends the
 * whole app process. The view is built once in the constructor, so the text is fixed at
 * construction; the back handler compares the clock with the last press time kept in a field.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 提示对话框（忽略/退出）
 *
 */

public class IgnoreTipsDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private Button ignoreButton;
    private Button exitButton;

    private String title;
    private String content;
    private TextView contentView;
    /**
     * Zero before any press, so the first back press always falls outside the two-second window
     * and only shows the toast.
     */
    private long lastBackPressTime = 0;

    public IgnoreTipsDialog(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout",
                "console_game_common_tips_dialog"), null);
        // Minimum width is half the display width in landscape and four fifths in portrait, e.g.
        // 1920 px gives 960 and 1080 px gives 864; any other orientation value sets no minimum.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);

        // Dialog.findViewById searches only the content installed above, so these lookups must
        // stay after setContentView.
        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_title"));
        titleView.setText(title);
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_content"));
        contentView.setText(content);
        ignoreButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_try"));
        ignoreButton.setText("忽略");
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        exitButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_exit"));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this app's own process at once, without dismissing the dialog first.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 拦截手机自带物理返回键

            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
                // Example: presses at 7500 ms and 10000 ms are 2500 ms apart, over 2000, so the
                // toast shows again and the time resets; a next press at 11500 ms is within the
                // window and kills the process.
                Toast.makeText(context, "再按一次退出游戏。", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else { // 杀进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // Consuming the key keeps Dialog's default back handling from cancelling the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
