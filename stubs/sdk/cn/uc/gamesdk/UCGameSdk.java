// Stand-in for the UC (九游) game SDK (online shell and single-player): init, login, pay, exit and role data, answered as numbered events to the registered receivers' @Subscribe methods on the main thread.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.uc.gamesdk.open.GameParamInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    /** Pay answers unpaid unless a test sets this. */
    private static boolean paid;

    private final List<Object> receivers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gameId;
    private int orderSeq;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Only a test's own call makes pay answer paid. */
    public static void answerPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void registerSDKEventReceiver(cn.gundam.sdk.shell.even.SDKEventReceiver receiver) {
        register(receiver);
    }

    public void registerSDKEventReceiver(cn.uc.gamesdk.even.SDKEventReceiver receiver) {
        register(receiver);
    }

    public void unregisterSDKEventReceiver(cn.gundam.sdk.shell.even.SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void unregisterSDKEventReceiver(cn.uc.gamesdk.even.SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, cn.gundam.sdk.shell.param.SDKParams params) {
        Object info = params.get("gameParams");
        init(info instanceof ParamInfo ? ((ParamInfo) info).getGameId() : 0);
    }

    public void initSdk(Activity activity, cn.uc.gamesdk.param.SDKParams params) {
        Object info = params.get("gameParams");
        init(info instanceof GameParamInfo ? ((GameParamInfo) info).getGameId() : 0);
    }

    public void login(Activity activity, cn.gundam.sdk.shell.param.SDKParams params) {
        if (gameId <= 0) {
            post(5, "sdk not initialised");
            return;
        }
        // The session id is made from the game and the app it is given.
        post(4, "uc_" + gameId + "_" + activity.getPackageName());
    }

    public void pay(Activity activity, cn.gundam.sdk.shell.param.SDKParams params) {
        String amount = required(params, "amount");
        required(params, "accountId");
        required(params, "sign");
        OrderInfo order = new OrderInfo(nextOrderId(), Float.parseFloat(amount), 0);
        // 7 = order made and paid, 8 = the player left the cashier without paying.
        post(paid ? 7 : 8, order);
    }

    public void pay(Activity activity, cn.uc.gamesdk.param.SDKParams params) {
        String cpOrderId = required(params, "cp_order_id");
        String amount = required(params, "order_amount");
        if (!paid) {
            post(8, "pay cancelled: " + cpOrderId);
            return;
        }
        Bundle data = new Bundle();
        try {
            JSONObject response = new JSONObject();
            response.put("cp_order_id", cpOrderId);
            response.put("order_amount", amount);
            response.put("trade_id", nextOrderId());
            data.putString("response", response.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(7, data);
    }

    public void exit(Activity activity, cn.gundam.sdk.shell.param.SDKParams params) {
        post(15, "exit");
    }

    public void exit(Activity activity, cn.uc.gamesdk.param.SDKParams params) {
        post(15, "exit");
    }

    public void submitRoleData(Activity activity, cn.gundam.sdk.shell.param.SDKParams params) {
        required(params, "roleId");
        required(params, "zoneId");
    }

    private void register(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    private void init(int id) {
        if (id <= 0) {
            post(2, "game id missing");
            return;
        }
        gameId = id;
        post(1);
    }

    private String nextOrderId() {
        return "uc" + gameId + "-" + (++orderSeq);
    }

    private static String required(java.util.Map<String, Object> params, String key) {
        Object value = params.get(key);
        if (value == null || value.toString().isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value.toString();
    }

    /** Delivers the event on the main thread to every method annotated with its number. */
    private void post(final int event, final Object... args) {
        final List<Object> targets = new ArrayList<>(receivers);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object receiver : targets) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        if (eventOf(m) == event && m.getParameterTypes().length == args.length) {
                            invoke(receiver, m, args);
                        }
                    }
                }
            }
        });
    }

    private static int eventOf(Method m) {
        cn.gundam.sdk.shell.even.Subscribe shell = m.getAnnotation(cn.gundam.sdk.shell.even.Subscribe.class);
        if (shell != null) {
            return shell.event();
        }
        cn.uc.gamesdk.even.Subscribe single = m.getAnnotation(cn.uc.gamesdk.even.Subscribe.class);
        return single != null ? single.event() : -1;
    }

    private static void invoke(Object receiver, Method m, Object[] args) {
        try {
            m.setAccessible(true);
            m.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
