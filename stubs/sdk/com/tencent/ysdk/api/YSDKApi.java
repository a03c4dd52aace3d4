// Stand-in for YSDK (Tencent's app-store game SDK; not served by any registry): sign-in through UserApi, and every
// recharge answered cancelled unless a test's own call sets it paid.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;

public final class YSDKApi {
    public static final String VERSION = "ysdk-stand-in-1";
    private static boolean paid;
    public static String lastRechargeZone;
    public static String lastRechargeValue;

    private YSDKApi() {
    }

    /** Only a test's own call makes the recharges answer paid. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void onCreate(Activity activity) {
    }

    public static void setUserListener(UserListener listener) {
        UserApi.getInstance().setListener(listener);
    }

    public static void login(ePlatform platform) {
        UserApi.getInstance().login(platform);
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ext,
                                final PayListener listener) {
        lastRechargeZone = zoneId;
        lastRechargeValue = saveValue;
        final PayRet ret = new PayRet();
        ret.extendInfo = ext == null ? "" : ext;
        if (paid) {
            ret.payState = 0;
            ret.realSaveNum = parse(saveValue);
        } else {
            ret.payState = 1;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.OnPayNotify(ret));
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
