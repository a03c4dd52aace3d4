// Stand-in for the Xiaomi single-player pay SDK (com.xiaomi.hy.dj.HyDJ): Alipay, QQ and WeChat pay.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;

import com.xiaomi.hy.dj.purchase.FeePurchase;

public class HyDJ {
    private static final HyDJ INSTANCE = new HyDJ();
    private static boolean paid;

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        callback.onInitCompleted();
    }

    public static HyDJ getInstance() {
        return INSTANCE;
    }

    /** Makes the next payments answer paid; without this call every payment answers cancelled. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void aliPay(Activity activity, FeePurchase purchase, PayResultCallback callback) {
        answer("ali", purchase, callback);
    }

    public void qqPay(Activity activity, FeePurchase purchase, PayResultCallback callback) {
        answer("qq", purchase, callback);
    }

    public void wxPay(Activity activity, FeePurchase purchase, PayResultCallback callback) {
        answer("wx", purchase, callback);
    }

    private void answer(String way, FeePurchase purchase, PayResultCallback callback) {
        if (paid) {
            callback.onSuccess(way + "_" + purchase.getCpOrderId());
        } else {
            callback.onError(-18004, "cancelled");
        }
    }
}
