// Stand-in for the 4399 online operate SDK: init, sign-in (a user built from the game key and app), recharge (unpaid unless a test sets it), quit ("exit") and destroy.
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();
    /** Recharge answers unpaid unless a test sets this. */
    private static boolean paid;

    private OperateCenterConfig config;
    private boolean initialised;
    private String server;

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    /** Only a test's own call makes recharge answer paid. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        initialised = config != null && !TextUtils.isEmpty(config.getGameKey());
        // Nobody is signed in at start.
        listener.onInitFinished(false, null);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        if (!initialised) {
            listener.onLoginFinished(false, 1, null);
            return;
        }
        String uid = "4399_" + Integer.toHexString((config.getGameKey() + activity.getPackageName()).hashCode());
        listener.onLoginFinished(true, 0, new User(uid, UUID.randomUUID().toString()));
    }

    public void recharge(Activity activity, int amountYuan, String orderId, String productName,
                         OnRechargeFinishedListener listener) {
        if (!initialised || amountYuan <= 0 || TextUtils.isEmpty(orderId)) {
            listener.onRechargeFinished(false, 2, "invalid recharge");
        } else if (paid) {
            listener.onRechargeFinished(true, 0, "paid " + amountYuan + " for " + orderId);
        } else {
            listener.onRechargeFinished(false, 3, "cancelled");
        }
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(true);
    }

    public void destroy() {
        initialised = false;
    }

    public interface OnInitGloabListener {
        void onInitFinished(boolean isLoggedIn, User user);

        void onUserAccountLogout(boolean success, int resultCode);

        void onSwitchUserAccountFinished(boolean success, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean success);
    }
}
