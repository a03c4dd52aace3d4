// Stand-in for YSDK's user module: signs in a player built from the platform it is given and keeps the record.
package com.tencent.ysdk.module.user;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserApi {
    private static final UserApi INSTANCE = new UserApi();
    private UserLoginRet record;
    UserListener listener;

    public static UserApi getInstance() {
        return INSTANCE;
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    /** null until a login, as on a device that never signed in */
    public UserLoginRet getLoginRecord() {
        return record;
    }

    public void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        String who = platform.name().toLowerCase();
        ret.open_id = who + "_" + Long.toHexString(System.nanoTime());
        ret.pf = "desktop_m_" + who;
        ret.pf_key = "pfkey_" + ret.open_id;
        ret.token = "token_" + ret.open_id;
        ret.accessToken = "access_" + ret.open_id;
        ret.payToken = "pay_" + ret.open_id;
        record = ret;
        final UserListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.OnLoginNotify(ret));
        }
    }

    public void logout() {
        record = null;
    }
}
