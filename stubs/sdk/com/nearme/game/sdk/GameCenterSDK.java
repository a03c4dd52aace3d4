// Stand-in for the OPPO game centre SDK entry point (com.nearme.game.sdk.GameCenterSDK): sign-in, pay, role report, exit.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {

    /** Result code the game centre gives when the player leaves the pay screen without paying. */
    public static final int CODE_PAY_CANCELLED = 1004;

    private static GameCenterSDK instance;
    private static boolean paid;

    private final String appSecret;
    private final String packageName;
    private String ssoid;
    private String token;

    private GameCenterSDK(String appSecret, Context context) {
        this.appSecret = appSecret;
        this.packageName = context.getPackageName();
    }

    public static void init(String appSecret, Context context) {
        instance = new GameCenterSDK(appSecret, context);
    }

    public static GameCenterSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("GameCenterSDK.init was not called");
        }
        return instance;
    }

    /** Tests only: makes the pay calls answer paid (they answer cancelled otherwise). */
    public static void answerPaid(boolean paidAnswer) {
        paid = paidAnswer;
    }

    /** Signs the player in; the account id is built from the app secret and the game's package. */
    public void doLogin(Activity activity, final ApiCallback callback) {
        ssoid = String.valueOf(Math.abs((appSecret + ":" + packageName).hashCode()));
        token = UUID.randomUUID().toString();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("登录成功");
            }
        });
    }

    public void doGetTokenAndSsoid(final ApiCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ssoid == null) {
                    callback.onFailure("未登录", 1001);
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", token);
                    json.put("ssoid", ssoid);
                    callback.onSuccess(json.toString());
                } catch (JSONException e) {
                    callback.onFailure(e.getMessage(), -1);
                }
            }
        });
    }

    public void doSinglePay(Activity activity, final PayInfo payInfo, final SinglePayCallback callback) {
        answerPay(payInfo, callback);
    }

    public void doPay(Activity activity, final PayInfo payInfo, final ApiCallback callback) {
        answerPay(payInfo, callback);
    }

    private void answerPay(final PayInfo payInfo, final ApiCallback callback) {
        final boolean answer = paid;
        post(new Runnable() {
            @Override
            public void run() {
                if (answer) {
                    callback.onSuccess("支付成功：" + payInfo.getOrder());
                } else {
                    callback.onFailure("支付取消", CODE_PAY_CANCELLED);
                }
            }
        });
    }

    public void doReportUserGameInfoData(final ReportUserGameInfoParam param, final ApiCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ssoid == null) {
                    callback.onFailure("未登录", 1001);
                } else {
                    callback.onSuccess("角色信息已上报：" + param.getRoleId());
                }
            }
        });
    }

    /** The player confirms the exit prompt. */
    public void onExit(Activity activity, final GameExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.exitGame();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
