// Stand-in for the vivo union SDK entry point (com.vivo.unionsdk.open.VivoUnionSDK): sign-in, pay, role report, exit.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {

    /** Result code the union SDK gives when the player leaves the cashier without paying. */
    public static final String CODE_PAY_CANCELLED = "-1";

    private static String appId;
    private static String packageName;
    private static VivoAccountCallback accountCallback;
    private static VivoRoleInfo roleInfo;
    private static boolean paid;

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
        packageName = context.getPackageName();
    }

    /** Tests only: makes the pay calls answer paid (they answer cancelled otherwise). */
    public static void answerPaid(boolean paidAnswer) {
        paid = paidAnswer;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Signs the player in; the account is built from the app id and the game's package. */
    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        final String userName = String.valueOf(Math.abs((appId + ":" + packageName).hashCode()));
        final String authToken = UUID.randomUUID().toString();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoAccountLogin("vivo" + userName, userName, authToken);
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        answerPay(payInfo, callback);
    }

    public static void payNow(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        answerPay(payInfo, callback);
    }

    private static void answerPay(final VivoPayInfo payInfo, final VivoPayCallback callback) {
        final boolean answer = paid;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(payInfo.getTransNo(), answer, answer ? "0" : CODE_PAY_CANCELLED);
            }
        });
    }

    /** The player confirms the exit prompt. */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
