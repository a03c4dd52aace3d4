/*
 * Connects the game's common channel plugin interface to the DKPlatform SDK for init, login and
 * payment, to DuoKuAdSDK for ads, and to a common backend reached through the *Request classes. At
 * application start initApplication2 registers both SDKs. initWithCallback then fetches the
 * backend config and starts DKPlatform init, whose callbacks chain into bdgameInit, platform
 * login, the backend LoginRequest and finally apiCallback.initFinish. pay2 creates a backend
 * order, opens the pay center and, after a reported success the player confirms, starts an
 * OrderChecker that polls on the schedule taken from the config. showFloatWindow looks up an ad
 * scene and shows a video, interstitial or banner ad. The ad callbacks report watch, click, close,
 * completion and reward events through the shared fields currentScene, userId, commonUserId and
 * expandValue.
 */
package com.veldeza.game.common.channels.baidu.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.veldeza.game.common.sdk.util.OrderChecker;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.PayValidateDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.duoku.alone.ssp.util.ToastUtil;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all channel state in the fields below. Most fields stay null or zero until
 * initWithCallback and the login chain have run, so calls made before then send null ids and find
 * no scenes.
 */
public class BaiduChannel implements ChannelPlugin {

    /**
     * Set by initWithCallback and used by the retry dialog, login, the banner views, getVersion2
     * and every report* request; it is null until initWithCallback runs.
     */
    private Activity activity;
    /**
     * Read from "is_online" in the init response. Only the value 0 lets logout and setAccountInfo
     * proceed, and because an int field defaults to 0, those paths are also open before init has
     * answered.
     */
    private int isOnline;
    /**
     * The game's callback. It receives initFinish, payComplete (from OrderChecker and the
     * secret-code path), payHistory, rebateComplete and adAwardSuccess.
     */
    private CommonSDKApiCallBack apiCallback;
    /**
     * Kept so the retry dialog can call initWithCallback again with the same arguments;
     * initBaiduSdk reads its orientation.
     */
    private CommonInitBean initInfo;
    // 渠道用户ID
    private String userId;
    // 融合用户ID
    private String commonUserId;
    /**
     * Written only by the DuoKuAdSDK init listener, and showFloatWindow refuses every ad while it
     * is false. It stays false when ad_status is not 1, because initAdSdk is then never called.
     */
    private boolean adInitialized;
    /**
     * Built from the latest order response in pay2 and replaced by each new order. The pay
     * callback reads the field when the result arrives, so it hands OrderChecker the most recent
     * order.
     */
    private CommonPayValidateBean payValidateInfo;
    /**
     * Null until a player confirms the first payment validation dialog. pay2 checks isPolling() on
     * it and refuses new orders while a poll is running.
     */
    private OrderChecker pendingOrderManager;
    // 支付回调查询次数
    private int payCallbackCount;
    // 支付回调查询时间
    private List<Integer> payCallbackTimes;
    // 广告开关状态：1 开，0 关
    private int adStatus;
    /**
     * Keyed by the trimmed cp_scene_id. It is null until an init response with ad_status 1 and
     * scene_cfg arrives, and a duplicate cp_scene_id keeps the last entry in the array.
     */
    private Map<String, SceneBean> sceneMap;

    /**
     * Set by showFloatWindow and sent by every report* method. Callbacks from an ad that is still
     * showing therefore report whichever scene was looked up most recently.
     */
    private SceneBean currentScene;
    /**
     * Set by submitRoleInfo and null until then. It is sent with FAQ, scene-show and pre-play
     * requests.
     */
    private CommonRoleBean roleInfo;

    /**
     * Taken from "expand" in the init response and attached unchanged to every ad report request.
     */
    private int expandValue;
    /**
     * Starts true, and each call to reportAdWatched clears it, whatever ad type made the call. A
     * banner close sets it back to true, so a banner's onSuccess reports a watch only while it is
     * true.
     */
    private boolean bannerWatchPending = true;
    /**
     * Wrapper added to the activity's content view. It is created once together with
     * bannerContainer and reused by every later banner.
     */
    private RelativeLayout bannerLayout;

    /**
     * Only stored here. It does not change the DuoKuAdSDK debug logging that initApplication2
     * switches on.
     */
    private boolean debugMode;
    /**
     * Container that DuoKuAdSDK fills with the banner. It is always the single child of
     * bannerLayout.
     */
    private FrameLayout bannerContainer;
    /**
     * The android.R.id.content view of the stored activity. showBannerAd looks it up again on each
     * call, and the banner close handler uses it to remove bannerLayout.
     */
    private ViewGroup contentContainer;

