// Stand-in for the Meizu single-player game SDK (com.meizu.gamesdk.offline.core.MzGameCenterPlatform): init, sign-in and pay.
package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.os.Bundle;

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

    public static void onActivityCreate(Activity activity) {
    }

    /** Makes the next payments answer paid; without this call every payment answers cancelled (2). */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void singlePay(Activity activity, Bundle order, MzPayListener listener) {
        Bundle result = new Bundle();
        result.putString("orderId", order.getString("orderId"));
        listener.onPayResult(paid ? 0 : 2, result, paid ? "" : "cancelled");
    }
}
