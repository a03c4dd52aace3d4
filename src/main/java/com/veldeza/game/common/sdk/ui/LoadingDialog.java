/*
 * Builds a loading dialog from a message, a cancel flag and a style resolved by name. Builder
 * collects the settings, and build inflates the layout and applies them to a new LoadingDialog,
 * which adds nothing to Dialog itself.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 加载提示框
 *
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * When false, build hides the message view with GONE, which also frees its space, instead
         * of setting text.
         */
        private boolean showMessage = true;
        /**
         * By default neither the back key nor a touch outside closes the dialog, unless
         * setCancelable(true) is called.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(ResourceHelper.getResourceId(context, "layout",
                    "console_game_common_loading_dialog_layout"), null);
            TextView tipTextView = (TextView) view.findViewById(ResourceHelper.getResourceId(context, "id", "tipTextView"));

            if (showMessage) {
                // A null message, which is what remains when setMessage is never called, shows as
                // empty text.
                tipTextView.setText(message);
            } else {
                tipTextView.setVisibility(View.GONE);
            }

            LoadingDialog dialog = new LoadingDialog(context, ResourceHelper.getResourceId(context, "style",
                    "ConsoleGameCommonLoaddingDialog"));
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
