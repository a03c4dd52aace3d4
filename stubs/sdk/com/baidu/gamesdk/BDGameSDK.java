// Stand-in for the Baidu online game SDK (com.baidu.gamesdk.BDGameSDK): init, sign-in, pay, float view, exit.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    private static BDGameSDKSetting setting;
    private static String loginUid;
    private static String accessToken;
    private static boolean paid;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;

    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    /** Answers 0 when the setting carries an app key and id, -21 otherwise. */
    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse<Void> response) {
        boolean ok = sdkSetting != null && !TextUtils.isEmpty(sdkSetting.getAppKey()) && sdkSetting.getAppID() > 0;
        setting = ok ? sdkSetting : null;
        response.onResponse(ok ? 0 : -21, ok ? "init success" : "missing app key or id", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    /** Signs in a user whose uid is derived from the app id and the game's package. */
    public static void login(Activity activity, IResponse<Void> response) {
        if (setting == null) {
            response.onResponse(-21, "not initialised", null);
            return;
        }
        loginUid = String.valueOf(Math.abs((setting.getAppID() + "/" + activity.getPackageName()).hashCode()));
        accessToken = UUID.randomUUID().toString();
        response.onResponse(0, "login success", null);
    }

    public static void showFloatView(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    /** The player confirms leaving the game. */
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    /** Makes the next payments answer paid; without this call every payment answers cancelled (-20). */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Activity activity, PayOrderInfo order, String hint, IResponse<PayOrderInfo> response) {
        response.onResponse(paid ? 0 : -20, paid ? "pay success" : "pay cancelled", order);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
