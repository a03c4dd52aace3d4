/*
 * Builds a modal loading dialog from a layout and a style resource looked up by name, with a tip
 * message. The builder collects the message and the cancel flag, and create inflates the layout,
 * puts the message into its tipTextView and applies the flags to a new LoadingDialog.
 */
package com.cydevex.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldeza.game.common.sdk.util.ResourceHelper;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class LoadingDialogBuilder {
        private Context context;
        private String message;
        /**
         * No setter changes showTip or canceledOnTouchOutside, so the tip is always shown and a
         * touch outside never dismisses the dialog.
         */
        private boolean showTip = true;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(ResourceHelper.getResId(context,
                    "layout", "console_loading_dialog"), null);
            // Layout, style and view ids are resolved by name through ResourceHelper each time
            // create runs.
            LoadingDialog dialog = new LoadingDialog(context,
                    ResourceHelper.getResId(context, "style",
                            "ConsoleGameLoaddingDialog"));
            TextView tv = (TextView) layout.findViewById(ResourceHelper
                    .getResId(context, "id", "tipTextView"));
            if (showTip) {
                tv.setText(message);
            } else {
                tv.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Defaults to not cancelable, so the back key leaves it open unless
            // setCancelable(true) was called.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            return dialog;
        }
    }
}
