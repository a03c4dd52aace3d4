package com.cydevex.sdk.callback;

import android.app.Dialog;

/**
 * Lets the caller display a dialog and then receive its result.
 */
public interface DialogCallback {

    void showDialog(Dialog dialog);

    void onDialogResult(Dialog dialog, String result);

}
