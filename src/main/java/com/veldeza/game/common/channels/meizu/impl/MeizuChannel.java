/*
 * Connects the game's common channel interface to the Meizu game SDK, with an aggregation server
 * in between. initWithCallback must run first. It fetches server config, keeps the app
 * credentials, ad scenes and an online/offline flag, then starts either the offline or the online
 * platform and logs in. The channel login token is exchanged through LoginRequest for a common
 * user id. That id, the channel uid, isOnline, expand, sceneMap and roleBean are instance state
 * that the later calls read: payments, role reports, ad display, gift codes, rebates and
 * secret-code orders. All results reach the game through the CommonSDKApiCallBack saved at init,
 * and any failure during init opens a retry dialog that reruns the whole init.
 */
package com.veldeza.game.common.channels.meizu.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅族渠道接入类
 */
public class MeizuChannel implements ChannelPlugin {

    /**
     * Activity saved by initWithCallback. showTipDialog and the gift-code toasts use it instead of
     * the activity passed to each call, so it must be set before they run.
     */
    private Activity activity;

    /**
     * Kept, together with callBack, so the retry dialog can call initWithCallback again with the
     * same arguments. callBack is the only route by which results reach the game.
     */
    private CommonInitBean initBean;
    private CommonSDKApiCallBack callBack;

    /**
     * Read from package_cfg in the init response and passed unchanged to the platform init call of
     * the chosen mode.
     */
    private String appId;
    private String appKey;
    /**
     * Decides the offline or online branch in init, pay2, submitRoleInfo, logout, setAccountInfo,
     * isLoggedIn and getUserId. It is 0 until the init response is parsed, so before that every
     * one of these methods takes the offline branch.
     */
    private int isOnline;//0==单机，1==网游
    /**
     * The uuid returned by the server login, also saved under "common_user_id_key". Every server
     * request in this class sends it as the uuid.
     */
    private String commonUserId;
    /**
     * The uid from the channel login result. It is null until login succeeds, yet later requests
     * send it as the user id.
     */
    private String channelUserId;
    /**
     * Set only by submitRoleInfo in online mode. It stays null in offline mode and before a role
     * is reported, and it is still passed to the gift-code, ad and FAQ requests.
     */
    private CommonRoleBean roleBean;
    /**
     * Created only on the online init path. onStop, onRestart and onBackPressed check it for null,
     * so in offline mode those hooks do nothing for it.
     */
    private MzGameBarPlatform gameBarPlatform;

    /**
     * The value 1 turns on parsing of scene_cfg into sceneMap. Any other value leaves sceneMap
     * null.
     */
    private int adStatus;
    /**
     * Ad scenes keyed by cp_scene_id exactly as received, without trimming. It is null when ads
     * are off or before init, and logEvent and showFloatWindow treat null or empty as an ad
     * failure.
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * Built lazily by the first showFloatWindow call that finds a scene. The lifecycle hooks
     * forward pause, resume and destroy to it once it exists.
     */
    private MeizuAdManager adController;
    /**
     * Taken from the init response and sent as expand with the ad requests, and as the ad source
     * of the ad manager.
     */
    private int expand;

    /**
     * Does nothing here; all setup waits for the server config fetched in initWithCallback.
     */
    @Override
    public void initSdk(Activity activity) {
    }