    /**
     * Intentionally empty: all setup happens in initApplication2 and initWithCallback.
     */
    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * Application-level setup. It caches a location string, registers the application with
     * DKPlatform and DuoKuAdSDK, puts the ad SDK into online mode with debug logging always on,
     * and starts CrashReport.
     */
    @Override
    public void initApplication2(Application application) {
        //获取经纬度并交给 SharedPreferences 缓存起来
        String location = LocationUtils.getLocations(application);
        // When LocationUtils returns null or an empty string, "0,0" is stored instead, so
        // "location_key" always holds a non-empty value.
        if (TextUtils.isEmpty(location)) {
            location = "0,0";
        }

        // Application registration with both SDKs happens here, before any Activity-level init;
        // initWithCallback later calls DKPlatform.init and DuoKuAdSDK.init.
        DKPlatform.getInstance().invokeBDInitApplication(application);
        //广告SDK注册 application
        DuoKuAdSDK.getInstance().initApplication(application);
        //视频广告是否为在线SDK
        DuoKuAdSDK.getInstance().setOnline(true, application);
        //sdk开启日志输出
        DuoKuAdSDK.getInstance().setDebug(true);
        // 存储经纬度
        SPUtils.put(application, "location_key", location);

        // CrashReport is given the application context rather than the Application itself.
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    /**
     * Intentionally empty; application setup lives in initApplication2.
     */
    @Override
    public void initApplicationContext(Application application) {

    }

    /**
     * Entry point for init. It stores its arguments, fetches the config with InitRequest, and from
     * the success callback starts platform init and, when ads are on, ad init. Any JSON error or
     * request failure opens a retry dialog that calls this method again with the stored arguments.
     */
    @Override
    public void initWithCallback(final Activity activity, final CommonInitBean initInfo, CommonSDKApiCallBack callBack) {
        // These fields must be set before the request, because the callbacks, the retry dialog and
        // the whole login chain read them instead of the parameters.
        this.activity = activity;
        this.apiCallback = callBack;
        this.initInfo = initInfo;

        InitRequest request = new InitRequest();
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("初始化结果 code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject.getJSONObject("package_cfg");

                    // Example: "times":[2,5,10] gives payCallbackTimes [2,5,10] and
                    // payCallbackCount 3. pay2 later hands these to OrderChecker as its intervals
                    // and maximum attempts; an empty array gives an empty list and a count of 0.
                    JSONObject jsonPayCallRule = jsonObject.getJSONObject("pay_callback_rule");
                    JSONArray timesArray = jsonPayCallRule.getJSONArray("times");
                    payCallbackTimes = new ArrayList<Integer>();
                    payCallbackCount = timesArray.length();
                    for (int i = 0; i < timesArray.length(); i++) {
                        int time = timesArray.getInt(i);
                        payCallbackTimes.add(time);
                    }

                    // getInt throws JSONException when a key is missing. Because these reads come
                    // before initBaiduSdk, a missing key stops init here and sends the player to
                    // the retry dialog.
                    isOnline = jsonObject.getInt("is_online");
                    adStatus = jsonObject.getInt("ad_status");
                    expandValue = jsonObject.getInt("expand");
                    // Platform init runs whatever the ad switch says; login and the initFinish
                    // callback continue from inside its callback.
                    initBaiduSdk(activity, initInfo);

                    // Only ad_status 1 starts the ad SDK and builds sceneMap. sceneMap is not
                    // cleared on other values, so after a retry it keeps whatever an earlier
                    // response built.
                    if (adStatus == 1) {
                        initAdSdk(activity);
                        // Without scene_cfg, sceneMap keeps its earlier value (null on the first
                        // run), and showFloatWindow and logEvent then stop with their "not
                        // initialized" messages.
                        if (jsonObject.has("scene_cfg")) {
                            JSONArray sceneArray = jsonObject.getJSONArray("scene_cfg");
                            sceneMap = new HashMap<String, SceneBean>();
                            for (int i = 0; i < sceneArray.length(); i++) {
                                JSONObject sceneObject = sceneArray.getJSONObject(i);
                                String cpSceneId = sceneObject.getString("cp_scene_id").trim();
                                String sceneId = sceneObject.getString("scene_id").trim();
                                String adType = sceneObject.getString("ad_type").trim();

                                SceneBean sceneBean = new SceneBean();
                                sceneBean.setSceneId(sceneId);
                                sceneBean.setType(adType);
                                sceneBean.setCpSceneId(cpSceneId);
                                // put overwrites, so two entries with the same cp_scene_id leave
                                // only the later one.
                                sceneMap.put(cpSceneId, sceneBean);
                            }
                        }
                    } else {
                        LogUtils.d("后台广告开关为关闭状态");
                    }

                } catch (JSONException e) {
                    LogUtils.e(e);
                    showErrorDialog("提示", "数据解析异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                // The backend's error text is shown in the retry dialog so the player can trigger
                // initWithCallback again.
                LogUtils.e("初始化失败code = " + errorCode + ",message = " + errMsg);
                showErrorDialog("提示", "融合服务器初始化接口：" + errMsg);
            }
        });
    }

