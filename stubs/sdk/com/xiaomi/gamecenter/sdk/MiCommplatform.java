// Stand-in for the Xiaomi game centre SDK (com.xiaomi.gamecenter.sdk.MiCommplatform): sign-in, pay and exit.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static MiAppInfo appInfo;
    private static boolean paid;

    public static void Init(Activity activity, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Makes the next payments answer paid (0); without this call every payment answers failed (-18003). */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Signs in a user whose uid is derived from the app id and the game's package. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String appId = appInfo == null ? "" : appInfo.getAppId();
        String uid = String.valueOf(Math.abs((appId + "/" + activity.getPackageName()).hashCode()));
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(paid ? 0 : -18003);
    }

    /** Answers "exit" (10001), as if the player confirmed the exit dialog. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
