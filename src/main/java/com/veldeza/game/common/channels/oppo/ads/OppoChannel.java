/*
 * Connects the host game's ChannelPlugin calls to the OPPO GameCenterSDK, the MobAdManager ad SDK
 * and the backend request classes. initApplication2 must run first: it reads the offline flag and
 * app secret, stores a location, and starts crash reporting and the game-center SDK.
 * initWithCallback then loads the server config, which fills the pay-polling schedule, the ad
 * flags and the scene map. It then logs in through the game-center SDK when online, or with a
 * stored device id when offline. The ssoId and commonUserId from that login are sent with the
 * later pay, rebate, gift, ad, role, FAQ and secret-code requests, and init failures open a retry
 * dialog that reruns the whole init.
 */
package com.veldeza.game.common.channels.oppo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.util.AppConfig;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.veldeza.game.common.sdk.util.OrderChecker;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OppoChannel implements ChannelPlugin {

    /**
     * Set by initWithCallback. Init callbacks, the retry dialog, pay2's busy dialog, the gift
     * toasts and the ad controller use this stored activity even when a later method is handed a
     * different one.
     */
    private Activity activity;

    /**
     * Host listener. It receives initFinish, payComplete, payHistory, rebateComplete and
     * exchangeGift, and it is also handed to each new ad controller.
     */
    private CommonSDKApiCallBack callback;

    /**
     * Kept only so showRetryDialog can call initWithCallback again with the same arguments.
     */
    private CommonInitBean initBean;

    /**
     * Read from app config in initApplication2, so it has to be set before initWithCallback runs.
     * It chooses the login path, the pay path (single pay and polling, or online pay), whether
     * logout opens the supply-order dialog and whether submitRoleInfo reports anything.
     */
    private boolean offlineMode;

    /**
     * Channel user id sent as userId in every backend request. When online it comes from
     * doGetTokenAndSsoid; when offline it is a persisted device id.
     */
    private String ssoId;
    /**
     * Backend uuid. It is first read from preferences (default "0"), then replaced by the "uuid"
     * field of the login response and written back so the next launch sends it.
     */
    private String commonUserId;

    @Override
    public void initApplicationContext(Application application) {

    }

    /**
     * Application-level setup. The offline flag and app secret read here come from packaged
     * config, not from the server.
     */
    @Override
    public void initApplication2(Application application) {

        offlineMode = AppConfig.getBoolean(application, "is_offline_game");

        String appSecret = AppConfig.getString(application, "app_secret");

        String location = LocationUtils.getLocations(application);

        // Stores the location for other request code to read. An empty result is saved as "0,0" so
        // the key never holds an empty string.
        SPUtils.put(application, "location_key", TextUtils.isEmpty(location) ? "0,0" : location);

        CrashReport.initCrashReport(application.getApplicationContext());

        // The game-center SDK needs the app secret read above; its instance methods are used later
        // by login, pay, role reporting and exit.
        GameCenterSDK.init(appSecret, application);

    }

    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * Loads server config, then logs in, and reports the result through callback.initFinish. Every
     * failure along the way opens a retry dialog instead of calling the callback, so the host only
     * ever hears about success.
     */
    @Override
    public void initWithCallback(Activity activity, CommonInitBean bean, CommonSDKApiCallBack callback) {

        // The fields are assigned before the null check, so a retry started later reuses exactly
        // these values.
        this.activity = activity;

        this.callback = callback;

        this.initBean = bean;

        // When either required argument is missing only a toast is shown. No request is sent and
        // no retry dialog appears.
        if (null == this.activity || null == this.callback) {

            Toast.makeText(this.activity, "初始化失败，缺少参数", Toast.LENGTH_SHORT).show();

            return;
        }

        InitRequest request = new InitRequest();

        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("code = " + code + ",message = " + message);

                try {

                    // The getJSONObject, getJSONArray and getInt calls below throw when a key is
                    // missing. The outer catch turns that into the retry dialog, so a config
                    // without pay_callback_rule, ad_status, is_online or expand blocks login.
                    JSONObject dataObject = new JSONObject(message);

                    JSONObject packageJson = dataObject.getJSONObject("package_cfg");

                    JSONObject callbackRule = dataObject.getJSONObject("pay_callback_rule");

                    // Each entry of times becomes one polling interval for OrderChecker, and
                    // payTimesCount is the number of entries. For example [5, 10, 30] gives three
                    // attempts spaced by those values. The list is rebuilt on every init.
                    JSONArray timesJAry = callbackRule.getJSONArray("times");
                    payCallbackTimes = new ArrayList<>();
                    payTimesCount = timesJAry.length();
                    for(int i = 0; i < timesJAry.length(); i++) {

                        int time = timesJAry.getInt(i);

                        payCallbackTimes.add(time);

                    }

                    packageJson.optString("appSecret");

                    // adStatus, isOnline and expand are copied as plain ints. expand is later sent
                    // with ad requests and passed to the ad controller.
                    adStatus = dataObject.getInt("ad_status");

                    isOnline = dataObject.getInt("is_online");

                    expand = dataObject.getInt("expand");

                    // Ad SDK init and the scene map are filled only when ad_status is 1.
                    // Otherwise, on a first run, sceneMap stays null and logEvent, setChannelParam
                    // and showFloatWindow return early.
                    if(adStatus ==  1) {

                        if (dataObject.has("ad_cfg")) {

                            JSONObject adConfigObj = dataObject.getJSONObject("ad_cfg");

                            if (adConfigObj.has("app_id")) {

                                String appId = adConfigObj.getString("app_id");

                                // debugMode is the only option set on the ad SDK parameters.
                                InitParams params = new InitParams.Builder()
                                        .setDebug(debugMode)
                                        .build();

                                MobAdManager.getInstance().init(OppoChannel.this.activity, appId, params);

                            }

                        }

                        if (dataObject.has("scene_cfg")) {

                            JSONArray sceneJAry = dataObject.getJSONArray("scene_cfg");

                            // A fresh map is built on each init and keyed by cp_scene_id, the id
                            // the game passes to the ad methods. If two entries share a
                            // cp_scene_id, the later one replaces the earlier.
                            sceneMap = new HashMap<>();

                            for(int i = 0; i < sceneJAry.length(); i++) {

                                JSONObject sceneObj = sceneJAry.getJSONObject(i);

                                String cpSceneId = sceneObj.getString("cp_scene_id");
                                String sceneId = sceneObj.getString("scene_id");
                                String adType = sceneObj.getString("ad_type");

                                SceneBean sceneBean = new SceneBean();
                                sceneBean.setSceneId(sceneId);
                                sceneBean.setType(adType);
                                sceneBean.setCpSceneId(cpSceneId);

                                sceneMap.put(cpSceneId, sceneBean);

                            }

                        }

                    }

                    // In online mode three calls are chained: game-center login, then token and
                    // ssoid lookup, then the backend LoginRequest. Each one starts only from the
                    // previous one's success, because the backend login needs the token and ssoid.
                    if (!offlineMode) {

                        LogUtils.d("后台配置游戏类型开关为：网游模式");

                        GameCenterSDK.getInstance().doLogin(OppoChannel.this.activity, new ApiCallback() {
                            @Override
                            public void onSuccess(String resultMsg) {

                                LogUtils.d("resultMsg = " + resultMsg);

                                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                                    @Override
                                    public void onSuccess(String resultMsg) {

                                        try {

                                            JSONObject jsonObject = new JSONObject(resultMsg);

                                            String token = jsonObject.getString("token");

                                            ssoId = jsonObject.getString("ssoid");

                                            // Sends the uuid saved by an earlier run, or "0" on a
                                            // first launch, so the backend can keep the same
                                            // common user.
                                            commonUserId = (String) SPUtils.get(OppoChannel.this.activity, "common_user_id_key", "0");

                                            LoginRequest loginRequest = new LoginRequest();

                                            loginRequest.setUserId(ssoId);
                                            loginRequest.setUuid(commonUserId);
                                            loginRequest.setToken(token);

                                            loginRequest.request(OppoChannel.this.activity, new ResultCallback() {
                                                @Override
                                                public void onSuccessMessage(String code, String message) {

                                                    LogUtils.d("code = " + code + ",message = " + message);

                                                    try {

                                                        JSONObject object = new JSONObject(message);

                                                        // The uuid from the response is saved so later
                                                        // launches send it back, and it also overwrites any
                                                        // value read from preferences.
                                                        commonUserId = object.getString("uuid");

                                                        SPUtils.put(OppoChannel.this.activity, "common_user_id_key", commonUserId);

                                                        // Wraps the server answer for the host, for example
                                                        // {"code": code, "message": "初始化成功", "data":
                                                        // {...uuid...}}.
                                                        JSONObject jsonObject = new JSONObject();

                                                        jsonObject.put("code", code);
                                                        jsonObject.put("message", "初始化成功");
                                                        jsonObject.put("data", object);

                                                        OppoChannel.this.callback.initFinish(jsonObject.toString());

                                                    } catch (Exception e) {

                                                        LogUtils.e(e);

                                                        // A login response without "uuid", or one that is
                                                        // not JSON, ends here instead of calling initFinish.
                                                        showRetryDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");

                                                    }

                                                }

                                                @Override
                                                public void onErrorMessage(String code, String message) {

                                                    LogUtils.e("code = " + code + ",message = " + message);

                                                    showRetryDialog("提示", "融合服务器登录接口：" + message);

                                                }
                                            });

                                        } catch (Exception e) {

                                            LogUtils.e(e);

                                            showRetryDialog("提示", "渠道doGetTokenAndSsoid接口数据异常，请联系Oppo技术人员!");

                                        }

                                    }

                                    @Override
                                    public void onFailure(String resultMsg, int resultCode) {

                                        // Any failure reported by the token lookup is shown in the
                                        // retry dialog together with the SDK's message and code.
                                        String msg = "not found token: msg = " + resultMsg + ", code = " + resultCode;

                                        LogUtils.e(msg);

                                        showRetryDialog("提示", msg);

                                    }
                                });

                            }

                            @Override
                            public void onFailure(String resultMsg, int resultCode) {

                                String msg = "resultMsg = " + resultMsg + ", resultCode = " + resultCode;

                                LogUtils.e(msg);

                                showRetryDialog("提示", msg);

                            }
                        });

                    } else {
                        //单机
                        LogUtils.d("后台配置游戏类型开关为：单机模式");

                        // The offline user id is made once per install. The stored value is
                        // reused, and only when the key is absent (default "0") is the Android
                        // device id read and saved, so later launches keep the same id.
                        ssoId = (String) SPUtils.get(OppoChannel.this.activity, "oppo_single_user_id_key", "0");

                        if (ssoId.equals("0")) {
                            ssoId = DeviceInfoUtils.getAndroidDeviceId(OppoChannel.this.activity);
                            SPUtils.put(OppoChannel.this.activity, "oppo_single_user_id_key", ssoId);
                        }

                        commonUserId = (String) SPUtils.get(OppoChannel.this.activity, "common_user_id_key", "0");

                        // There is no channel token offline, so a random UUID is sent as the token
                        // and a new one is made on every init.
                        String token = UUID.randomUUID().toString();

                        LoginRequest loginRequest = new LoginRequest();

                        loginRequest.setUserId(ssoId);
                        loginRequest.setUuid(commonUserId);
                        loginRequest.setToken(token);

                        loginRequest.request(OppoChannel.this.activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {

                                LogUtils.d("code = " + code + ",message = " + message);

                                try {

                                    JSONObject object = new JSONObject(message);

                                    commonUserId = object.getString("uuid");

                                    SPUtils.put(OppoChannel.this.activity, "common_user_id_key", commonUserId);

                                    JSONObject jsonObject = new JSONObject();

                                    jsonObject.put("code", code);
                                    jsonObject.put("message", "初始化成功");
                                    jsonObject.put("data", object);

                                    OppoChannel.this.callback.initFinish(jsonObject.toString());

                                } catch (Exception e) {

                                    LogUtils.e(e);

                                    showRetryDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");

                                }

                            }

                            @Override
                            public void onErrorMessage(String code, String message) {

                                LogUtils.e("code = " + code + ",message = " + message);

                                showRetryDialog("提示", "融合服务器登录接口：" + message);

                            }
                        });

                    }

                } catch (Exception e) {

                    LogUtils.e(e);

                    showRetryDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");

                }

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                showRetryDialog("提示", "融合服务器初始化接口：" + message);

            }
        });

    }

    /**
     * Retry dismisses the dialog and runs the whole init again from the config request. Each
     * failed attempt opens a new dialog, so retries can repeat without limit.
     */
    private void showRetryDialog(String title, String message) {

        RetryTipsDialog dialog = new RetryTipsDialog(activity, title, message);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                initWithCallback(activity, initBean, callback);

            }
        });
        dialog.show();

    }

    /**
     * Sends a scene-shown report to the backend and displays nothing. A scene id that is not in
     * the map is logged and no request is sent, and the result of the report only reaches the log.
     */
    @Override
    public void logEvent(Activity activity, String cpSceneId) {

        if(null == sceneMap || sceneMap.size() <= 0) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }

        SceneBean sceneBean = sceneMap.get(cpSceneId);

        if(null == sceneBean) {

            LogUtils.e("没找到" + cpSceneId + "场景ID对应的广告");

        } else {

            AdShowRequest request = new AdShowRequest();

            request.setUserId(ssoId);
            // roleBean is null until submitRoleInfo has run in online mode.
            request.setRole(roleBean);
            request.setUuid(commonUserId);
            request.setExpand(expand);
            request.setScene(sceneBean);

            request.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {

                    LogUtils.d("场景展示打点成功");

                }

                @Override
                public void onErrorMessage(String code, String message) {

                    LogUtils.e("场景展示：code = " + code + ", message = " + message);

                }
            });

        }

    }

    /**
     * Copied from is_online in the init config.
     */
    private int isOnline;

    /**
     * Copied from expand in the init config, then forwarded to AdShowRequest, AdGetRequest and the
     * ad controller.
     */
    private int expand;

    /**
     * Copied from ad_status in the init config. Only the value 1 turns on ad init and scene
     * parsing.
     */
    private int adStatus;

    /**
     * Maps cp_scene_id to its scene. It is null until an init with ad_status 1 and a scene_cfg
     * array has run.
     */
    private Map<String, SceneBean> sceneMap;

    /**
     * Time of the last back press handled by the fallback path in isLoggedIn. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Redeems the string in data as a gift code for the current user and role. On success the raw
     * server message goes to exchangeGift; on error only a toast shows the server message.
     */
    @Override
    public void setExtraData(Activity activity, String data) {

        final GiftCodeRequest request = new GiftCodeRequest();

        request.setRoleInfo(roleBean);
        request.setUserId(ssoId);
        request.setUuid(commonUserId);
        request.setGiftCode(data);

        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("code = " + code + ",message = " + message);

                Toast.makeText(OppoChannel.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();

                OppoChannel.this.callback.exchangeGift(message);

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                Toast.makeText(OppoChannel.this.activity, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Polling intervals from pay_callback_rule.times. They are handed to each OrderChecker that an
     * offline single pay starts.
     */
    private List<Integer> payCallbackTimes;

    /**
     * Number of entries in payCallbackTimes, used as OrderChecker's attempt limit.
     */
    private int payTimesCount;

    /**
     * The latest offline pay poller. pay2 checks it to refuse a new purchase while an earlier
     * order is still being polled.
     */
    private OrderChecker orderChecker;

    /**
     * Creates a backend order first, then starts the channel payment with the returned fields.
     * Offline the SDK single pay is used and the backend is polled for the result; online doPay is
     * used and payComplete is reported right away.
     */
    @Override
    public void pay2(Activity activity, CommonPayInfoBean bean) {

        if (ChannelGuard.isBlocked()) {

            return;

        }

        // Only one polled order can be in progress. While the checker is polling, a dialog is
        // shown and no order is created.
        if(null != orderChecker && orderChecker.isPolling()) {

            IgnoreTipsDialog dialog = new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
            dialog.show();

            return;
        }

        PayOrderRequest request = new PayOrderRequest();

        request.setUserId(ssoId);
        request.setUuid(commonUserId);
        request.setPayInfo(bean);

        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("code = " + code + ",message = " + message);

                try {

                    // Each getString throws when a field is missing. The JSONException catch below
                    // only logs it, so the game gets no callback and no payment UI appears.
                    JSONObject jsonObject = new JSONObject(message);

                    String orderId = jsonObject.getString("order_id");
                    String productName = jsonObject.getString("product_name");
                    String producDest = jsonObject.getString("product_desc");
                    String channelUserId = jsonObject.getString("user_id");
                    // This local copy, taken from the order response, hides the field of the same
                    // name inside this callback.
                    String commonUserId = jsonObject.getString("uuid");
                    String cpProductId = jsonObject.getString("cp_product_id");
                    String amountType = jsonObject.getString("amount_type");
                    String roleId = jsonObject.getString("role_id");
                    String roleName = jsonObject.getString("role_name");
                    String serverId = jsonObject.getString("server_id");
                    String serverName = jsonObject.getString("server_name");
                    String amount = jsonObject.getString("amount");
                    String callbackInfo = jsonObject.getString("callback_info");

                    String sdkNotifyUrl = jsonObject.getString("sdk_notify_url");

                    // The validation bean is replaced for each order and later given to
                    // OrderChecker, so it always describes the latest order.
                    payValidateBean = new CommonPayValidateBean();

                    payValidateBean.setOrderId(orderId);
                    payValidateBean.setChannelUserId(channelUserId);
                    payValidateBean.setCommonUserId(commonUserId);
                    payValidateBean.setCpProductId(cpProductId);
                    payValidateBean.setAmount(amount);
                    payValidateBean.setAmountType(amountType);
                    payValidateBean.setCallbackInfo(callbackInfo);
                    payValidateBean.setRoleId(roleId);
                    payValidateBean.setRoleName(roleName);
                    payValidateBean.setServerId(serverId);
                    payValidateBean.setServerName(serverName);
                    payValidateBean.setNotifyUrl(sdkNotifyUrl);

                    // amount must be an integer string, since it is parsed into the PayInfo
                    // amount.
                    PayInfo payInfo = new PayInfo(orderId, callbackInfo, Integer.parseInt(amount));
                    payInfo.setProductDesc(producDest);
                    payInfo.setProductName(productName);

                    // The attach payload carries only the channel user id, for example
                    // {"user_id":"123"}.
                    JSONObject object = new JSONObject();

                    object.put("user_id", channelUserId);
                    payInfo.setAttach(object.toString());
                    payInfo.setCallbackUrl(sdkNotifyUrl);

                    // Offline payments do not call payComplete directly. Success starts
                    // OrderChecker, and the game hears the result only through the checker's
                    // callback.
                    if (offlineMode) {
                        //单机

                        GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new SinglePayCallback() {

                            @Override
                            public void onFailure(String msg, int resultCode) {
                                LogUtils.e("支付失败：resultMsg = " + msg + "，resultCode = " + resultCode);

                                // Only the toast text differs: resultCode 1004 shows 支付取消, and
                                // every other code shows 支付失败. Neither case notifies the game.
                                if(1004 != resultCode) {

                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

                                } else {

                                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onCallCarrierPay(PayInfo payInfo, boolean b) { }

                            @Override
                            public void onSuccess(String msg) {
                                LogUtils.d("支付成功：resultMsg = " + msg);

                                // Each successful single pay replaces orderChecker, and isPolling
                                // on this instance is what pay2 checks for later purchases.
                                orderChecker = new OrderChecker(activity, new OrderChecker.OrderCallback() {
                                    @Override
                                    public void onResult(String data) {

                                        OppoChannel.this.callback.payComplete(data);

                                    }
                                });
                                orderChecker.setValidateBean(payValidateBean);
                                orderChecker.setIntervals(payCallbackTimes);
                                orderChecker.setMessage("订单正在处理...");
                                orderChecker.setMaxAttempts(payTimesCount);
                                orderChecker.startPolling();

                            }

                        });

                    } else {

                        // In online mode the SDK's success is treated as the result. payComplete
                        // gets {"resultMsg": ..., "code": 0, "order_id": orderId} without backend
                        // polling.
                        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
                            @Override
                            public void onSuccess(String resultMsg) {

                                LogUtils.d("支付成功：resultMsg = " + resultMsg);

                                try {

                                    JSONObject dataObj = new JSONObject();

                                    dataObj.put("resultMsg", resultMsg);
                                    dataObj.put("code", 0);
                                    dataObj.put("order_id", orderId);

                                    OppoChannel.this.callback.payComplete(dataObj.toString());

                                } catch (JSONException e) {

                                    LogUtils.e(e);

                                }

                            }

                            // A failed online payment only shows the SDK message; callback is not
                            // called.
                            @Override
                            public void onFailure(String resultMsg, int resultCode) {

                                LogUtils.e("支付失败：resultMsg = " + resultMsg + "，resultCode = " + resultCode);

                                Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                } catch (JSONException e) {

                    LogUtils.e(e);

                }

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Passed as the ad SDK debug flag during init. setDebugMode changes only the LogUtils flags.
     */
    private boolean debugMode = false;

    /**
     * Built from the order response in pay2 and handed to OrderChecker, so it is overwritten by
     * each new order.
     */
    private CommonPayValidateBean payValidateBean;

    /**
     * Asks the backend for payment history for this user and forwards the raw message to
     * payHistory. Errors are shown only as a toast.
     */
    @Override
    public void startPay(Activity activity, CommonPayInfoBean bean) {

        if (ChannelGuard.isBlocked()) {
            return;
        }

        PayHistoryRequest request = new PayHistoryRequest();

        request.setPayInfo(bean);
        request.setUserId(ssoId);
        request.setUuid(commonUserId);

        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("code = " + code + ",message = " + message);

                OppoChannel.this.callback.payHistory(message);

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Sends a rebate request for the current user and forwards the raw success message to
     * rebateComplete. Errors are shown only as a toast.
     */
    @Override
    public void rebate(Activity activity, CommonRebateBean bean) {

        if (ChannelGuard.isBlocked()) {
            return;
        }

        RebateRequest request = new RebateRequest();

        request.setRebateInfo(bean);
        request.setUserId(ssoId);
        request.setUuid(commonUserId);

        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("code = " + code + ",message = " + message);

                OppoChannel.this.callback.rebateComplete(message);

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onActivityResult2(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {

    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean bean) {

    }

    @Override
    public void login2(Activity activity) {

    }

    /**
     * Returns the backend uuid saved by login, or "0" when no login has stored one yet.
     */
    @Override
    public String getVersion2(Activity activity) {

        return (String) SPUtils.get(activity, "common_user_id_key", "0");

    }

    /**
     * Returns the same fixed string on every call and does not depend on login state.
     */
    @Override
    public String getUserId(Activity activity) {

        return "gamesdk-20190227";

    }

    /**
     * Returns the same fixed string on every call.
     */
    @Override
    public String getToken(Activity activity) {

        return "1.1.3";

    }

    /**
     * Works only in offline mode. It opens the supply-order dialog, sends the entered secret code
     * to the backend, and passes the success message to payComplete as if it were a payment
     * result. Online it only shows a toast.
     */
    @Override
    public void logout(Activity activity) {

        if (ChannelGuard.isBlocked()) {
            return;
        }

        if (offlineMode) {

            SupplyOrderDialog dialog;

            dialog = new SupplyOrderDialog(activity);

            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {

                    SecretCodeRequest request = new SecretCodeRequest();

                    request.setUserId(ssoId);
                    request.setUuid(commonUserId);
                    request.setSecretCode(secretCode);

                    request.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {

                            LogUtils.d("code = " + code + ",message = " + message);

                            OppoChannel.this.callback.payComplete(message);

                        }

                        @Override
                        public void onErrorMessage(String code, String message) {

                            LogUtils.e("code = " + code + ",message = " + message);

                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                        }
                    });

                }

            });

            dialog.show();

        } else {

            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Opens CommonFAQSActivity with a FAQ URL that FaqRequest builds from the current channel and
     * common user ids. No network call is made here.
     */
    @Override
    public void exit2(Activity activity) {

        if (ChannelGuard.isBlocked()) {

            return;

        }

        FaqRequest request = new FaqRequest();

        request.setUserId(ssoId);
        request.setUuid(commonUserId);

        String url = request.buildFaqUrl(activity);

        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    /**
     * Tells the backend that an order was delivered, sending the order id and secret code. An
     * empty order id stops with a toast, while secretCode is sent as given. Success only shows a
     * toast and does not call callback.
     */
    @Override
    public void setAccountInfo(Activity activity, String orderId, String secretCode) {

        if (ChannelGuard.isBlocked()) {

            return;

        }

        if (TextUtils.isEmpty(orderId)) {

            Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();

            return;

        }

        final SecretNotifyRequest request = new SecretNotifyRequest();

        request.setUserId(ssoId);
        request.setUuid(commonUserId);
        request.setOrderId(orderId);
        request.setSecretCode(secretCode);

        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                Toast.makeText(activity, "服务器已接收到CP发货通知!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Records the role and reports it first to the backend and then, on success, to the
     * game-center SDK. In offline mode it returns before roleBean is stored, so ad requests keep
     * any earlier role, or null.
     */
    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean bean) {

        if (ChannelGuard.isBlocked()) {

            return;

        }

        if (offlineMode) {

            // 后台配置为单机模式不需要打点

            return;

        }

        // Stored before the request so ad and gift requests made later carry this role.
        this.roleBean = bean;

        RoleLoginRequest request = new RoleLoginRequest();

        request.setRoleInfo(roleBean);
        request.setUserId(ssoId);
        request.setUuid(commonUserId);

        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("角色登录打点成功");

                String roleId = roleBean.getRoleId();
                String roleName = roleBean.getRoleName();
                // An empty level is sent as 0, and "12" becomes 12. A non-numeric level would
                // throw from parseInt.
                int roleLevel = TextUtils.isEmpty(roleBean.getRoleLevel()) ? 0 : Integer.parseInt(roleBean.getRoleLevel());
                String serverId = roleBean.getServerId();
                String serverName = roleBean.getServerName();

                GameCenterSDK.getInstance().doReportUserGameInfoData(new ReportUserGameInfoParam(roleId, roleName,
                        roleLevel, serverId, serverName, "chapter",null), new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {

                        // Success and failure of the game-center report both show the SDK message
                        // as a toast.
                        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();

                        LogUtils.d("上传玩家在游戏中的角色信息，resultMsg : " + resultMsg);

                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {

                        LogUtils.e("上传玩家在游戏中的角色信息，resultMsg : " + resultMsg);

                        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("code = " + code + ",message = " + message);

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onOrientationChanged(Activity activity, int hostType) {

        // Stores the host type under net_host_type_key in preferences.
        SPUtils.put(activity, "net_host_type_key", hostType);

    }

    /**
     * Debug turns LogUtils output on and its log encryption off. Non-debug does the reverse.
     * debugMode and the ad SDK are not touched.
     */
    @Override
    public void setDebugMode(boolean debug) {

        if (debug) {

            LogUtils.LOG_ON = true;

            LogUtils.useEncypt = false;

        } else {

            LogUtils.LOG_ON = false;

            LogUtils.useEncypt = true;

        }

    }

    /**
     * Role from the last online submitRoleInfo call. It is passed to gift, ad-show, ad-get and
     * controller setup and is null before any such call.
     */
    private CommonRoleBean roleBean;

    /**
     * Hides the ad shown for a scene and drops the controller. It does nothing when the map is
     * empty, the scene is unknown or no controller exists.
     */
    @Override
    public void setChannelParam(Activity activity, String cpSceneId) {

        if(null == sceneMap || sceneMap.size() <= 0) {
            return;
        }

        SceneBean sceneBean = sceneMap.get(cpSceneId);

        if(sceneBean != null && adsManager != null) {

            // The type codes match showFloatWindow: "1" reward video, "2" interstitial, "3"
            // nothing, "4" banner, any other value native template.
            if(sceneBean.getType().equals("1")) {

                adsManager.hideRewardVideo();

            } else if(sceneBean.getType().equals("2")) {

                adsManager.hideInterstitial();

            } else if(sceneBean.getType().equals("3")) {

                // type 3 has nothing to hide

            } else if(sceneBean.getType().equals("4")) {

                adsManager.hideBanner();

            } else {

                adsManager.hideNativeTemplet();

            }

            // Clearing the controller makes the next showFloatWindow build a new one with that
            // call's scene, ids and layout values.
            adsManager = null;

        }

    }

    /**
     * Shows the ad for a scene using the type mapping below, after sending an asynchronous
     * pre-show report. The ad is shown whatever that report returns.
     */
    @Override
    public void showFloatWindow(Activity activity, String cpSceneId, int x, int y, int width, int height) {

        if (ChannelGuard.isBlocked()) {
            return;
        }

        // An empty map means ad init did not run or failed, so the method stops here with a toast.
        if(null == sceneMap || sceneMap.size() <= 0) {

            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();

            return;
        }

        final SceneBean sceneBean = sceneMap.get(cpSceneId);

        if(sceneBean == null) {

            Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Nova技术人员!", Toast.LENGTH_SHORT).show();

            return;

        }

        // An existing controller is reused, with the scene, ids, callback and margins from when it
        // was created. For example, a banner shown at (0, 0) and not hidden through
        // setChannelParam keeps that scene and those margins for the next show.
        if(adsManager == null) {

            // Built on the activity stored at init, not on the activity passed to this call.
            adsManager = new OppoAdController(this.activity);
            adsManager.setScene(sceneBean);
            adsManager.setChannelUserId(ssoId);
            adsManager.setCommonUserId(commonUserId);
            adsManager.setExpand(expand);
            adsManager.setRole(roleBean);
            adsManager.setCallback(callback);
            adsManager.setMarginX(x);
            adsManager.setMarginY(y);
            adsManager.setWidth(width);
            adsManager.setHeight(height);

        }

        // This backend report is sent without waiting: the ad below starts before it completes,
        // and its result only reaches the log.
        AdGetRequest request = new AdGetRequest();

        request.setUserId(ssoId);
        request.setUuid(commonUserId);
        request.setRole(roleBean);
        request.setExpand(expand);
        request.setScene(sceneBean);

        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {

                LogUtils.d("广告播放前打点成功");

            }

            @Override
            public void onErrorMessage(String code, String message) {

                LogUtils.e("广告播放前打点失败：code = " + code + ", message = " + message);

            }
        });

        // Type "1" shows a reward video, "2" an interstitial, "4" a banner, and any value except
        // "3" a native template. Type "3" shows nothing.
        if(sceneBean.getType().equals("1")) {

            adsManager.showRewardVideo(sceneBean.getSceneId());

        } else if(sceneBean.getType().equals("2")) {

            adsManager.showInterstitial(sceneBean.getSceneId());

        } else if(sceneBean.getType().equals("3")) {

            // type 3 is not shown here

        } else if(sceneBean.getType().equals("4")) {

            adsManager.showBanner(sceneBean.getSceneId());

        } else {

            adsManager.showNativeTemplet(sceneBean.getSceneId());

        }

    }

    /**
     * Current ad controller. It is created lazily by showFloatWindow and cleared only by
     * setChannelParam.
     */
    private OppoAdController adsManager;

    /**
     * Runs the game exit flow and always returns true. The game-center exit dialog ends the
     * process through exitGame. If that call throws, a two-press rule applies: a press more than
     * 2000 ms after the last recorded one shows a toast, and a second press within 2000 ms exits.
     */
    @Override
    public boolean isLoggedIn(Activity activity) {

        try {

            GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
                @Override
                public void exitGame() {

                    AppUtil.exitGameProcess(activity);

                }
            });

        } catch (Exception e) {

            // Example: a press at t=0 shows the toast and records t=0, a press at t=1500 exits,
            // and a press instead at t=2500 would show the toast again.
            long currentTime = System.currentTimeMillis();

            if (currentTime - lastBackPressTime > 2000) {

                Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();

                lastBackPressTime = System.currentTimeMillis();

            } else {

                AppUtil.exitGameProcess(activity);

            }

        }

        return true;
    }
}
