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
    private static String paidKey;
    public static String appId;
    public static String lastTransData;
    public static int lastPayType;

    private IAppPay() {
    }

    /** Only a test's own call makes the payments answer paid, signed with this key (null: cancelled). */
    public static void answerPaid(String key) {
        paidKey = key;
    }

    public static void init(Activity activity, int orientation, String id) {
        appId = id;
    }

    public static void startPay(Activity activity, final String transData, final IPayResultCallback callback, int payType) {
        lastTransData = transData;
        lastPayType = payType;
        final String key = paidKey;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null) {
                callback.onPayResult(PAY_CANCELLED, null, "cancelled");
            } else {
                callback.onPayResult(PAY_SUCCESS, IAppPayOrderUtils.sign(transData, key), "paid");
            }
        });
    }
}
