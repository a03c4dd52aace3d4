/*
 * Error prompt that reuses the tips layout of the ignore variant, but its first button runs a
 * caller-supplied retry action instead of dismissing. The exit button and a quick second back
 * press both end the app process. The back rule tracks the last press time in a field across
 * calls.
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
 * 提示对话框（重试/退出）
 *
 */

public class RetryTipsDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private Button retryButton;
    private Button exitButton;

    private String title;
    private String content;
    private TextView contentView;
    /**
     * Zero at start, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;

    public RetryTipsDialog(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout",
                "console_game_common_tips_dialog"), null);
        // Landscape gives half the display width and portrait gives 80%, e.g. a 720 px portrait
        // width gives 576.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);
        // Dialog lookups see only content installed by setContentView, so this order must hold.
        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_title"));
        titleView.setText(title);
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_content"));
        contentView.setText(content);
        // No listener is set here; setRetryClickListener supplies one, and until then a tap does
        // nothing. That listener also decides whether to dismiss.
        retryButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_try"));
        exitButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_exit"));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 杀进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Call after construction; a later call replaces the earlier listener.
     */
    public void setRetryClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 拦截手机自带物理返回键

            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
                // Example: presses 1800 ms apart kill the process, while presses 3000 ms apart
                // show the toast again and reset the time.
                Toast.makeText(context, "再按一次退出游戏。", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else { // 杀进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // Consumes the key so the default cancel behaviour never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
