// Stand-in for the 4399 ad union SDK entry: checks the app id; ads load only after a successful init.
package com.mob4399.adunion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {
    private static String appId;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String id, OnAuInitListener listener) {
        if (TextUtils.isEmpty(id)) {
            listener.onFailed("app id missing");
            return;
        }
        appId = id;
        listener.onSucceed();
    }

    /** Why an ad at this position can't load, or null when it can. */
    static String loadError(String posId) {
        if (appId == null) {
            return "ad sdk not initialised";
        }
        return TextUtils.isEmpty(posId) ? "position id missing" : null;
    }
}