    /**
     * Stores the device location in shared preferences under "location_key", then starts the Bugly
     * crash reporter with the application context.
     */
    @Override
    public void initApplication2(Application application) {
        String location = LocationUtils.getLocations(application);
        // An empty or null location is replaced, so the stored value is always a non-empty string,
        // "0,0" when nothing was found.
        if (TextUtils.isEmpty(location)) {
            location = "0,0";
        }
        SPUtils.put(application, "location_key", location);
        //上报bugly
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    /**
     * Does nothing here; the application context needs no setup for this channel.
     */
    @Override
    public void initApplicationContext(Application application) {
    }

    /**
     * Does nothing here; no activity result is routed to the channel SDK.
     */
    @Override
    public void onActivityResult2(Activity activity, int i, int i1, Intent intent) {
    }

    /**
     * Does nothing here; permission results are not handled by this channel.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {
    }

    /**
     * Runs in two stages. InitRequest fetches channel config, and the platform for the configured
     * mode is then started with a login. A successful login is confirmed by LoginRequest before
     * callBack.initFinish fires. Any JSON or server error along the way opens showTipDialog, whose
     * retry repeats both stages.
     */
    @Override
    public void initWithCallback(Activity activity, final CommonInitBean initBean, final CommonSDKApiCallBack apiCallBack) {
        // These are stored before the request so the async callbacks and the retry dialog see the
        // current arguments. A retry overwrites them with the same values.
        this.activity = activity;
        this.initBean = initBean;
        this.callBack = apiCallBack;

        InitRequest initRequest = new InitRequest();
        initRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String status, final String message) {
                // the response carries the channel app key, so only the status is logged
                LogUtils.d("code = " + status);
                try {
                    // getJSONObject, getInt and getString throw JSONException when a key is
                    // missing or has the wrong type. The outer catch then shows the retry dialog,
                    // and neither platform is started.
                    final JSONObject dataObj = new JSONObject(message);
                    JSONObject packageObj = dataObj.getJSONObject("package_cfg");
                    isOnline = dataObj.getInt("is_online");
                    adStatus = dataObj.getInt("ad_status");
                    expand = dataObj.getInt("expand");

                    appId = packageObj.getString("app_id");
                    appKey = packageObj.getString("app_key");

                    // A malformed scene entry ends the loop early, but that JSONException is only
                    // logged here. Scenes parsed before it stay in the map and init continues to
                    // the platform login.
                    if (adStatus == 1) {//开启广告
                        try {
                            JSONArray adArray = dataObj.optJSONArray("scene_cfg");
                            // Each init run builds a fresh map, so a retry discards the scenes of
                            // the previous attempt.
                            sceneMap = new HashMap<>();
                            // A missing scene_cfg gives null from optJSONArray, which the loop
                            // condition handles by leaving the map empty.
                            for (int i = 0; adArray != null && i < adArray.length(); i++) {
                                JSONObject jsonObject = adArray.getJSONObject(i);
                                String cpSceneId = jsonObject.getString("cp_scene_id");
                                String sceneId = jsonObject.getString("scene_id");
                                String adType = jsonObject.getString("ad_type");
                                int orientation = jsonObject.getInt("orientation");//屏幕方向

                                SceneBean scene = new SceneBean();
                                // The bean holds trimmed ids, but the map key below is the raw
                                // cp_scene_id. Callers must therefore pass the id exactly as the
                                // server sent it, spaces included.
                                scene.setSceneId(sceneId.trim());
                                scene.setType(adType);
                                scene.setCpSceneId(cpSceneId.trim());
                                scene.setOrientation(orientation);

                                sceneMap.put(cpSceneId, scene);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    // Offline mode is chosen when is_online is 0, and online mode for any other
                    // value.
                    if (isOnline == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                        // The offline platform class is initialised with the server credentials,
                        // and login starts right after in the same callback.
                        MzGameCenterPlatform.init(activity, appId, appKey);//单机模式初始化
                        MzGameCenterPlatform.login(activity, new MzLoginListener() {
                            @Override
                            public void onLoginResult(int code, MzAccountInfo mzAccountInfo, String errorMsg) {
                                // Code 0 starts the server login, codes 2 and -1 end init with
                                // that code, and any other code opens the retry dialog.
                                switch (code) {
                                    case 0:
                                        channelUserId = mzAccountInfo.getUid();//用户id
                                        String token = mzAccountInfo.getSession();//用户token

                                        // Sends the uuid kept from an earlier run, or "0" on first
                                        // launch, so the server can answer with the same or a new
                                        // uuid.
                                        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");

                                        LoginRequest loginRequest = new LoginRequest();
                                        loginRequest.setUserId(channelUserId);
                                        loginRequest.setUuid(commonUserId);
                                        loginRequest.setToken(token);
                                        loginRequest.request(activity, new ResultCallback() {
                                            @Override
                                            public void onSuccessMessage(String status, String message) {
                                                LogUtils.d("code = " + status + "," + "message = " + message);
                                                try {
                                                    JSONObject dataObj = new JSONObject(message);
                                                    commonUserId = dataObj.getString("uuid");

                                                    SPUtils.put(activity, "common_user_id_key", commonUserId);
                                                    // The game receives code as the server status, a
                                                    // fixed message, and data holding the whole login
                                                    // response object.
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("code", status);
                                                    obj.put("message", "初始化成功");
                                                    obj.put("data", dataObj);

                                                    Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();
                                                    // The offline platform's activity-create hook is
                                                    // called before initFinish on success, and also on
                                                    // the cancel and logout paths below.
                                                    MzGameCenterPlatform.onActivityCreate(activity);
                                                    callBack.initFinish(obj.toString());
                                                } catch (Exception e) {
                                                    LogUtils.e(e);
                                                    // A login response without "uuid" or with bad JSON
                                                    // lands here. The retry reruns platform init and
                                                    // login from the start.
                                                    showTipDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                                }
                                            }

                                            @Override
                                            public void onErrorMessage(String status, String message) {
                                                LogUtils.e("code = " + status + "," + "message = " + message);
                                                showTipDialog("提示", "融合服务器登录接口：" + message);
                                            }
                                        });
                                        break;

                                    // In offline mode a cancelled login still completes init,
                                    // reporting code 2 through initFinish instead of closing the
                                    // app.
                                    case 2:
                                        Toast.makeText(activity, "取消登录", Toast.LENGTH_SHORT).show();
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("code", 2);
                                            obj.put("message", "取消登录");

                                            MzGameCenterPlatform.onActivityCreate(activity);
                                            callBack.initFinish(obj.toString());
                                        } catch (Exception e) {
                                            LogUtils.e(e);
                                        }
                                        break;

                                    // Treated like cancel, but reported with code -1.
                                    case -1:
                                        Toast.makeText(activity, "退出登录", Toast.LENGTH_SHORT).show();
                                        try {
                                            JSONObject obj = new JSONObject();
                                            obj.put("code", -1);
                                            obj.put("message", "退出登录");

                                            MzGameCenterPlatform.onActivityCreate(activity);
                                            callBack.initFinish(obj.toString());
                                        } catch (Exception e) {
                                            LogUtils.e(e);
                                        }
                                        break;

                                    // Any other login code, for example 1, shows the retry dialog
                                    // rather than reporting to the game.
                                    default:
                                        showTipDialog("提示", "魅族渠道单机SDK登录失败!");
                                        break;
                                }
                            }
                        });
                    } else {
                        // The game bar is built and given its create hook before the online
                        // platform is initialised. The 3 is passed as given.
                        gameBarPlatform = new MzGameBarPlatform(activity, 3);

                        gameBarPlatform.onActivityCreate();
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                        // The fully qualified name picks the online platform class, because the
                        // imported simple name MzGameCenterPlatform is the offline one.
                        com.meizu.gamesdk.online.core.MzGameCenterPlatform.init(activity, appId, appKey);//网游模式初始化
                        com.meizu.gamesdk.online.core.MzGameCenterPlatform.login(activity, new MzLoginListener() {
                            @Override
                            public void onLoginResult(int code, MzAccountInfo mzAccountInfo, String errorMsg) {
                                switch (code) {
                                    case 0:
                                        channelUserId = mzAccountInfo.getUid();//用户id
                                        String token = mzAccountInfo.getSession();//用户token
                                        // Same uuid exchange as the offline path. The only
                                        // difference on success is that no platform
                                        // activity-create hook is called.
                                        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");

                                        LoginRequest loginRequest = new LoginRequest();
                                        loginRequest.setUserId(channelUserId);
                                        loginRequest.setUuid(commonUserId);
                                        loginRequest.setToken(token);
                                        loginRequest.request(activity, new ResultCallback() {
                                            @Override
                                            public void onSuccessMessage(String status, String message) {
                                                LogUtils.d("code = " + status + "," + "message = " + message);
                                                try {
                                                    JSONObject dataObj = new JSONObject(message);
                                                    commonUserId = dataObj.getString("uuid");

                                                    SPUtils.put(activity, "common_user_id_key", commonUserId);
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("code", status);
                                                    obj.put("message", "初始化成功");
                                                    obj.put("data", dataObj);

                                                    Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();
                                                    callBack.initFinish(obj.toString());
                                                } catch (Exception e) {
                                                    LogUtils.e(e);
                                                    showTipDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                                }
                                            }

                                            @Override
                                            public void onErrorMessage(String status, String message) {
                                                LogUtils.e("code = " + status + "," + "message = " + message);
                                                showTipDialog("提示", "融合服务器登录接口：" + message);
                                            }
                                        });
                                        break;

                                    // In online mode a cancelled login finishes the activity and
                                    // kills the process, and initFinish is never called.
                                    case 2:
                                        Toast.makeText(activity, "取消登录", Toast.LENGTH_SHORT).show();
                                        activity.finish();
                                        Process.killProcess(Process.myPid());

                                        break;

                                    // Logout during online login ends the process in the same way
                                    // as cancel.
                                    case -1:
                                        Toast.makeText(activity, "退出登录", Toast.LENGTH_SHORT).show();
                                        activity.finish();
                                        Process.killProcess(Process.myPid());

                                        break;

                                    // Other online login codes open the retry dialog.
                                    default:
                                        showTipDialog("提示", "魅族渠道网游SDK登录失败!");
                                        break;
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    showTipDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            // A failed init request, from the network or the server, opens the retry dialog with
            // the server's message appended.
            @Override
            public void onErrorMessage(String status, String message) {
                LogUtils.e("code = " + status + "," + "message = " + message);
                showTipDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * Shows a dialog whose retry button dismisses it and reruns initWithCallback with the stored
     * activity, initBean and callBack. Each init-stage failure therefore loops until init succeeds
     * or the user leaves the dialog open. The listener reads the local dialog, which Java allows
     * because it is effectively final.
     */
    private void showTipDialog(String title, String content) {
        RetryTipsDialog dialog = new RetryTipsDialog(activity, title, content);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                initWithCallback(activity, initBean, callBack);
            }
        });
        dialog.show();
    }

    /**
     * Treats message as a gift code and redeems it with the stored role and both user ids. On
     * success the raw server response is passed to callBack.exchangeGift; on failure only a toast
     * with the server message is shown.
     */
    @Override
    public void setExtraData(final Activity activity, String message) {
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setRoleInfo(roleBean);
        giftCodeRequest.setUserId(channelUserId);
        giftCodeRequest.setUuid(commonUserId);
        giftCodeRequest.setGiftCode(message);
        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String status, String message) {
                LogUtils.d("code = " + status + "," + "message = " + message);
                // The toast uses the activity saved at init, not the activity parameter of this
                // method.
                Toast.makeText(MeizuChannel.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();

                callBack.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String status, String message) {
                LogUtils.e("code = " + status + "," + "message = " + message);
                Toast.makeText(MeizuChannel.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing here; resume events are forwarded through onRestart instead.
     */
    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Does nothing here; pause events are forwarded through onStop instead.
     */
    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Does nothing here; new intents are not passed to the channel SDK.
     */
    @Override
    public void onNewIntent2(Activity activity, Intent intent) {
    }

    /**
     * Creates an order on the server, whose response carries signed channel parameters in "ext",
     * then opens the channel payment of the current mode. Only a channel result code of 0 reaches
     * callBack.payComplete. Other codes and any JSON error only show toasts, so the game gets no
     * callback for them.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfo) {
        // When ChannelGuard.isBlocked() returns true, the method returns at once and no callback
        // is made.
        if (ChannelGuard.isBlocked()) return;
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        payOrderRequest.setUserId(channelUserId);
        payOrderRequest.setUuid(commonUserId);
        payOrderRequest.setPayInfo(payInfo);
        payOrderRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String status, String message) {
                LogUtils.d("code = " + status + "," + "message = " + message);
                if (isOnline == 0) {
                    try {
                        JSONObject dataObj = new JSONObject(message);
                        JSONObject extObj = dataObj.getJSONObject("ext");

                        // The server order id is read before the payment starts and captured for
                        // the success JSON. It is not available from the result bundle that
                        // singlePay returns.
                        final String platformOrderId = dataObj.getString("order_id");

                        String payAppId = extObj.getString("app_id");
                        String cpOrderId = extObj.getString("cp_order_id");
                        String productId = extObj.getString("product_id");
                        String productSubject = extObj.getString("product_subject");
                        String productBody = extObj.getString("product_body");
                        String totalPrice = extObj.getString("total_price");
                        // create_time must be a JSON number that fits a long, and pay_type must be
                        // an int. Otherwise a JSONException is thrown and the catch below only
                        // shows a toast.
                        long createTime = extObj.getLong("create_time");
                        int payType = extObj.getInt("pay_type");
                        String userInfo = extObj.getString("user_info");
                        String sign = extObj.getString("sign");
                        String signType = extObj.getString("sign_type");


                        // Maps server fields to the offline SDK's keys. For example, cp_order_id
                        // goes under "orderId", user_info under "cpInfo" and total_price under
                        // "amount".
                        Bundle bundle = new Bundle();

                        bundle.putString("orderAppid", payAppId);
                        bundle.putString("cpInfo", userInfo);
                        bundle.putString("amount", totalPrice);
                        bundle.putString("orderId", cpOrderId);
                        bundle.putString("productBody", productBody);
                        bundle.putString("productId", productId);
                        bundle.putString("productSubject", productSubject);
                        bundle.putInt("payType", payType);
                        bundle.putString("sign", sign);
                        bundle.putString("signType", signType);
                        bundle.putLong("createTime", createTime);

                        MzGameCenterPlatform.singlePay(activity, bundle, new MzPayListener() {
                            @Override
                            public void onPayResult(int code, Bundle result, String errorMsg) {
                                // The result bundle may be null, in which case cpOrderId stays
                                // null and the toasts below show "null" after the colon.
                                String cpOrderId = null;
                                if (result != null) {
                                    cpOrderId = result.getString("orderId");
                                }

                                switch (code) {
                                    case 0:
                                        try {
                                            // The success JSON sent to the game, for example
                                            // {"code":0,"order_id":"<server
                                            // order>","cp_order_id":"<from result>"}.
                                            JSONObject obj = new JSONObject();
                                            obj.put("code", code);
                                            obj.put("order_id", platformOrderId);
                                            obj.put("cp_order_id", cpOrderId);

                                            callBack.payComplete(obj.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                        break;

                                    case -1:
                                        Toast.makeText(activity, "短信支付" + ":" + cpOrderId, Toast.LENGTH_SHORT).show();
                                        break;

                                    case 2:
                                        Toast.makeText(activity, "用户取消" + ":" + cpOrderId, Toast.LENGTH_SHORT).show();
                                        break;

                                    case 6:
                                        Toast.makeText(activity, "重复支付" + ":" + cpOrderId, Toast.LENGTH_SHORT).show();
                                        break;

                                    // For code 5 the SDK's error text is shown alone, while the
                                    // default case shows the code and the text together.
                                    case 5:
                                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                                        LogUtils.e(errorMsg);
                                        break;

                                    default:
                                        LogUtils.e(code + "," + errorMsg);
                                        Toast.makeText(activity, code + "," + errorMsg, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        Toast.makeText(activity, "支付失败：融合服务器下单接口数据异常!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Online orders add uid, product_unit, buy_amount and product_per_price to the
                    // fields used offline, and are packed through MzBuyInfo instead of a
                    // hand-built Bundle.
                    try {
                        JSONObject dataObj = new JSONObject(message);
                        JSONObject extObj = dataObj.getJSONObject("ext");

                        final String payAppId = extObj.getString("app_id");
                        final String cpOrderId = extObj.getString("cp_order_id");
                        String payUid = extObj.getString("uid");
                        String productId = extObj.getString("product_id");
                        String productSubject = extObj.getString("product_subject");
                        String productBody = extObj.getString("product_body");
                        String productUnit = extObj.getString("product_unit");
                        int buyAmount = extObj.getInt("buy_amount");
                        String productPerPrice = extObj.getString("product_per_price");
                        String totalPrice = extObj.getString("total_price");
                        long createTime = extObj.getLong("create_time");
                        int payType = extObj.getInt("pay_type");
                        String userInfo = extObj.getString("user_info");
                        String sign = extObj.getString("sign");
                        String signType = extObj.getString("sign_type");

                        MzBuyInfo mzBuyInfo = new MzBuyInfo()
                                .setBuyCount(buyAmount)
                                .setCpUserInfo(userInfo)
                                .setOrderAmount(totalPrice)
                                .setOrderId(cpOrderId)
                                .setPerPrice(productPerPrice)
                                .setProductBody(productBody)
                                .setProductId(productId)
                                .setProductSubject(productSubject)
                                .setProductUnit(productUnit)
                                .setSign(sign)
                                .setSignType(signType)
                                .setCreateTime(createTime)
                                .setAppid(payAppId)
                                .setUserUid(payUid)
                                .setPayType(payType);

                        // MzBuyInfo produces the key names the online pay call expects, so no keys
                        // are written by hand here.
                        Bundle bundle = mzBuyInfo.toBundle();

                        com.meizu.gamesdk.online.core.MzGameCenterPlatform.payOnline(activity, bundle, new MzPayListener() {
                            @Override
                            public void onPayResult(int code, Bundle result, String errorMsg) {
                                switch (code) {
                                    case 0:
                                        try {
                                            // Online success reports the cp order id under
                                            // "order_id" and sends no cp_order_id field, for
                                            // example {"code":0,"order_id":"<cp order>"}.
                                            JSONObject obj = new JSONObject();
                                            obj.put("code", code);
                                            obj.put("order_id", cpOrderId);

                                            callBack.payComplete(obj.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                        break;
                                    // A cancelled online payment shows only a toast and does not
                                    // call the game back.
                                    case 2:
                                        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        LogUtils.e(errorMsg + " code = " + code);
                                        Toast.makeText(activity, errorMsg + " code = " + code, Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        Toast.makeText(activity, "支付失败：融合服务器下单接口数据异常!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed order creation shows the server message, and no channel payment is opened.
            @Override
            public void onErrorMessage(String status, String message) {
                LogUtils.e("code = " + status + "," + "message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Acts only in online mode, where it stores the role and reports it to the server. Only after
     * that request succeeds is the role passed to the channel SDK. In offline mode it only logs,
     * so roleBean stays unset.
     */
    @Override
    public void submitRoleInfo(final Activity activity, CommonRoleBean role) {
        if (ChannelGuard.isBlocked()) return;
        if (isOnline == 1) {
            roleBean = role;
            RoleLoginRequest roleLoginRequest = new RoleLoginRequest();
            roleLoginRequest.setRoleInfo(roleBean);
            roleLoginRequest.setUserId(channelUserId);
            roleLoginRequest.setUuid(commonUserId);
            roleLoginRequest.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String status, String message) {
                    LogUtils.d("角色登录打点成功");
                    // An empty or null server name becomes zone "0".
                    String roleZone = !TextUtils.isEmpty(roleBean.getServerName()) ? roleBean.getServerName() : "0";
                    GameRoleInfo roleInfo = new GameRoleInfo();
                    roleInfo.setRoleId(roleBean.getRoleId());
                    roleInfo.setRoleName(roleBean.getRoleName());
                    roleInfo.setRoleZone(roleZone);
                    try {
                        // The role level must parse as an int: "12" becomes 12, but "Lv12" throws.
                        // The catch then skips the channel submission, though the server report
                        // has already succeeded.
                        roleInfo.setRoleLevel(Integer.parseInt(roleBean.getRoleLevel()));
                        com.meizu.gamesdk.online.core.MzGameCenterPlatform.submitRoleInfo(activity, roleInfo.toBundle());
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }

                @Override
                public void onErrorMessage(String status, String message) {
                    LogUtils.e("code = " + status + "," + "message = " + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            LogUtils.d("单机模式，不用上传角色信息!");
        }
    }

    /**
     * Returns the common user id saved in preferences, read from storage rather than the field. It
     * is "0" until a login has stored a uuid.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
    }

    /**
     * Returns a fixed version string chosen by mode. Before init parses is_online, the field is 0
     * and the offline string is returned.
     */
    @Override
    public String getUserId(Activity activity) {
        if (isOnline == 0) {
            return "2.1.0_P";
        }
        return "4.8.6_P";
    }

    /**
     * Always returns the same constant.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Only stores netHostType under "net_host_type_key". Nothing in this class reads it back.
     */
    @Override
    public void onOrientationChanged(Activity activity, int netHostType) {
        SPUtils.put(activity, "net_host_type_key", netHostType);
    }

    /**
     * Debug mode turns logging on and the LogUtils encryption flag off; release mode does the
     * reverse.
     */
    @Override
    public void setDebugMode(boolean isDebug) {
        if (isDebug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    /**
     * Reports that an ad scene was shown, without showing anything. The request is
     * fire-and-forget, and failures are only logged.
     */
    @Override
    public void logEvent(Activity activity, String cpSceneId) {
        // A null or empty map means ads were off or scene_cfg was missing, so nothing is reported.
        if (sceneMap == null || sceneMap.size() <= 0) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }
        SceneBean sceneBean = sceneMap.get(cpSceneId);
        if (sceneBean != null) {
            AdShowRequest adShowRequest = new AdShowRequest();
            adShowRequest.setUserId(channelUserId);
            adShowRequest.setUuid(commonUserId);
            adShowRequest.setExpand(expand);
            adShowRequest.setScene(sceneBean);
            adShowRequest.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String status, String message) {
                    LogUtils.d("场景展示打点成功");
                }

                @Override
                public void onErrorMessage(String status, String message) {
                    LogUtils.e("场景展示：code = " + status + ", message = " + message);
                }
            });
        } else {
            LogUtils.e("没找到" + cpSceneId + "场景ID对应的广告");
        }
    }

    /**
     * Sends a pre-play report for the scene, then shows the ad type the scene names. The report is
     * not awaited, so its result never decides whether the ad plays.
     */
    @Override
    public void showFloatWindow(Activity activity, String cpSceneId, int marginLeft, int marginTop, int width, int height) {
        if (ChannelGuard.isBlocked()) return;
        // A null or empty sceneMap ends the call with a toast, before the scene is looked up or
        // the controller is created.
        if (sceneMap == null || sceneMap.size() <= 0) {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        final SceneBean sceneBean = sceneMap.get(cpSceneId);
        if (sceneBean != null) {
            // The scene, ids, role, callback and margins are set only when the controller is first
            // created. Later calls reuse them and pass only the new scene id to the show methods.
            if (adController == null) {
                adController = new MeizuAdManager(activity);
                adController.setScene(sceneBean);
                adController.setUserId(channelUserId);
                adController.setUuid(commonUserId);
                adController.setAdSource(expand);
                // If no role was submitted yet, as always in offline mode, the controller receives
                // a null role.
                adController.setRole(roleBean);
                adController.setCallBack(callBack);

                adController.setMarginLeft(marginLeft);
                adController.setMarginTop(marginTop);
            }

            AdGetRequest adGetRequest = new AdGetRequest();
            adGetRequest.setUserId(channelUserId);
            adGetRequest.setUuid(commonUserId);
            adGetRequest.setRole(roleBean);
            adGetRequest.setExpand(expand);
            adGetRequest.setScene(sceneBean);
            adGetRequest.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String status, String message) {
                    LogUtils.d("广告播放前打点成功");
                }

                @Override
                public void onErrorMessage(String status, String message) {
                    LogUtils.e("广告播放前打点失败：" + "code = " + status + ", message = " + message);
                }
            });

            // Type "1" plays a reward video, "2" an interstitial, "3" an interstitial video and
            // "4" a banner. Any other type shows nothing after the report is sent.
            if (sceneBean.getType().equals("1")) {
                adController.showRewardVideo(sceneBean.getSceneId());
            } else if (sceneBean.getType().equals("2")) {
                adController.showInterstitial(sceneBean.getSceneId());
            } else if (sceneBean.getType().equals("3")) {
                adController.showInterstitialVideo(sceneBean.getSceneId());
            } else if (sceneBean.getType().equals("4")) {
                adController.showBanner(sceneBean.getSceneId());
            }
        } else {
            // An unknown cp scene id shows a toast naming the id, and no report is sent.
            Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Example技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing here; sharing is not provided by this channel.
     */
    @Override
    public void share2(final Activity activity, CommonShareInfoBean shareInfo) {
    }

    /**
     * Does nothing here; login already happens inside initWithCallback.
     */
    @Override
    public void login2(final Activity activity) {
    }

    /**
     * Builds a FAQ URL from both user ids and the stored role, and opens CommonFAQSActivity with
     * it in the "url" extra. Nothing else happens in this method.
     */
    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) return;
        FaqRequest faqRequest = new FaqRequest();
        faqRequest.setUserId(channelUserId);
        faqRequest.setUuid(commonUserId);
        faqRequest.setRole(roleBean);
        String faqUrl = faqRequest.buildFaqUrl(activity);

        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", faqUrl);
        activity.startActivity(intent);
    }

    /**
     * Asks the server for payment history for payInfo and the current user, and passes the raw
     * response to callBack.payHistory. Errors only show a toast.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean payInfo) {
        if (ChannelGuard.isBlocked()) return;
        PayHistoryRequest payHistoryRequest = new PayHistoryRequest();
        payHistoryRequest.setPayInfo(payInfo);
        payHistoryRequest.setUserId(channelUserId);
        payHistoryRequest.setUuid(commonUserId);
        payHistoryRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String status, String message) {
                LogUtils.d("code = " + status + "," + "message = " + message);
                callBack.payHistory(message);
            }

            @Override
            public void onErrorMessage(String status, String message) {
                LogUtils.e("code = " + status + "," + "message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a rebate request and passes the raw success response to callBack.rebateComplete.
     * Errors only show a toast.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean rebateInfo) {
        if (ChannelGuard.isBlocked()) return;
        RebateRequest rebateRequest = new RebateRequest();
        rebateRequest.setRebateInfo(rebateInfo);
        rebateRequest.setUserId(channelUserId);
        rebateRequest.setUuid(commonUserId);
        rebateRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String status, String message) {
                LogUtils.d("code = " + status + "," + "message = " + message);
                callBack.rebateComplete(message);
            }

            @Override
            public void onErrorMessage(String status, String message) {
                LogUtils.e("code = " + status + "," + "message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * In offline mode, opens SupplyOrderDialog. A confirmed secret code is sent through
     * SecretCodeRequest, and the raw response goes to callBack.payComplete, the same callback used
     * for payments. In online mode, nothing happens.
     */
    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) return;
        if (isOnline == 0) {
            SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
                    SecretCodeRequest secretCodeRequest = new SecretCodeRequest();
                    secretCodeRequest.setUserId(channelUserId);
                    secretCodeRequest.setUuid(commonUserId);
                    secretCodeRequest.setSecretCode(secretCode);
                    secretCodeRequest.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String status, String message) {
                            LogUtils.d("code = " + status + "," + "message = " + message);
                            callBack.payComplete(message);
                        }

                        @Override
                        public void onErrorMessage(String status, String message) {
                            LogUtils.e("code = " + status + "," + "message = " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Offline only: tells the server that the game has delivered an order, using the order id and
     * secret code. Success shows only a toast and does not call the game back.
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) return;
        if (isOnline == 0) {
            // An empty or null order id stops the call with a toast before any request. The secret
            // code is not checked and is sent as given.
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            SecretNotifyRequest secretNotifyRequest = new SecretNotifyRequest();
            secretNotifyRequest.setUserId(channelUserId);
            secretNotifyRequest.setUuid(commonUserId);
            // The order number and secret code are sent along with the user ids.
            secretNotifyRequest.setOrderId(orderId);
            secretNotifyRequest.setSecretCode(secretCode);
            secretNotifyRequest.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String status, String message) {
                    Toast.makeText(activity, "服务器已接收到CP发货通知!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onErrorMessage(String status, String message) {
                    LogUtils.e("code = " + status + "," + "message = " + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Always answers with a toast saying the feature is unsupported.
     */
    @Override
    public void setChannelParam(Activity activity, String param) {
        Toast.makeText(activity, "暂不支持该功能!", Toast.LENGTH_SHORT).show();
    }

    /**
     * In online mode, starts the channel's exit flow and returns true at once, before the user
     * answers. A callback type of 1 finishes the activity and exits the process. In offline mode
     * it returns false without showing anything.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (isOnline == 1) {
            com.meizu.gamesdk.online.core.MzGameCenterPlatform.exitSDK(activity, new MzExitListener() {
                @Override
                public void callback(int type, String s) {
                    if (type == 1) {
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Forwards a pause to the game bar and the interstitial ad, when they exist.
     */
    @Override
    public void onStop(Activity activity) {
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityPause();
        }

        if (adController != null) {
            adController.pauseInterstitial();
        }
    }

    /**
     * Forwards a resume to the game bar and the interstitial ad, when they exist.
     */
    @Override
    public void onRestart(Activity activity) {
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityResume();
        }

        if (adController != null) {
            adController.resumeInterstitial();
        }
    }

    /**
     * Calls destroy on the game bar and the ad controller, but leaves both fields set. Later
     * lifecycle calls therefore still reach the destroyed objects.
     */
    @Override
    public void onBackPressed(Activity activity) {
        if (gameBarPlatform != null) {
            gameBarPlatform.onActivityDestroy();
        }

        if (adController != null) {
            adController.destroy();
        }
    }

    /**
     * Does nothing here; cleanup is done in onBackPressed.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

}
