// Stand-in for the Meizu online game SDK (com.meizu.gamesdk.online.core.MzGameCenterPlatform): init, sign-in, pay, role report and exit.
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import java.util.UUID;

public class MzGameCenterPlatform {
    private static String appId;
    private static boolean paid;

    public static void init(Activity activity, String id, String key) {
        appId = id;
    }

    /** Signs in a user whose uid is derived from the app id and the game's package. */
    public static void login(Activity activity, MzLoginListener listener) {
        String uid = String.valueOf(Math.abs((appId + "/" + activity.getPackageName()).hashCode()));
        listener.onLoginResult(0, new MzAccountInfo(uid, UUID.randomUUID().toString()), "");
    }

    /** Makes the next payments answer paid; without this call every payment answers cancelled (2). */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void payOnline(Activity activity, Bundle order, MzPayListener listener) {
        Bundle result = new Bundle();
        result.putString("orderId", order.getString("orderId"));
        listener.onPayResult(paid ? 0 : 2, result, paid ? "" : "cancelled");
    }

    public static void submitRoleInfo(Activity activity, Bundle role) throws Exception {
        Log.i("MzGameCenterPlatform", "submitRoleInfo " + role.getString("roleId") + " level " + role.getInt("roleLevel"));
    }

    /** Answers "exit" (type 1), as if the player confirmed the exit dialog. */
    public static void exitSDK(Activity activity, MzExitListener listener) {
        listener.callback(1, "exit");
    }
}
