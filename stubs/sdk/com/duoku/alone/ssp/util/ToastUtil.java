// Stand-in for the DuoKu ad SDK's toast helper (com.duoku.alone.ssp.util.ToastUtil).
package com.duoku.alone.ssp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
