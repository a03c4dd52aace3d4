/*
 * Shows a three-row login prompt: a countdown text, a switch-account button and a direct-login
 * button. Building the countdown row in onCreate also creates and starts a 4-second timer that
 * updates the text once a second. When the timer finishes, it dismisses the dialog and calls
 * onLogin, but only if a listener is set. Each button also dismisses the dialog, cancels the timer
 * and calls its own listener method. The listener is read when an event fires, so setListener only
 * has to come before the timer ends or a button is pressed.
 */
package com.veldeza.game.common.channels.ysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.tools.DensityUtils;

import com.veldeza.game.common.sdk.util.ResourceHelper;

public class AutoLoginDialog extends Dialog {
    private Context context;
    private AutoLoginListener listener;
    /**
     * Assigned in createCountdownView during onCreate; the button handlers check that it is not
     * null before cancelling it.
     */
    private CountDownTimer countDownTimer;

    public AutoLoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the dialog does not dismiss it, so the countdown keeps running.
        setCanceledOnTouchOutside(false);
        // Must come before setContentView, which initCountdownLayout calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The drawable is found by its resource name through ResourceHelper.
        getWindow().setBackgroundDrawableResource(ResourceHelper.getResourceId(context, "drawable", "com_tencent_ysdk_login_dialog_bg"));
        initCountdownLayout();
    }

    private void initCountdownLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout countdown = createCountdownView();
        LinearLayout switchAccount = createSwitchAccountView();
        LinearLayout directLogin = createDirectLoginView();
        // All three rows share one params object with weight 1 and zero height, so they split the
        // height evenly. The margins are set after the countdown row is added, but because the
        // rows share the same params object, all three rows get them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0,
                1.0f
        );
        params.gravity = Gravity.CENTER;
        layout.addView(countdown, params);
        params.setMargins(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 10));
        layout.addView(switchAccount, params);
        layout.addView(directLogin, params);
        setContentView(layout);
    }


    private LinearLayout createCountdownView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        LinearLayout layout = new LinearLayout(context);
        final TextView countDownView = new TextView(this.context);
        countDownView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams countDownViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        countDownView.setLayoutParams(countDownViewParam);
        // Starts as soon as the row is built, so the countdown begins when the dialog is first
        // created, not when a listener is attached.
        countDownTimer = new CountDownTimer(4000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division; for example, 2500 ms left shows as 2.
                countDownView.setText((millisUntilFinished / 1000L) + "秒后自动登录");
            }
            public void onFinish() {
                // With no listener set, the timer ends without dismissing the dialog, which stays
                // open showing the last tick.
                if (listener != null) {
                    dismiss();
                    listener.onLogin();
                }
            }
        }.start();
        layout.addView(countDownView, layoutParams);
        return layout;
    }

    public LinearLayout createSwitchAccountView() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        Button switchAccountBtn = new Button(this.context);
        switchAccountBtn.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams switchAccountParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        switchAccountBtn.setLayoutParams(switchAccountParam);
        switchAccountBtn.setText("切换账号");
        switchAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the click does nothing and the timer keeps running. Here the
                // timer is cancelled after onSwitchAccount returns.
                if (listener != null && countDownTimer != null) {
                    dismiss();
                    listener.onSwitchAccount();
                    countDownTimer.cancel();
                }
            }
        });
        layout.addView(switchAccountBtn, layoutParams);
        return layout;
    }

    public LinearLayout createDirectLoginView() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        Button directLoginBtn = new Button(this.context);
        directLoginBtn.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams directLoginParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        directLoginBtn.setLayoutParams(directLoginParam);
        directLoginBtn.setText("直接登录");
        directLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before onLogin keeps the timer from firing onLogin again on this
                // path.
                if (listener != null && countDownTimer != null) {
                    dismiss();
                    countDownTimer.cancel();
                    listener.onLogin();
                }
            }
        });
        layout.addView(directLoginBtn, layoutParams);
        return layout;
    }

    public void setListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    public interface AutoLoginListener {
        void onSwitchAccount();

        void onLogin();
    }
}
