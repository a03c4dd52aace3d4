// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk.matrix.Matrix): sign-in, pay, quit dialog, stats and lifecycle.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Matrix {
    private static final String TAG = "Matrix";
    private static boolean paid;

    public static void initInApplication(Application app) {
        Log.i(TAG, "initInApplication " + app.getPackageName());
    }

    /** The SDK is ready at once and asks the game to open the login (2091). */
    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
        callBack.execute(activity, 2091, "");
    }

    /** Makes the next payments answer paid; without this call every payment answers cancelled. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        invokeActivity(activity, intent, callback);
    }

    /** Opens the screen the intent names and answers as the player would: signed in, pay cancelled (unless paid), quit "exit". */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        context.startActivity(intent);
        if (callback == null) {
            return;
        }
        int code = intent.getIntExtra("function_code", 0);
        JSONObject answer = new JSONObject();
        try {
            if (code == 257 || code == 258) {
                JSONObject data = new JSONObject();
                data.put("access_token", "qihoo-" + Integer.toHexString((context.getPackageName() + "/" + code).hashCode()));
                answer.put("errno", 0).put("data", data);
            } else if (code == 1025 || code == 1035 || code == 1036) {
                answer.put("error_code", paid ? 0 : -1).put("error_msg", paid ? "" : "cancelled");
            } else if (code == 2050) {
                answer.put("which", 2);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onFinished(answer.toString());
    }

    public static void statEventInfo(Context context, HashMap<String, String> params) {
        Log.i(TAG, "statEventInfo " + params);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void destroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
