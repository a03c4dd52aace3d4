/*
 * Shows a login-method picker with WeChat and QQ options side by side. Each option is a vertical
 * icon-and-label column. Tapping anywhere on a column dismisses the dialog and calls the matching
 * listener method, if a listener is set. A visitor option is built the same way, but it is never
 * placed in the layout, so onVisitorLogin cannot be reached from this dialog. The back key press
 * is consumed, and outside touches do not dismiss the dialog. The layout sets a minimum width from
 * the screen width and the current orientation.
 */
package com.veldeza.game.common.channels.ysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.game.common.sdk.util.ResourceHelper;

public class LoginTypeDialog extends Dialog {
    private Context context;
    private LoginTypeListener listener;

    public LoginTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();

    }


    /**
     * 初始化布局
     */
    private void initLayout() {
        // Runs from onCreate. The no-title request must come before the setContentView call at the
        // end of this method.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(ResourceHelper.getResourceId(context, "drawable", "com_tencent_ysdk_login_dialog_bg"));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout weixinView = createWechatView();
        LinearLayout qqLayout = createQqView();
        // 游客登录视图只创建，不加入布局
        createVisitorView();
        // Both columns share one params object with zero width and weight 1, so they split the row
        // width evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        layout.addView(weixinView, params);
        layout.addView(qqLayout, params);

        int orientation = context.getResources().getConfiguration().orientation;
        // setMinimumHeight takes pixels, so this is 300 px whatever the screen density.
        layout.setMinimumHeight(300);
        // Landscape uses half the display width and portrait uses 80%. For example, a 1080 px
        // display in portrait gives 864 px, and a 2340 px display in landscape gives 1170 px. Any
        // other orientation value sets no minimum width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }

        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key press, so the dialog is not closed that way; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The click listener is on the whole column, so tapping the icon or the label both count.
     */
    private LinearLayout createWechatView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView loginTypeImg = new ImageView(context);
        loginTypeImg.setImageResource(
                ResourceHelper.getResourceId(context, "drawable", "com_tencent_ysdk_wechat_login_icon")
        );
        TextView messageView = new TextView(this.context);
        messageView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        messageView.setLayoutParams(textParam);
        messageView.setText("微信登录");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    listener.onWechatLogin();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        layout.addView(loginTypeImg, layoutParams);
        layout.addView(messageView, layoutParams);
        return layout;
    }

    /**
     * Same structure as the WeChat column; only the icon name, the label and the listener method
     * differ.
     */
    private LinearLayout createQqView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView loginTypeImg = new ImageView(context);
        loginTypeImg.setImageResource(
                ResourceHelper.getResourceId(context, "drawable", "com_tencent_ysdk_qq_login_icon")
        );
        TextView messageView = new TextView(this.context);
        messageView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        messageView.setLayoutParams(textParam);
        messageView.setText("QQ登录");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onQqLogin();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        layout.addView(loginTypeImg, layoutParams);
        layout.addView(messageView, layoutParams);
        return layout;
    }

    /**
     * Builds the same column for visitor login, but initLayout discards the returned view.
     */
    private LinearLayout createVisitorView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView loginTypeImg = new ImageView(context);
        loginTypeImg.setImageResource(
                ResourceHelper.getResourceId(context, "drawable", "com_tencent_ysdk_visitor_login_icon")
        );
        TextView messageView = new TextView(this.context);
        messageView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        messageView.setLayoutParams(textParam);
        messageView.setText("游客登录");
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onVisitorLogin();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        layout.addView(loginTypeImg, layoutParams);
        layout.addView(messageView, layoutParams);
        return layout;
    }

    /**
     * Read at click time, so it can be set any time before the user taps an option.
     */
    public void setListener(LoginTypeListener listener) {
        this.listener = listener;
    }

    /**
     * A method is called only after the dialog has already been dismissed.
     */
    public interface LoginTypeListener {
        void onWechatLogin();

        void onQqLogin();

        void onVisitorLogin();
    }
}
