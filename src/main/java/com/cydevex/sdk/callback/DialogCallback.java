package com.cydevex.sdk.callback;

import android.app.Dialog;

/**
 * Receives clicks on TipsDialog's buttons. Neither button dismisses the dialog by itself.
 */
public interface DialogCallback {

    void onRightButton(Dialog dialog);

    void onLeftButton(Dialog dialog, String result);

}
