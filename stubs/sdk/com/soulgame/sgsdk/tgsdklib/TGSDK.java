// Stand-in for the Yomob TGSDK ad SDK: checks its app id, preloads, and runs each shown ad's events (shown, completed, closed with reward) in order.
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.TGBannerType;

import java.util.HashMap;
import java.util.Map;

public class TGSDK {
    private static String appId;
    private static boolean preloaded;
    private static ITGADListener listener;
    private static int shown;

    public static void initialize(Activity activity, String id, TGSDKServiceResultCallBack callBack) {
        if (TextUtils.isEmpty(id)) {
            appId = null;
            callBack.onFailure(null, "empty app id");
            return;
        }
        appId = id;
        Map<String, String> info = new HashMap<>();
        info.put("appid", id);
        callBack.onSuccess(null, info);
    }

    public static void preloadAd(Activity activity) {
        preloaded = appId != null;
    }

    public static boolean couldShowAd(String sceneId) {
        return preloaded && !TextUtils.isEmpty(sceneId);
    }

    public static void setADListener(ITGADListener adListener) {
        listener = adListener;
    }

    public static void setBannerConfig(String sceneId, TGBannerType type, int x, int y, int width, int height, int interval) {
    }

    public static void showAd(Activity activity, String sceneId) {
        if (listener == null) {
            return;
        }
        if (!couldShowAd(sceneId)) {
            listener.onShowFailed(sceneId, "", "ad not ready");
            return;
        }
        String result = "ad" + (++shown);
        listener.onShowSuccess(sceneId, result);
        listener.onADComplete(sceneId);
        listener.onADClose(sceneId, result, true);
    }

    public static void closeBanner(Activity activity, String sceneId) {
    }

    public static void setDebugModel(boolean debug) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        listener = null;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
