/*
 * Adapts a game-facing plugin interface to the UC game SDK and a backend reached through the
 * request classes, with NGA-based ads beside it. Startup runs in order: initApplication2 stores
 * the location and obtains the UC SDK instance, initWithCallback fetches backend config, initUcSdk
 * registers an event receiver and starts the UC SDK, and the receiver's init handler logs in to
 * the backend and reports initFinish. That chain fills the shared fields singleUserId,
 * commonUserId, gameId, expand and sceneMap. Payment, gift, rebate, secret-code, FAQ and ad calls
 * read those fields. pay2 stores the order ids, and the UC payment event handler reads them back.
 */
package com.veldeza.game.common.channels.uc.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;
import cn.sirius.nga.NGASDK;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;
import cn.uc.paysdk.SDKCore;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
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
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state in instance fields, so one instance is expected to serve the host for the whole
 * session. Most public methods only read fields filled during initialisation, which means calling
 * them before initFinish sends null or "0" ids.
 */
public class UcSingleChannel implements ChannelPlugin {

    /**
     * Device-based id read from or saved to the "oppo_single_user_id_key" preference in the
     * init-success handler. It stays null until that handler runs.
     */
    private String singleUserId;
    /**
     * Backend uuid. It starts from the "common_user_id_key" preference (default "0") and is
     * replaced by the "uuid" returned from the login request.
     */
    private String commonUserId;
    /**
     * Read from "ad_status" in the init config. Only the value 1, together with an "ad_cfg"
     * object, creates the ad manager.
     */
    private int adStatus;
    /**
     * Read from "expand" in the init config and passed unchanged to every ad request and to the ad
     * manager.
     */
    private int expand;
    /**
     * Built only in the ad-init success callback, keyed by cp_scene_id. It stays null when ads are
     * off or ad init fails, and each ad method checks for that.
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * Created in initWithCallback only when ads are enabled. showFloatWindow uses it without a
     * null check, relying on sceneMap being set only after this manager reports success.
     */
    private NgaAdManager adManager;
    /**
     * Set only by submitRoleInfo, so gift and ad requests carry null until the host submits a
     * role.
     */
    private CommonRoleBean roleBean;
    private Activity gameActivity;
    private CommonSDKApiCallBack callBack;
    private UCGameSdk ucSdk;
    private SDKEventReceiver eventReceiver;
    /**
     * Taken from "game_id_single" when present, otherwise from "game_id". It must be set before
     * initUcSdk passes it into GameParamInfo.
     */
    private int gameId;
    /**
     * Written by the pay2 order response and read by the UC payment-success handler. A second pay2
     * before that event overwrites both ids, so the handler reports the latest order.
     */
    private String cpOrderId;
    private String orderId;
    /**
     * Only logged after init. No other code branches on it.
     */
    private int isOnline;
    /**
     * Kept so the retry dialog can rerun initWithCallback with the same arguments.
     */
    private CommonInitBean initBean;

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void initApplication2(Application application) {
        // A null or empty location is stored as "0,0", so readers of "location_key" always find a
        // comma-separated pair.
        String location = LocationUtils.getLocations(application);
        SPUtils.put(application, "location_key", TextUtils.isEmpty(location) ? "0,0" : location);
        // 腾讯bug分析
        CrashReport.initCrashReport(application.getApplicationContext());
        // ucSdk is assigned only here, so this must run before initWithCallback. Otherwise
        // initUcSdk throws on the null SDK, and its catch shows the retry dialog.
        ucSdk = UCGameSdk.defaultSdk();
        // Registers the UC pay core with the application before any activity-level init or pay
        // call.
        SDKCore.registerEnvironment(application);
    }

    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * Starts the async init chain. The fields are saved first so that showDialog and the later
     * callbacks can use them even when init is retried.
     */
    @Override
    public void initWithCallback(final Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack) {
        this.gameActivity = activity;
        this.callBack = callBack;
        this.initBean = initBean;
        InitRequest initSingleRequest = new InitRequest();
        initSingleRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                // Any missing key in the config ("package_cfg", "ad_status", "expand",
                // "is_online") throws. The catch below then shows a retry dialog, and the UC SDK
                // is not started.
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject packageCfg = jsonObject.getJSONObject("package_cfg");
                    // For example, package_cfg {"game_id": 100, "game_id_single": 200} gives
                    // gameId 200, while {"game_id": 100} alone gives 100.
                    if (packageCfg.has("game_id_single")) {
                        gameId = packageCfg.getInt("game_id_single");
                    } else {
                        gameId = packageCfg.getInt("game_id");
                    }
                    adStatus = jsonObject.getInt("ad_status");
                    expand = jsonObject.getInt("expand");
                    isOnline = jsonObject.getInt("is_online");

                    if (isOnline == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                    }

                    // With ad_status 1 but no "ad_cfg", or any other status, no ad manager is
                    // created, and sceneMap keeps its previous value (null on first init).
                    if (adStatus == 1 && jsonObject.has("ad_cfg")) {
                        JSONObject ad_cfg = jsonObject.getJSONObject("ad_cfg");
                        String appId = ad_cfg.optString("app_id");
                        adManager = new NgaAdManager(activity, appId, new NGASDK.InitCallback() {
                            @Override
                            public void success() {
                                LogUtils.d("广告初始化成功");
                                // This runs asynchronously after the ad SDK reports success, so
                                // sceneMap may still be null when initFinish is delivered. A fresh
                                // map replaces the old one each time.
                                if (jsonObject.has("scene_cfg")) {
                                    try {
                                        JSONArray scene_cfg = jsonObject.getJSONArray("scene_cfg");
                                        sceneMap = new HashMap<>();
                                        // A duplicate cp_scene_id keeps the last entry. A
                                        // malformed entry stops the loop, but the entries read
                                        // before it stay in the map.
                                        for (int i = 0; i < scene_cfg.length(); i++) {
                                            JSONObject object = scene_cfg.getJSONObject(i);
                                            String cp_scene_id = object.getString("cp_scene_id");
                                            String scene_id = object.getString("scene_id");
                                            String ad_type = object.getString("ad_type");
                                            SceneBean sceneBean = new SceneBean();
                                            sceneBean.setSceneId(scene_id);
                                            sceneBean.setType(ad_type);
                                            sceneBean.setCpSceneId(cp_scene_id);
                                            sceneMap.put(cp_scene_id, sceneBean);
                                        }
                                    } catch (JSONException e) {
                                        LogUtils.e(e);
                                    }
                                }
                            }

                            @Override
                            public void fail(Throwable e) {
                                // Ad-init failure is only logged. sceneMap stays unset, and the ad
                                // methods later report that no scene is available.
                                LogUtils.e("广告初始化失败:" + e.getMessage());
                            }
                        });
                    }
                    // The UC SDK starts right after the ad manager is constructed, without waiting
                    // for ad init, so the game's startup never depends on ads.
                    initUcSdk(activity, initBean);
                } catch (Exception e) {
                    LogUtils.e(e);
                    showDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // A backend error shows a dialog whose retry button reruns the whole init, not
                // just this request.
                showDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * The retry listener dismisses the dialog and calls initWithCallback again with the saved
     * activity, bean and callback. A retry therefore refetches config and reinitialises the UC SDK
     * from scratch.
     */
    private void showDialog(String title, String message) {
        final RetryTipsDialog dialog = new RetryTipsDialog(gameActivity, title, message);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initWithCallback(gameActivity, initBean, callBack);
            }
        });
        dialog.show();
    }

    /*
        初始化UC渠道SDK
     */
    private void initUcSdk(final Activity activity, CommonInitBean initBean) {
        try {
            // Unregisters any receiver from an earlier attempt before creating a new one. Without
            // this, a retry would leave two receivers registered, and each event would run twice,
            // for example a double initFinish.
            if (ucSdk != null && eventReceiver != null) {
                ucSdk.unregisterSDKEventReceiver(eventReceiver);
            }
            eventReceiver = new SDKEventReceiver() {
                // The handler for event 15 ends the process at once, with no callback to the game.
                @Subscribe(event = 15)
                private void onExit(String paramString) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Subscribe(event = 1)
                private void onInitSucc() {
                    // On first run the preference returns "0", so the device id is fetched and
                    // saved. Later runs reuse the saved value, so the id survives as long as app
                    // data does.
                    singleUserId = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
                    if (singleUserId.equals("0")) {
                        singleUserId = DeviceInfoUtils.getAndroidDeviceId(activity);
                        // 以设备ID作为单机用户唯一标识保存
                        SPUtils.put(activity, "oppo_single_user_id_key", singleUserId);
                    }
                    commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
                    // A new random token is sent on each init-success event. It is not stored in
                    // any field.
                    String token = UUID.randomUUID().toString();
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setUserId(singleUserId);
                    loginRequest.setUuid(commonUserId);
                    loginRequest.setToken(token);
                    loginRequest.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            try {
                                JSONObject dataObj = new JSONObject(message);
                                // The uuid from the server replaces the local value and is
                                // persisted, so the next launch sends it back as the uuid. The
                                // game receives the server data wrapped with the code and a fixed
                                // message.
                                commonUserId = dataObj.getString("uuid");
                                SPUtils.put(activity, "common_user_id_key", commonUserId);
                                JSONObject jo = new JSONObject();
                                jo.put("code", code);
                                jo.put("message", "初始化成功");
                                jo.put("data", dataObj);
                                callBack.initFinish(jo.toString());
                            } catch (Exception e) {
                                LogUtils.e(e);
                                showDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                            }
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            showDialog("提示", "融合服务器登录接口：" + message);
                        }
                    });
                }

                @Subscribe(event = 2)
                private void onInitFailed(final String paramString) {
                    // The SDK may deliver this event off the main thread, and showDialog builds a
                    // view, so it is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            showDialog("提示", "UC渠道单机SDK初始化失败回调:" + paramString);
                        }
                    });
                }

                @Subscribe(event = 7)
                private void onPaySucc(final Bundle data) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Reads "response" from the SDK bundle, then reports it together
                                // with the cpOrderId and orderId that pay2 stored. It also writes
                                // "result" = "00" back into the same bundle.
                                String response = data.getString("response");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("response", response);
                                jsonObject.put("cp_order_id", cpOrderId);
                                jsonObject.put("order_id", orderId);
                                LogUtils.d("response = " + response);
                                data.putString("result", "00");
                                callBack.payComplete(jsonObject.toString());
                            } catch (JSONException e) {
                                LogUtils.e(e);
                                Toast.makeText(activity, "支付成功后，数据拼接异常！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Subscribe(event = 8)
                private void onPayFail(final String resultMsg) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Payment failure only shows a toast. The game callback is not
                            // notified.
                            String message = "支付失败：resultMsg = " + resultMsg;
                            LogUtils.e(message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            };
            ucSdk.registerSDKEventReceiver(eventReceiver);
            GameParamInfo gameParamInfo = new GameParamInfo();

            gameParamInfo.setGameId(gameId);
            // Orientation 1 selects portrait, and any other value, including 0, selects landscape.
            if (initBean.getOrientation() == 1) {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            } else {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            }

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            // Init is asynchronous. Its result arrives through the event 1 or event 2 handler
            // registered above.
            ucSdk.initSdk(activity, sdkParams);
        } catch (Exception e) {
            LogUtils.e(e);
            showDialog("提示", "UC单机渠道初始化失败!");
        }
    }

    /**
     * Sends a code to the backend with the current role and ids. Success shows a toast and
     * forwards the raw server message to exchangeGift, while errors only toast.
     */
    @Override
    public void setExtraData(Activity activity, String giftCode) {
        GiftCodeRequest singleGiftCodeRequest = new GiftCodeRequest();
        singleGiftCodeRequest.setRoleInfo(roleBean);
        singleGiftCodeRequest.setUserId(singleUserId);
        singleGiftCodeRequest.setUuid(commonUserId);
        singleGiftCodeRequest.setGiftCode(giftCode);
        singleGiftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(gameActivity, "兑换成功", Toast.LENGTH_SHORT).show();
                callBack.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(gameActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfoBean) {
        // When ChannelGuard reports blocked, the method returns with no toast or callback. The
        // same guard ends startPay, rebate, logout, exit2 and setAccountInfo early.
        if (ChannelGuard.isBlocked()) return;
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        payOrderRequest.setUserId(singleUserId);
        payOrderRequest.setUuid(commonUserId);
        payOrderRequest.setPayInfo(payInfoBean);
        payOrderRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Every field read from "ext" and "order_id" is required. A missing key aborts
                    // before ucSdk.pay is called, and the user sees the order-error toast.
                    JSONObject ext = jsonObject.getJSONObject("ext");
                    String notifyUrl = ext.getString("notifyUrl");
                    // These ids are stored before the UC payment starts, because the
                    // payment-success event handler reads them back from the fields.
                    cpOrderId = ext.getString("cpOrderId");
                    orderId = jsonObject.getString("order_id");
                    String callbackInfo = ext.getString("callbackInfo");
                    String amount = ext.getString("amount");
                    String productName = ext.getString("productName");
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("app_name", AppUtils.getAppName(activity));
                    sdkParams.put("product_name", productName);
                    sdkParams.put("order_amount", amount);
                    sdkParams.put("notify_url", notifyUrl);
                    sdkParams.put("attach_info", callbackInfo);
                    sdkParams.put("cp_order_id", cpOrderId);
                    // The amount goes to the UC SDK exactly as the backend returned it, as a
                    // string.
                    ucSdk.pay(activity, sdkParams);
                } catch (Exception e) {
                    LogUtils.e(e);
                    Toast.makeText(activity, "充值失败，下单异常！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfoBean) {

    }

    /**
     * Queries the backend with the pay info and ids, and passes the raw success message to
     * payHistory. Errors only toast.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean payInfoBean) {
        if (ChannelGuard.isBlocked()) return;
        PayHistoryRequest payHistoryRequest = new PayHistoryRequest();
        payHistoryRequest.setPayInfo(payInfoBean);
        payHistoryRequest.setUserId(singleUserId);
        payHistoryRequest.setUuid(commonUserId);
        payHistoryRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                callBack.payHistory(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the rebate info with the ids and passes the raw success message to rebateComplete.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean rebateBean) {
        if (ChannelGuard.isBlocked()) return;
        RebateRequest rebateRequest = new RebateRequest();
        rebateRequest.setRebateInfo(rebateBean);
        rebateRequest.setUserId(singleUserId);
        rebateRequest.setUuid(commonUserId);
        rebateRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                callBack.rebateComplete(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) return;
        // Opens a dialog for a code. Confirming sends it with the ids, and a success is reported
        // through payComplete, the same callback the UC payment handler uses.
        SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
        dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String secretCode) {
                SecretCodeRequest secretCodeRequest = new SecretCodeRequest();
                secretCodeRequest.setUserId(singleUserId);
                secretCodeRequest.setUuid(commonUserId);
                secretCodeRequest.setSecretCode(secretCode);
                secretCodeRequest.request(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        callBack.payComplete(message);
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
    }

    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) return;
        // Builds the URL from the ids and opens it in CommonFAQSActivity under the "url" extra. No
        // network request is made here.
        FaqRequest faqRequest = new FaqRequest();
        faqRequest.setUserId(singleUserId);
        faqRequest.setUuid(commonUserId);
        String faqUrl = faqRequest.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", faqUrl);
        activity.startActivity(intent);
    }

    @Override
    public String getUserId(Activity activity) {
        // Returns a fixed string literal. No state is read.
        return "UCGameSaSdk-ninegame-7.6.3.2";
    }

    @Override
    public String getToken(Activity activity) {
        // Returns a fixed string literal. No state is read.
        return "1.1.3";
    }

    @Override
    public void setAccountInfo(final Activity activity, String orderNo, String sign) {
        if (ChannelGuard.isBlocked()) return;
        // An empty or null order number stops here with a toast. The sign is sent even when empty.
        if (TextUtils.isEmpty(orderNo)) {
            Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
            return;
        }
        SecretNotifyRequest secretNotifyRequest = new SecretNotifyRequest();
        // The order number is sent as order_id and the sign as secret_code.
        secretNotifyRequest.setUserId(singleUserId);
        secretNotifyRequest.setUuid(commonUserId);
        secretNotifyRequest.setOrderId(orderNo);
        secretNotifyRequest.setSecretCode(sign);
        // Success only shows a toast. The server message is not passed to the game callback.
        secretNotifyRequest.requestRaw(activity, new ResultCallback() {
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

    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean roleBean) {
        // Stores the reference that later gift and ad requests attach. The bean is not validated.
        this.roleBean = roleBean;
    }

    @Override
    public void onOrientationChanged(Activity activity, int hostType) {
        // The host type is stored under the "net_host_type_key" preference.
        SPUtils.put(activity, "net_host_type_key", hostType);
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        // Debug turns logging on and the log encryption flag off. Non-debug does the reverse.
        if (isDebug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void logEvent(final Activity activity, String eventName) {
        // A null or empty map means ads were off or failed to initialise, so the method only logs
        // and sends no request.
        if (sceneMap != null && sceneMap.size() > 0) {
            // eventName is looked up as a cp_scene_id from the config. An unknown name only logs.
            SceneBean sceneBean = sceneMap.get(eventName);
            if (null != sceneBean) {
                AdShowRequest adShowRequest = new AdShowRequest();
                adShowRequest.setUserId(singleUserId);
                adShowRequest.setRole(roleBean);
                adShowRequest.setUuid(commonUserId);
                adShowRequest.setExpand(expand);
                adShowRequest.setScene(sceneBean);
                // requestRaw reports the scene display. Both outcomes are only logged, and nothing
                // reaches the game callback.
                adShowRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d( "场景展示打点成功");
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("场景展示：" + "code = " + code + ", message = " + message);
                    }
                });
            } else {
                LogUtils.e("没找到" + eventName + "场景ID对应的广告");
            }
        } else {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
        }
    }

    @Override
    public void showFloatWindow(final Activity activity, final String eventName, int offsetX, int offsetY, int width, final int height) {
        if (sceneMap != null && sceneMap.size() > 0) {
            final SceneBean sceneBean = sceneMap.get(eventName);
            if (null != sceneBean) {
                // The manager gets the scene, the ids, expand, the role and the game callback
                // before loading, so whatever it later reports carries the current values.
                adManager.setScene(sceneBean);
                adManager.setUserId(singleUserId);
                adManager.setCommonUserId(commonUserId);
                adManager.setExpand(expand);
                adManager.setRoleBean(roleBean);
                adManager.setApiCallback(callBack);
                adManager.setOffsetX(offsetX);
                adManager.setOffsetY(offsetY);
                AdGetRequest adGetRequest = new AdGetRequest();
                adGetRequest.setUserId(singleUserId);
                adGetRequest.setUuid(commonUserId);
                adGetRequest.setRole(roleBean);
                adGetRequest.setExpand(expand);
                adGetRequest.setScene(sceneBean);
                // The pre-play report is sent without waiting for its result. The ad load below
                // starts at the same time.
                adGetRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("广告播放前打点成功");
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("广告播放前打点失败：" + "code = " + code + ", message = " + message);
                    }
                });
                // Type "1" loads video, "2" loads insert, "4" loads banner, and any other type,
                // such as "3", loads a general ad. A null type would throw here.
                if (sceneBean.getType().equals("1")) {
                    adManager.loadVideoAd(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("2")) {
                    adManager.loadInsertAd(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("4")) {
                    adManager.loadBannerAd(sceneBean.getSceneId());
                } else {
                    adManager.loadGeneralAd(sceneBean.getSceneId());
                }
            } else {
                Toast.makeText(activity, "播放失败，" + eventName + "对应的广告不存在，请联系Nova技术人员!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setChannelParam(Activity activity, String eventName) {
        // Closes the ad shown for this scene. Type "2" closes insert, "4" closes banner, and every
        // other type goes to closeGeneralAd. Unknown scenes and a missing manager are ignored.
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(eventName);
            if (sceneBean != null && adManager != null) {
                if (sceneBean.getType().equals("2")) {
                    adManager.closeInsertAd();
                } else if (sceneBean.getType().equals("4")) {
                    adManager.closeBannerAd();
                } else {
                    adManager.closeGeneralAd();
                }
            }
        }
    }

    @Override
    public void login2(Activity activity) {

    }

    @Override
    public boolean isLoggedIn(Activity activity) {
        // Always returns true, whether blocked or not. When not blocked, it asks the UC SDK to
        // exit, and the event 15 handler registered in initUcSdk kills the process.
        if (ChannelGuard.isBlocked()) return true;
        try {
            ucSdk.exit(activity, new SDKParams());
        } catch (Exception e) {
            LogUtils.e(e);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return true;
    }

    @Override
    public String getVersion2(Activity activity) {
        // Returns the persisted backend uuid, or "0" before any successful login has stored one.
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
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
    public void onBackPressed(Activity activity) {
        // The host's onDestroy, which CommonSDKManager forwards as onBackPressed, unregisters the
        // UC event receiver. After this, exit, pay and init events are no longer delivered to this
        // plugin until init runs again.
        if (ucSdk != null && eventReceiver != null) {
            ucSdk.unregisterSDKEventReceiver(eventReceiver);
        }
        // The ad manager exists only when ads were enabled at init, hence the null check before
        // its video ad is destroyed.
        if (adManager != null) {
            adManager.destroyVideoAd();
        }
    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * Does nothing. Receiver and ad cleanup happen in onBackPressed.
     */
    @Override
    public void onDestroy(Activity activity) {

    }
}
