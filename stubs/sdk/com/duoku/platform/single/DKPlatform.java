// Stand-in for the DuoKu single-player platform (com.duoku.platform.single.DKPlatform): init, sign-in, pay centre, exit, statistics.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final DKPlatform INSTANCE = new DKPlatform();
    private boolean initialised;
    private boolean paid;

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    public void invokeBDInitApplication(Application application) {
        Log.i(TAG, "invokeBDInitApplication " + application.getPackageName());
    }

    /** Init is done at once: function_code 5001. */
    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        initialised = true;
        callBack.onResponse(json("function_code", 5001));
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "invokeBDInit");
    }

    /** Signs in (7000) a user whose uid is derived from the game's package; refused (7001) before init. */
    public void invokeBDLogin(Activity activity, IDKSDKCallBack callBack) {
        if (!initialised) {
            callBack.onResponse(json("function_code", 7001));
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("function_code", 7000);
            answer.put("bd_uid", String.valueOf(Math.abs(activity.getPackageName().hashCode())));
            answer.put("bd_token", UUID.randomUUID().toString());
            answer.put("bd_oauthid", "");
            callBack.onResponse(answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse(json("function_code", 5001));
    }

    /** Makes the next payments answer paid (3010); without this call every payment answers cancelled (3012). */
    public void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object cmmmData, Object cmgbData, IDKSDKCallBack callBack) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("function_status_code", paid ? 3010 : 3012);
            if (paid) {
                answer.put("bd_order_id", UUID.randomUUID().toString());
                answer.put("bd_order_product_id", props.getPropsId());
                answer.put("bd_order_price", props.getPrice());
            }
            callBack.onResponse(answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player confirms leaving the game. */
    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("exit");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    private static String json(String key, int value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
