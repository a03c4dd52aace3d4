// Stand-in for the iapppay cashier (not served by any registry): answers every payment cancelled unless a test's
// own call sets it paid; a paid answer is signed over the order data with the key the test gives.
package com.iapppay.alpha.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.alpha.interfaces.callback.IPayResultCallback;

public final class IAppPay {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCELLED = 4;
    /** Only a test sets this: the next payment is then answered paid, signed with this key. */
    public static String payNextWithKey;
    public static String appId;
    public static String lastTransData;
    public static int lastPayType;

    private IAppPay() {
    }

    public static void init(Activity activity, int orientation, String id) {
        appId = id;
    }

    public static void startPay(Activity activity, final String transData, final IPayResultCallback callback, int payType) {
        lastTransData = transData;
        lastPayType = payType;
        final String key = payNextWithKey;
        payNextWithKey = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null) {
                callback.onPayResult(PAY_CANCELLED, null, "cancelled");
            } else {
                callback.onPayResult(PAY_SUCCESS, IAppPayOrderUtils.sign(transData, key), "paid");
            }
        });
    }
}
