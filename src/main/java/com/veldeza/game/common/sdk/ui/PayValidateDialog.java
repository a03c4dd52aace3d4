/*
 * Payment-validation prompt with a caller-wired confirm button and a cancel button that dismisses.
 * Back presses follow a two-press rule. The first shows a toast saying a second press leaves the
 * screen and validation continues in the background. A second press within two seconds dismisses
 * the dialog, rather than ending the process.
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
import android.widget.Toast;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 *
 * 支付验证对话框
 */

public class PayValidateDialog extends Dialog {

    private Context context;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Zero initially, so the first back press always lands outside the window.
     */
    private long lastBackPressTime = 0;

    public PayValidateDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout",
                "console_game_common_pay_validate_dialog"), null);
        // Uses the same orientation sizing as the other dialogs: 50% of the display width in
        // landscape and 80% in portrait.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);

        confirmButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_confirm"));
        cancelButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only the confirm action belongs to the caller, because cancel is already wired to dismiss.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 拦截手机自带物理返回键
            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
                // Example: presses at 5000 ms and 6200 ms are 1200 ms apart, within 2000, so the
                // second dismisses; a 2500 ms gap shows the toast again and restarts the window.
                Toast.makeText(context, "再按一次退出支付验证界面，进入后台验证。", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                dismiss();
            }
            // Consuming the key stops Dialog's own back handling from cancelling on the first
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
