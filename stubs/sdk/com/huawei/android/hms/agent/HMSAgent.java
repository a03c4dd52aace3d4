// Stand-in for Huawei's HMS Agent (not served by any registry): connects at once, signs in a player built from the
// app it was given, and answers every payment unpaid (cancelled) unless a test's own call sets it paid.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
    private static Application application;

    private HMSAgent() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        final int code = application == null ? AgentResultCode.HMSAGENT_NO_INIT : AgentResultCode.HMSAGENT_SUCCESS;
        post(() -> handler.onConnect(code));
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        post(() -> handler.onResult(AgentResultCode.HMSAGENT_SUCCESS));
    }

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int HMSAGENT_NO_INIT = -1000;
        public static final int RESULT_CANCELLED = 30000;
    }

    public static final class Game {
        public static boolean floatWindowShown;
        public static GamePlayerInfo savedPlayer;

        public static void login(final LoginHandler handler, int forceLogin) {
            final GameUserData user = new GameUserData("hw_" + Math.abs(application.getPackageName().hashCode()),
                    System.currentTimeMillis());
            post(() -> handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, user));
        }

        public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
            savedPlayer = info;
            post(() -> handler.onResult(AgentResultCode.HMSAGENT_SUCCESS));
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }
    }

    public static final class Pay {
        private static String paidKey;
        public static PayReq lastRequest;

        /** Only a test's own call makes the payments answer paid, signed with this key (null: cancelled). */
        public static void answerPaid(String key) {
            paidKey = key;
        }

        public static void pay(PayReq req, final PayHandler handler) {
            lastRequest = req;
            final PayResultInfo info = new PayResultInfo(req.requestId);
            final String key = paidKey;
            if (key == null) {
                info.setErrMsg("cancelled");
                post(() -> handler.onResult(AgentResultCode.RESULT_CANCELLED, info));
            } else {
                info.setSign(PaySignUtil.sign(info, key));
                post(() -> handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, info));
            }
        }
    }

    public static final class Push {
        public static void getToken(final GetTokenHandler handler) {
            post(() -> handler.onResult(AgentResultCode.HMSAGENT_SUCCESS));
        }
    }
}
