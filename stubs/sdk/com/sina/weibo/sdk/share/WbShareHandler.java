// Stand-in for the old Weibo SDK's WbShareHandler (com.sina.weibo.sdk.share): Weibo is there only when the package
// com.sina.weibo is installed; a share opens Weibo for a result, and Weibo's answer (the intent extra KEY_RESULT:
// RESULT_SUCCESS, RESULT_CANCEL or RESULT_FAIL) reaches the callback through doResultIntent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
    public static final String KEY_RESULT = "wb_share_result";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;
    public static final int REQUEST_CODE = 765;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE);
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("image", message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            intent.putExtra("title", message.mediaObject.title);
            intent.putExtra("url", message.mediaObject.actionUrl);
            intent.putExtra("thumb", message.mediaObject.thumbData);
        }
        if (WbSdk.getAuthInfo() != null) {
            intent.putExtra("app_key", WbSdk.getAuthInfo().getAppKey());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Reads Weibo's answer; an intent without one (another screen's result) is left alone. */
    public boolean doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(KEY_RESULT) || callback == null) {
            return false;
        }
        switch (intent.getIntExtra(KEY_RESULT, RESULT_FAIL)) {
            case RESULT_SUCCESS:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
        return true;
    }
}
