// Stand-in for the Bilibili game SDK (com.bsgamesdk.android.BSGameSdk): init, sign-in, pay, role reports and exit.
package com.bsgamesdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;

import java.util.UUID;

public class BSGameSdk {
    private static final String TAG = "BSGameSdk";
    private static final BSGameSdk INSTANCE = new BSGameSdk();
    private static boolean paid;
    private String merchantId;
    private String appId;

    public static void initialize(boolean debug, Activity activity, String merchantId, String appId, String serverId,
                                  String appKey, InitCallbackListener initListener, ExitCallbackListener exitListener) {
        INSTANCE.merchantId = merchantId;
        INSTANCE.appId = appId;
        initListener.onSuccess();
    }

    public static BSGameSdk getInstance() {
        return INSTANCE;
    }

    /** Makes the next payments answer paid; without this call every payment answers cancelled. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The listener is dropped, so onAccountInvalid never fires here, unlike the Bilibili SDK,
     * which keeps it to report an invalid account.
     */
    public void setAccountListener(AccountCallBackListener listener) {
    }

    /** Signs in a user with a numeric uid derived from the merchant and app ids. */
    public void login(CallbackListener listener) {
        String uid = String.valueOf(Math.abs((merchantId + "/" + appId).hashCode()) % 100000000);
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("username", "bili_" + uid);
        bundle.putString("access_token", UUID.randomUUID().toString());
        listener.onSuccess(bundle);
    }

    public void pay(int uid, String userName, String roleName, String serverId, int totalFee, int gameMoney, String orderId,
                    String subject, String body, String extension, String notifyUrl, String sign, OrderCallbackListener listener) {
        if (paid) {
            listener.onSuccess(orderId, "bs_" + orderId);
        } else {
            listener.onFailed(orderId, new BSGameSdkError(6001, "cancelled"));
        }
    }

    /** Answers "exit", as if the player confirmed the exit dialog. */
    public void exit(ExitCallbackListener listener) {
        listener.onExit();
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        Log.i(TAG, "notifyZone " + serverId + " " + roleId);
    }

    public void createRole(String roleName, String roleId) {
        Log.i(TAG, "createRole " + roleId);
    }

    public String sdkVersion() {
        return "stand-in";
    }
}
