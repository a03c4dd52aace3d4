// Stand-in for the Lenovo game SDK (not served by any registry): signs in a player built from the app id it was
// given, answers every payment cancelled unless a test's own call sets it paid, and answers "exit" to quit.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class LenovoGameApi {
    public static final int PAY_OK = 1001;
    public static final int PAY_CANCELLED = 1003;
    private static boolean paid;
    public static GamePayRequest lastPay;
    private static String appId;

    private LenovoGameApi() {
    }

    /** Only a test's own call makes the payments answer paid. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void doInit(Activity activity, String id) {
        appId = id;
    }

    public static void doAutoLogin(Activity activity, final IAuthResult result) {
        final String id = appId;
        post(() -> result.onFinished(id != null, id == null ? "not initialised" : "lenovo-st-" + id));
    }

    public static void doPay(Activity activity, String token, GamePayRequest request, final IPayResult result) {
        lastPay = request;
        final boolean paid = LenovoGameApi.paid;
        post(() -> result.onPayResult(paid ? PAY_OK : PAY_CANCELLED, null, paid ? "paid" : "cancelled"));
    }

    public static void doQuit(Activity activity, final IAuthResult result) {
        post(() -> result.onFinished(true, "exit"));
    }
}
