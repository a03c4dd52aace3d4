/*
 * Collects a code typed by the user and hands it to a registered OnConfirmListener. On confirm,
 * empty input or a missing listener shows a toast and leaves the dialog open. Otherwise the
 * listener gets the text and the dialog closes. The close icon dismisses without calling the
 * listener.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 *
 * 补单对话框
 */

public class SupplyOrderDialog extends Dialog {

    private Context context;
    private TextView titleView;
    private Button confirmButton;
    private ImageView closeImage;
    private EditText passwordInput;
    private TextView contentView;
    /**
     * Set through setOnConfirmListener and read only when confirm is tapped, so it can be
     * registered any time before that.
     */
    private OnConfirmListener listener;

    public SupplyOrderDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getResourceId(context, "layout", "console_game_common_supply_order_dialog"), null);
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setMinimumWidth((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        }
        setContentView(view);
        // These lookups must follow setContentView, since Dialog.findViewById searches only the
        // installed content.
        closeImage = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "iv_close"));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_title"));
        contentView = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "tv_content"));
        passwordInput = (EditText) findViewById(ResourceHelper.getResourceId(context, "id", "edit_serect_order"));
        confirmButton = (Button) findViewById(ResourceHelper.getResourceId(context, "id", "btn_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is passed as typed, with no trimming, so "" fails the check but a lone
                // space passes.
                String editPassword = passwordInput.getText().toString();
                if (TextUtils.isEmpty(editPassword) || listener == null) {
                    Toast.makeText(context, "请输入正确的密令!", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    listener.onConfirm(editPassword);
                    dismiss();
                }

            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener l) {
        this.listener = l;
    }

    /**
     * Receives the entered text, which is never empty when this is called.
     */
    public interface OnConfirmListener {
        void onConfirm(String text);
    }

}