    /**
     * Starts DuoKuAdSDK. The listener sets adInitialized to true only for result 0 and to false
     * for any other result; the text argument is ignored.
     */
    private void initAdSdk(final Activity activity){
        InitListener duoKuInitListener = new InitListener() {
            @Override
            public void onBack(int i, String s) {
                if (i == 0) {
                    LogUtils.d("百度广告SDK初始化成功");
                    adInitialized = true;
                } else {
                    LogUtils.d("百度广告SDK初始化失败");
                    adInitialized = false;
                }
            }
        };
        DuoKuAdSDK.getInstance().init(activity, duoKuInitListener);
    }


    /**
     * Maps initInfo.getOrientation() to the boolean DKPlatform.init expects (2 gives true, any
     * other value gives false) and starts the SDK in SDK_PAY mode. Only a callback with
     * function_code 5001 continues to bdgameInit and loginBaidu.
     */
    private void initBaiduSdk(Activity activity,CommonInitBean initInfo){
        LogUtils.d("初始化百度 SDK");
        boolean orientation = false;
        if (initInfo.getOrientation() == 2) {
            orientation = true;
        }
        IDKSDKCallBack idkSDKCallBack = new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("百度SDK初始化结果: " + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    //获取对应的流程功能代码
                    int code = obj.getInt("function_code");
                    // Any other function_code, and any unparsable response, is only logged. In
                    // those cases init never reaches loginBaidu, and the game never receives
                    // initFinish.
                    if (code == 5001) {
                        initBdGame();
                        loginBaidu();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        //BD-SDK  pay相关初始化
        DKPlatform.getInstance().init(activity, orientation, DKPlatformSettings.SdkMode.SDK_PAY,
                idkSDKCallBack);
    }

    /**
     * 登录
     */
    private void loginBaidu(){
        // The same callback serves both invokeBDInit and invokeBDLogin, so it acts only on
        // function_code 7000 and silently ignores the responses to the other call.
        IDKSDKCallBack idkSDKCallBack = new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("百度登录结果: " + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    //获取对应的流程功能代码
                    int code = obj.getInt("function_code");
                    String uid = obj.optString("bd_uid");
                    String token = obj.optString("bd_token");
                    obj.optString("bd_oauthid");

                    if (code == 7000) {
                        // A login without bd_uid falls back to the cached guest id (the default is
                        // the current userId, null on a first run) and then to the Android device
                        // id. The result is cached again, so later sessions reuse the same id.
                        if (TextUtils.isEmpty(uid)) {
                            // 游客登录时没有 UID，使用本地缓存或设备ID
                            uid = (String) SPUtils.get(activity, "bd_guest_user_id_key", userId);
                            if (TextUtils.isEmpty(uid)) {
                                uid = DeviceInfoUtils.getAndroidDeviceId(activity);
                            }
                            SPUtils.put(activity, "bd_guest_user_id_key", uid);
                            userId = uid;
                        } else {
                            userId = uid;
                        }

                        LogUtils.d("第三方UID: " + userId);

                        // "0" is sent as the common user id when none is cached yet; the backend
                        // answers with the uuid to use from then on.
                        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
                        LoginRequest request = new LoginRequest();
                        request.setUserId(userId);
                        request.setUuid(commonUserId);
                        request.setToken(token);
                        // Backend login is the last step of init. Its success stores the returned
                        // uuid and reports the backend code and data to the game through
                        // initFinish.
                        request.request(activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    commonUserId = jsonObject.getString("uuid");
                                    // 存储融合用户ID
                                    SPUtils.put(activity, "common_user_id_key", commonUserId);

                                    //返回给游戏方
                                    JSONObject apiObj = new JSONObject();
                                    // The game receives the backend response code, a fixed success
                                    // message and the full login response under "data".
                                    apiObj.put("code", code);
                                    apiObj.put("message", "初始化成功");
                                    apiObj.put("data", jsonObject);
                                    apiCallback.initFinish(apiObj.toString());
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                    showErrorDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                }
                            }

                            @Override
                            public void onErrorMessage(String errorCode, String errMsg) {
                                LogUtils.e("code = " + errorCode + ",message = " + errMsg);
                                // A backend login error also reruns the full init through the
                                // retry dialog.
                                showErrorDialog("提示", "融合服务器登录接口：" + errMsg);
                            }
                        });

                    }
                } catch (Exception e) {
                    // Errors while parsing the platform response are only printed, so login then
                    // stops without telling the game.
                    e.printStackTrace();
                }
            }
        };
        //平台前置初始化
        DKPlatform.getInstance().invokeBDInit(this.activity, idkSDKCallBack);
        //百度平台登录
        DKPlatform.getInstance().invokeBDLogin(this.activity, idkSDKCallBack);
    }

    /**
     * Initialises the bdgame interface; its response is only logged and does not gate login,
     * because loginBaidu is called right after this returns.
     */
    private void initBdGame(){
        IDKSDKCallBack idkSDKCallBack = new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("品宣接口初始化: " + s);
            }
        };
        /**
         * 品宣接口初始化
         */
        DKPlatform.getInstance().bdgameInit(activity, idkSDKCallBack);
    }

    /**
     * Shows a retry dialog built on the stored activity. Its button dismisses the dialog and calls
     * initWithCallback with the stored activity, init info and callback, so every retry restarts
     * from the backend config request.
     */
    private void showErrorDialog(String title, String message) {
        final RetryTipsDialog retryTipsDialog = new RetryTipsDialog(this.activity, title, message);
        retryTipsDialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryTipsDialog.dismiss();
                initWithCallback(activity, initInfo, apiCallback);
            }
        });
        retryTipsDialog.show();
    }

    @Override
    public void login2(Activity activity) {

    }

    /**
     * Payment flow: refuse while an order is still being polled, create a backend order, convert
     * its amount, open the DKPlatform pay center and, on a reported success the player confirms,
     * start OrderChecker polling.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfo) {
        // When ChannelGuard.isBlocked() returns true, the call returns without any message;
        // startPay, rebate, logout, exit2, setAccountInfo and showFloatWindow follow the same
        // pattern.
        if (ChannelGuard.isBlocked()) return;

        // A running poll blocks new orders. pendingOrderManager is only created after a confirmed
        // success, so before that this check never blocks.
        if (pendingOrderManager != null && pendingOrderManager.isPolling()) {
            IgnoreTipsDialog dialog = new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
            dialog.show();
            return;
        }

        // userId and commonUserId come from the login chain and are still null if pay2 is called
        // before login has finished.
        PayOrderRequest request = new PayOrderRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setPayInfo(payInfo);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("下单code = " + code + ",message = " + message);

                try {
                    JSONObject jsonObject = new JSONObject(message);

                    // Every getString throws when its key is missing. The catch at the end then
                    // shows a toast, and the pay center is not opened.
                    String orderId = jsonObject.getString("order_id");
                    String channleUserId = jsonObject.getString("user_id");
                    String uuid = jsonObject.getString("uuid");
                    String cpProductId = jsonObject.getString("cp_product_id");
                    String productId = jsonObject.getString("product_id");
                    String productName = jsonObject.getString("product_name");
                    jsonObject.getString("product_desc");
                    String amount = jsonObject.getString("amount");
                    String amountType = jsonObject.getString("amount_type");
                    String callbackInfo = jsonObject.getString("callback_info");
                    String roleId = jsonObject.getString("role_id");
                    String roleName = jsonObject.getString("role_name");
                    String serverId = jsonObject.getString("server_id");
                    String serverName = jsonObject.getString("server_name");
                    String notifyUrl = jsonObject.getString("sdk_notify_url");

                    JSONObject extJson = jsonObject.getJSONObject("ext");
                    // optString returns an empty string when "extend" is missing, but a missing
                    // "ext" object throws.
                    String extend = extJson.optString("extend");

                    payValidateInfo = new CommonPayValidateBean();
                    payValidateInfo.setOrderId(orderId);
                    payValidateInfo.setChannelUserId(channleUserId);
                    payValidateInfo.setCommonUserId(uuid);
                    payValidateInfo.setCpProductId(cpProductId);
                    payValidateInfo.setAmount(amount);
                    payValidateInfo.setAmountType(amountType);
                    payValidateInfo.setCallbackInfo(callbackInfo);
                    payValidateInfo.setRoleId(roleId);
                    payValidateInfo.setRoleName(roleName);
                    payValidateInfo.setServerId(serverId);
                    payValidateInfo.setServerName(serverName);
                    payValidateInfo.setNotifyUrl(notifyUrl);


                    LogUtils.d("支付金额: "+ amount);
                    // 支付结果回调操作
                    IDKSDKCallBack idkSdkCallBack = new IDKSDKCallBack() {
                        @Override
                        public void onResponse(String s) {
                            LogUtils.d("支付结果: " + s);
                            try {
                                JSONObject obj = new JSONObject(s);
                                int code = obj.getInt("function_status_code");
                                if (code == 3010) {//代表支付成功
                                    //订单ID
                                    if (obj.has("bd_order_id")) {
                                        obj.getString("bd_order_id");
                                    }
                                    //订单状态
                                    if (obj.has("bd_order_status")) {
                                        obj.getString("bd_order_status");
                                    }
                                    //订单商品ID
                                    if (obj.has("bd_order_product_id")) {
                                        obj.getString("bd_order_product_id");
                                    }
                                    //支付渠道
                                    if (obj.has("bd_order_pay_channel")) {
                                        obj.getString("bd_order_pay_channel");
                                    }
                                    //订单价格
                                    if (obj.has("bd_order_price")) {
                                        obj.getString("bd_order_price");
                                    }
                                    //订单原价
                                    if (obj.has("bd_order_price_original")) {
                                        obj.getString("bd_order_price_original");
                                    }

                                    // payValidateInfo was set a few lines earlier for this order.
                                    // The dialog only defers polling until the player taps
                                    // confirm; dismissing it in another way starts no poll.
                                    if (payValidateInfo != null) {
                                        final PayValidateDialog validateDialog = new PayValidateDialog(BaiduChannel.this.activity);
                                        validateDialog.setConfirmClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                validateDialog.dismiss();
                                                // The OrderChecker is created only when the player
                                                // confirms the validation dialog. From then on its
                                                // isPolling() blocks further pay2 calls.
                                                pendingOrderManager = new OrderChecker(BaiduChannel.this.activity, new OrderChecker.OrderCallback() {
                                                    @Override
                                                    public void onResult(String data) {
                                                        apiCallback.payComplete(data);
                                                    }
                                                });
                                                // The checker is configured with the order bean, the
                                                // interval list, the retry count and a progress
                                                // message before startPolling. Its result goes
                                                // straight to apiCallback.payComplete.
                                                pendingOrderManager.setValidateBean(payValidateInfo);
                                                pendingOrderManager.setIntervals(payCallbackTimes);
                                                pendingOrderManager.setMessage("订单正在处理...");
                                                pendingOrderManager.setMaxAttempts(payCallbackCount);
                                                pendingOrderManager.startPolling();
                                            }
                                        });
                                        validateDialog.show();
                                    }
                                } else if (code == 3015) {
                                    // Each remaining status code only shows its own toast; no
                                    // backend call or game callback follows any of them.
                                    Toast.makeText(activity, "用户透传数据不合法", Toast.LENGTH_LONG).show();
                                } else if (code == 3014) {
                                    Toast.makeText(activity, "玩家关闭支付中心", Toast.LENGTH_LONG).show();
                                } else if (code == 3011) {
                                    obj.has("bd_order_id");
                                    Toast.makeText(activity, "购买失败", Toast.LENGTH_LONG).show();
                                } else if (code == 3013) {
                                    Toast.makeText(activity, "购买出现异常", Toast.LENGTH_LONG).show();
                                } else if (code == 3012) {
                                    Toast.makeText(activity, "玩家取消支付", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(activity, "未知情况", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // 金额由分转换为元
                    BigDecimal amountBig = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
                    // divide(divisor, roundingMode) keeps the scale of amountBig, which is 2, so
                    // the price passed on always has two decimals, for example "5" becomes 0.05.
                    BigDecimal amountBigChange = amountBig.divide(new BigDecimal("100.0"),
                            RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
                    LogUtils.d("支付金额Decimal: "+ amountBigChange.toPlainString());
                    // The pay center gets the backend product_id, the yuan price as a plain
                    // string, the product name and ext.extend.
                    GamePropsInfo info = new GamePropsInfo(productId,
                            amountBigChange.toPlainString(),
                            productName,
                            extend);
                    //获得支付接口
                    DKPlatform.getInstance().invokePayCenterActivity(activity,
                            info,
                            null,
                            null,
                            idkSdkCallBack);
                } catch (Exception e) {
                    // Also catches exceptions thrown while opening the pay center, not only parse
                    // errors.
                    LogUtils.e(e);
                    Toast.makeText(activity, "支付失败,数据解析异常！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("code = " + errorCode + ",message = " + errMsg);
                // The backend's order error text is shown directly to the player.
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfo) {

    }

    /**
     * Sends PayHistoryRequest for the given pay info with the current user ids, and passes the
     * backend's raw response to apiCallback.payHistory.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean payInfo) {
        if (ChannelGuard.isBlocked()) return;

        PayHistoryRequest request = new PayHistoryRequest();
        request.setPayInfo(payInfo);
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                apiCallback.payHistory(message);
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("code = " + errorCode + ",message = " + errMsg);
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends RebateRequest with the current user ids and forwards the raw response to
     * apiCallback.rebateComplete; errors only show a toast.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean rebateInfo) {
        if (ChannelGuard.isBlocked()) return;

        RebateRequest request = new RebateRequest();
        request.setRebateInfo(rebateInfo);
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                apiCallback.rebateComplete(message);
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("code = " + errorCode + ",message = " + errMsg);
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setExtraData(Activity activity, String roleId) {

    }

    /**
     * Works only when isOnline is 0. It shows SupplyOrderDialog, sends the code the player enters
     * as SecretCodeRequest with the current user ids, and passes the backend response to
     * apiCallback.payComplete. Otherwise it only shows a toast.
     */
    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) return;

        if (isOnline == 0) {
            final SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String code) {
                    SecretCodeRequest request = new SecretCodeRequest();
                    request.setUserId(userId);
                    request.setUuid(commonUserId);
                    request.setSecretCode(code);
                    request.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            apiCallback.payComplete(message);
                        }

                        @Override
                        public void onErrorMessage(String errorCode, String errMsg) {
                            LogUtils.e("code = " + errorCode + ",message = " + errMsg);
                            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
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
     * Calls the DKPlatform bdgameExit interface and finishes the passed activity from its
     * callback, whatever response arrives. The return value is true on every path.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (ChannelGuard.isBlocked()) return true;

        IDKSDKCallBack idkSDKCallBack = new IDKSDKCallBack() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("游戏退出: " + s);
                activity.finish();
            }
        };
        //游戏品宣退出接口
        DKPlatform.getInstance().bdgameExit(activity, idkSDKCallBack);
        return true;
    }

    /**
     * Builds a FAQ URL from the user ids and roleInfo (null if submitRoleInfo was never called)
     * and opens CommonFAQSActivity with it in the "url" extra.
     */
    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) return;

        FaqRequest request = new FaqRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setRole(roleInfo);
        String faqUrl = request.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", faqUrl);
        activity.startActivity(intent);
    }

    /**
     * Works only when isOnline is 0 and orderId is non-empty. It sends the order id and secret
     * code through SecretNotifyRequest; any success response shows the same fixed toast without
     * reading the body.
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) return;

        if (isOnline == 0) {
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }

            SecretNotifyRequest request = new SecretNotifyRequest();
            request.setUserId(userId);
            request.setUuid(commonUserId);
            request.setOrderId(orderId);
            request.setSecretCode(secretCode);
            request.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    Toast.makeText(activity, "服务器已接收到CP发货通知!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onErrorMessage(String errorCode, String errMsg) {
                    LogUtils.e("code = " + errorCode + ",message = " + errMsg);
                    Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean roleInfo) {
        ChannelGuard.isBlocked();
        // The stored role is attached to FAQ, scene-show and pre-play ad requests.
        this.roleInfo = roleInfo;
    }

    /**
     * Returns the fixed string "1.1.3" for every caller, with no login or token lookup.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }


    /**
     * Returns an empty string, never the userId field.
     */
    @Override
    public String getUserId(Activity activity) {
        return "";
    }

    /**
     * Returns the cached common user id, or "0" before a backend login has stored one. It reads
     * SharedPreferences through this.activity, which initWithCallback sets.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    @Override
    public void onOrientationChanged(Activity activity, int orientation) {
        // The orientation value is stored under "net_host_type_key".
        SPUtils.put(activity, "net_host_type_key", orientation);
    }

    /**
     * Debug mode turns LogUtils output on with useEncypt off; non-debug turns output off with
     * useEncypt on.
     */
    @Override
    public void setDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
        if (isDebug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    /**
     * Reports that a scene was shown through AdShowRequest without showing an ad. It needs a built
     * sceneMap and a known cpSceneId, and it only logs otherwise.
     */
    @Override
    public void logEvent(Activity activity, String cpSceneId) {
        if (sceneMap == null || sceneMap.size() <= 0) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }

        SceneBean scene = sceneMap.get(cpSceneId);
        if (scene != null) {
            AdShowRequest request = new AdShowRequest();
            request.setUserId(userId);
            request.setRole(roleInfo);
            request.setUuid(commonUserId);
            request.setExpand(expandValue);
            request.setScene(scene);
            request.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("场景展示打点成功");
                }

                @Override
                public void onErrorMessage(String errorCode, String errMsg) {
                    LogUtils.e("场景展示：code = " + errorCode + ", message = " + errMsg);
                }
            });
        } else {
            LogUtils.e("没找到" + cpSceneId + "场景ID对应的广告");
        }
    }

    /**
     * Ad entry point. It requires a successful ad SDK init and a built sceneMap, sends a pre-play
     * AdGetRequest without waiting for it, then dispatches on the scene's ad_type. Only the banner
     * path uses positionX and positionY.
     */
    @Override
    public void showFloatWindow(final Activity activity, String cpSceneId,int positionX, int positionY, int width, int height) {
        if (ChannelGuard.isBlocked()) return;

        if (!adInitialized) {
            Toast.makeText(activity, "广告SDK初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.d("显示广告");
        if (sceneMap == null || sceneMap.size() <= 0) {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Assigned before the null check, so an unknown cpSceneId also clears the scene that later
        // report callbacks send.
        currentScene = sceneMap.get(cpSceneId);
        if (currentScene != null) {
            AdGetRequest request = new AdGetRequest();
            request.setUserId(userId);
            request.setUuid(commonUserId);
            request.setRole(roleInfo);
            request.setExpand(expandValue);
            request.setScene(currentScene);
            request.requestRaw(activity,new ResultCallback(){
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("广告播放前打点成功");
                }

                @Override
                public void onErrorMessage(String errorCode, String errMsg) {
                    LogUtils.e("广告播放前打点失败：code = " + errorCode + ", message = " + errMsg);
                }
            });
            // ad_type "1" plays a rewarded video, "2" an interstitial and "4" a banner; any other
            // value, such as "3", only shows a toast. scene_id must be a decimal integer, because
            // Integer.parseInt throws NumberFormatException otherwise.
            if (currentScene.getType().equals("1")) {
                //激励视频
                String dkAdId = currentScene.getSceneId();
                LogUtils.d("播放视频广告 ID:" + dkAdId);
                showVideoAd(activity, Integer.parseInt(dkAdId));
            } else if (currentScene.getType().equals("2")) {
                // 播放插屏广告
                String dkAdId = currentScene.getSceneId();
                LogUtils.d("播放静态广告 ID:" + dkAdId);
                showInterstitialAd(activity, Integer.parseInt(dkAdId));
            } else if (currentScene.getType().equals("4")) {
                //播放横幅广告
                String dkAdId = currentScene.getSceneId();
                LogUtils.d("播放横幅广告 ID:" + dkAdId);
                showBannerAd(activity, Integer.parseInt(dkAdId), positionX, positionY);
            } else {
                Toast.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Example技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an interstitial (ViewEntity type 1) in the given slot. Success reports a watch;
     * clickType 2 reports a click, and any other clickType reports a close and destroys the block
     * view.
     */
    private void showInterstitialAd(final Activity activity, int dkAdId) {
        ViewEntity entity = new ViewEntity();
        // 插屏类型
        entity.setType(1);
        entity.setSeatId(dkAdId);
        DuoKuAdSDK.getInstance().showBlockView(activity, entity, new TimeOutListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("插屏广告展示成功: " + s);
                reportAdWatched();
            }

            @Override
            public void onFailed(int i) {
                LogUtils.d("插屏广告展示失败: " + i);
            }

            @Override
            public void onClick(int clickType) {
                LogUtils.d("插屏广告点击: " + clickType);
                if(clickType == 2){
                    reportAdClick();
                }else {
                    reportAdClosed();
                    DuoKuAdSDK.getInstance().onDestoryBlock();
                }
            }
        });
    }

    /**
     * Caches the video (ViewEntity type 4) and shows it immediately once it is ready, reporting a
     * watch at that point. Completion reports success, which can lead to the reward, then a close,
     * and destroys the video; clickType 2 reports a click and any other value a close.
     */
    private void showVideoAd(final Activity activity, int dkAdId) {
        final ViewEntity entity = new ViewEntity();
        // 视频类型
        entity.setType(4);
        entity.setSeatId(dkAdId);
        DuoKuAdSDK.getInstance().cacheVideo(activity, entity, new CallBackListener() {
            @Override
            public void onReady() {
                LogUtils.d("视频广告缓存成功");
                DuoKuAdSDK.getInstance().showVideoImmediate(activity, entity);
                reportAdWatched();
            }

            @Override
            public void onComplete() {
                LogUtils.d("视频广告播放完成");
                // Reward delivery depends on this request: only its success response calls
                // adAwardSuccess and sends the reward report.
                reportVideoComplete();
                reportAdClosed();
                DuoKuAdSDK.getInstance().onDestoryVideo();
            }

            @Override
            public void onClick(int clickType) {
                LogUtils.d("视频广告点击; " + clickType);
                if(clickType == 2){
                    reportAdClick();
                }else {
                    reportAdClosed();
                }
            }

            @Override
            public void onFailMsg(String s) {
                // A failed cache or playback is only logged; nothing is reported to the backend or
                // the game.
                LogUtils.d("视频广告播放失败: " + s);
            }
        });
    }

    /**
     * Shows a banner (ViewEntity type 0) inside bannerContainer, wraps that in bannerLayout and
     * adds it to the content view with left and top margins from positionX and positionY. A close
     * click removes it again.
     */
    private void showBannerAd(final Activity activity, int dkAdId, int positionX,int positionY) {
        contentContainer = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);

        ViewEntity entity = new ViewEntity();
        // 设置横幅类型
        entity.setType(0);
        // 设置广告位ID
        entity.setSeatId(dkAdId);
        // Both views are created together only on the first call; later banners reuse them, so
        // only one banner is on screen at a time.
        if(bannerLayout == null && bannerContainer == null){
            bannerLayout = new RelativeLayout(this.activity);
            bannerContainer = new FrameLayout(this.activity);
        }

        //展示横幅广告
        DuoKuAdSDK.getInstance().
                showBannerView(activity, entity, bannerContainer, new TimeOutListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("横幅广告播放成功: " + s);
                // Reports a watch only while bannerWatchPending is true. Repeated success
                // callbacks for the same banner therefore send at most one report until a close
                // re-arms the flag.
                if(bannerWatchPending){
                    reportAdWatched();
                }
            }

            @Override
            public void onFailed(int i) {
                LogUtils.d("横幅广告播放失败: " + i);
                // The toast is posted to the main looper, so it is shown on the UI thread
                // whichever thread the SDK calls back on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        ToastUtil.showToast(activity, "广告位展示失败");
                    }
                });

            }

            @Override
            public void onClick(int clickType) {
                LogUtils.d("横幅广告点击: " + clickType);
                // clickType 1 is a close: re-arm the watch flag, report it, remove the layout,
                // hide and destroy the banner. clickType 2 reports a click, and any other value is
                // only logged.
                if(clickType == 1){
                    bannerWatchPending = true;
                    reportAdClosed();
                    if(bannerLayout != null){
                        contentContainer.removeView(bannerLayout);
                        boolean hidBanner = DuoKuAdSDK.getInstance().hideBannerView(activity, bannerContainer);
                        DuoKuAdSDK.getInstance().onDestoryBanner();
                        LogUtils.d("横幅广告隐藏: " + hidBanner);
                    }
                }else if(clickType == 2){
                    LogUtils.d("横幅点击广告");
                    reportAdClick();
                }
            }
        });
        // Detaching bannerContainer from its earlier parent first avoids the IllegalStateException
        // ViewGroup.addView throws for a child that already has a parent.
        bannerLayout.removeAllViews();
        bannerLayout.addView(bannerContainer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // DensityUtils.dip2px converts positionX and positionY into the left and top margins; the
        // right and bottom margins stay 0.
        layoutParams.setMargins(DensityUtils.dip2px(this.activity,positionX), DensityUtils.dip2px(this.activity,positionY), 0, 0); // 左、上边距
        // Removing the layout before adding it lets the banner be shown again without addView
        // throwing for a view already in the content view.
        if(bannerLayout != null){
            contentContainer.removeView(bannerLayout);
        }
        contentContainer.addView(bannerLayout,layoutParams);
    }

    @Override
    public void setChannelParam(Activity activity, String paramKey) {
        if (sceneMap != null) {
            sceneMap.size();
        }
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        // Pauses DKPlatform's mobile statistics when the activity stops; onRestart resumes them.
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 广告被点击打点
     */
    private void reportAdClick(){
        // Each report* method follows this pattern: it sends the current user ids, currentScene
        // and expandValue with requestRaw and only logs the outcome, so a failed report never
        // reaches the game.
        AdClickRequest request = new AdClickRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setExpand(expandValue);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告被点击打点成功");
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("广告被点击打点失败：code = " + errorCode + ", message = " + errMsg);
            }
        });
    }

    /**
     * 广告展示成功 广告观看打点
     */
    private void reportAdWatched() {
        // Sends the watch report for whichever ad called it, using the scene that showFloatWindow
        // looked up last.
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setExpand(expandValue);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("观看广告打点失败：code = " + errorCode + ", message = " + errMsg);
            }
        });
        // Cleared right after the request is sent, whatever its outcome, which stops further
        // banner success callbacks from reporting again.
        bannerWatchPending = false;
    }

    /**
     * 视频广告播放结束打点
     */
    private void reportVideoComplete() {
        // Completion report for video ads. Its success handler decides on the reward.
        AdSuccessRequest request = new AdSuccessRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setExpand(expandValue);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告播放结束打点成功");
                // currentScene is read when the response arrives, so the reward is granted only if
                // the scene current at that moment has ad_type "1". apiCallback.adAwardSuccess
                // receives null, and then the reward report is sent.
                if (currentScene != null && currentScene.getType().equals("1")) {
                    if (apiCallback != null) {
                        apiCallback.adAwardSuccess(null);
                    }
                    reportRewardReached();
                }
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("视频广告播放结束：code = " + errorCode + ", message = " + errMsg);
            }
        });
    }

    /**
     * 关闭广告打点
     */
    private void reportAdClosed() {
        // Close report, sent by every ad type's close path and, for videos, also after completion.
        AdCloseRequest request = new AdCloseRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setExpand(expandValue);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("关闭广告打点成功");
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("关闭广告打点失败：code = " + errorCode + ", message = " + errMsg);
            }
        });
    }

    /**
     * 奖励广告条件达成打点
     */
    private void reportRewardReached() {
        // Reward report, sent only after a successful completion report for a video scene.
        AdRewardRequest request = new AdRewardRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setExpand(expandValue);
        // Status is always "1"; this method has no path that reports any other reward status.
        request.setStatus("1");
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("奖励广告条件达成打点成功");
            }

            @Override
            public void onErrorMessage(String errorCode, String errMsg) {
                LogUtils.e("奖励广告条件达成打点失败：code = " + errorCode + ", message = " + errMsg);
            }
        });
    }

}
