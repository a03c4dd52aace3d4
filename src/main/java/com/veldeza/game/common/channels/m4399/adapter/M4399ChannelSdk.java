/*
 * Connects a game's common SDK interface to the 4399 OperateCenter channel SDK and the AdUnion ad
 * SDK, reporting each step to a fusion backend through request objects. The host calls
 * initWithCallback first: it fetches the backend config, then initialises OperateCenter, logs the
 * player in with the channel, and exchanges that channel login for a backend uuid before it
 * reports initFinish. After that, payment, gift codes, role submission, order supply and ads all
 * read the same shared fields: channelUserId, commonUserId, roleBean, the stored activity and
 * callback. Several interface methods are wired to actions their names do not describe, so callers
 * must go by the behaviour of each body.
 */
package com.veldeza.game.common.channels.m4399.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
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
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all channel state in instance fields, so one instance serves one session. Most methods
 * here read fields that only the asynchronous init and login chain fills.
 */
public class M4399ChannelSdk implements ChannelPlugin {
    /**
     * Set only inside initOperateCenter. submitRoleInfo and isLoggedIn call it without a null
     * check, so they depend on init having run.
     */
    private OperateCenter operateCenter;
    private OperateCenterConfig operateCenterConfig;
    /**
     * The host's result sink. It is captured in initWithCallback and reused by every later success
     * path: init, account switch, payment, gift codes, rebate and ad reward.
     */
    private CommonSDKApiCallBack callback;
    private CommonInitBean initBean;
    /**
     * The uid returned by the channel login. Every backend request sends it, and it stays null
     * until the OperateCenter login succeeds.
     */
    private String channelUserId;
    /**
     * The backend's own user id. It is read from SharedPreferences under common_user_id_key,
     * defaulting to "0", and is then replaced with the uuid returned by each successful
     * LoginRequest.
     */
    private String commonUserId;
    /**
     * The activity given to initWithCallback. Dialogs, the banner container, getVersion2 and the
     * ad report requests use it instead of the activity passed to the individual calls.
     */
    private Activity activity;
    /**
     * pay2 checks this only for an in-progress poll. When it is null, pay2 goes straight to
     * placing the order.
     */
    private OrderChecker orderChecker;
    private int payCallbackCount;
    /**
     * Filled from pay_callback_rule.times during init, with payCallbackCount set to its length.
     */
    private List<Integer> payCallbackTimes;

    /**
     * Maps the game's cp_scene_id to the ad scene config. It stays null unless ad_status is 1 and
     * scene_cfg is present, and logEvent and showFloatWindow stop early in that case.
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * The backend "expand" value from init. It is attached unchanged to every ad report request.
     */
    private int expand;
    private int adStatus;
    //用户当前场景上报
    private SceneBean currentScene;
    /**
     * The backend's is_online flag. 0 means single-player mode, which is the only mode where
     * logout and setAccountInfo do anything besides show a toast.
     */
    private int isOnline;

    /**
     * Stored by submitRoleInfo and attached to gift-code, FAQ and ad requests. It is null until
     * the game submits a role.
     */
    private CommonRoleBean roleBean;
    private CommonPayValidateBean payValidateBean;

    /**
     * Created lazily on the first banner load and reused afterwards. Each new banner replaces the
     * previous one inside it.
     */
    private LinearLayout bannerContainer;
    private AdUnionVideo videoAd;
    /**
     * Gates videoAd.show() in onVideoAdLoaded. It is cleared on failure, close and completion.
     */
    private boolean videoPlaying;

    /**
     * Runs at the Application stage, before any activity exists. It caches the device location for
     * later requests and starts Bugly crash reporting.
     */
    @Override
    public void initApplication2(Application application) {
        //初始化地理位置信息
        String locations = LocationUtils.getLocations(application);
        // When LocationUtils returns null or an empty string, the literal "0,0" is stored, so
        // readers of location_key always find a value.
        SPUtils.put(application, "location_key", TextUtils.isEmpty(locations) ? "0,0" : locations);
        //初始化Bugly崩溃上报
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * Starts the whole startup chain: backend config, then channel SDK init, then channel login,
     * then backend login, and only then callback.initFinish. A failure at any step shows the retry
     * dialog instead of reporting an error to the host.
     */
    @Override
    public void initWithCallback(final Activity activity, CommonInitBean initInfo, CommonSDKApiCallBack apiCallback) {
        // The three arguments are kept in fields so that showTipDialog can rerun this method with
        // the same inputs when the user taps retry.
        this.activity = activity;
        this.callback = apiCallback;
        this.initBean = initInfo;
        InitRequest request = new InitRequest();
        // The response arrives asynchronously. No field below is valid until onSuccessMessage has
        // parsed it.
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(final String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject obj = new JSONObject(message);
                    // package_cfg, pay_callback_rule, times, app_id, is_online, ad_status and
                    // expand are all required. getJSONObject, getJSONArray, getString and getInt
                    // throw JSONException when a key is missing, which leads to the retry dialog.
                    JSONObject channelObj = obj.getJSONObject("package_cfg");
                    JSONObject payCallbackRule = obj.getJSONObject("pay_callback_rule");
                    JSONArray times = payCallbackRule.getJSONArray("times");
                    payCallbackTimes = new ArrayList<>();
                    // For example, times [3,10,30] gives payCallbackCount 3 and payCallbackTimes
                    // [3, 10, 30] in the same order.
                    payCallbackCount = times.length();
                    for (int i = 0; i < times.length(); i++) {
                        int time = times.getInt(i);
                        payCallbackTimes.add(time);
                    }
                    String appkey = channelObj.getString("app_id");
                    isOnline = obj.getInt("is_online");
                    if (isOnline == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                    }
                    adStatus = obj.getInt("ad_status");
                    LogUtils.d("4399 appkey:" + appkey);
                    expand = obj.getInt("expand");
                    // Channel init starts here, before the ad section is parsed. A JSONException
                    // in ad_cfg or scene_cfg can therefore show the retry dialog after the login
                    // chain has already begun.
                    initOperateCenter(activity, initInfo, appkey);
                    if (adStatus == 1) {
                        //开启了广告
                        if (obj.has("ad_cfg")) {
                            JSONObject ad_cfg = obj.getJSONObject("ad_cfg");
                            if (ad_cfg.has("app_id")) {
                                String appid = ad_cfg.getString("app_id");
                                initAdUnion(activity, appid);
                            }
                        }
                        if (obj.has("scene_cfg")) {
                            JSONArray scene_cfg = obj.getJSONArray("scene_cfg");
                            // A new map is made on every init, so a retry discards earlier scenes.
                            // If two entries share a cp_scene_id, HashMap.put keeps the later one.
                            sceneMap = new HashMap<>();
                            for (int i = 0; i < scene_cfg.length(); i++) {
                                JSONObject scene = scene_cfg.getJSONObject(i);
                                String cp_scene_id = scene.getString("cp_scene_id");
                                String scene_id = scene.getString("scene_id");
                                String ad_type = scene.getString("ad_type");
                                SceneBean sceneBean = new SceneBean();
                                sceneBean.setSceneId(scene_id);
                                sceneBean.setType(ad_type);
                                sceneBean.setCpSceneId(cp_scene_id);
                                sceneMap.put(cp_scene_id, sceneBean);
                            }

                        }

                    } else {
                        LogUtils.d("后台广告开关为关闭状态");
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    // Parse errors get the same retry dialog as network errors, and retrying
                    // repeats the whole init request.
                    showTipDialog("提示", "数据解析异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // The backend's error message is appended to the dialog text, and retry reruns
                // initWithCallback.
                showTipDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * Every retry restarts from initWithCallback with the stored activity, initBean and callback.
     * That includes failures in the channel login or backend login steps, so a login error repeats
     * the config fetch and channel init as well.
     */
    private void showTipDialog(String title, String content) {
        final RetryTipsDialog retryTipsDialog = new RetryTipsDialog(activity, title, content);
        retryTipsDialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryTipsDialog.dismiss();
                initWithCallback(activity, initBean, callback);
            }
        });
        retryTipsDialog.show();
    }

    /**
     * Only the outcome is logged. A failed ad SDK init does not stop startup, and later ad loads
     * report their own failures through their listeners.
     */
    private void initAdUnion(Activity activity, String appId) {
        LogUtils.d("初始化4399广告SDK appid: " + appId);
        AdUnionSDK.init(activity, appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                LogUtils.d("广告SDK初始化成功");
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.d("广告SDK初始化失败");
            }
        });
    }

    /**
     * Configures OperateCenter and runs init. From inside the init listener it logs the player in,
     * and it also handles logout and account switching raised later from the SDK's user centre.
     */
    private void initOperateCenter(final Activity activity, CommonInitBean initInfo, String appKey) {
        LogUtils.d("初始化4399SDK appid: " + appKey);
        // Fixes the SDK's orientation from the activity's current one. ORIENTATION_PORTRAIT maps
        // to sensor portrait, and any other value, including landscape or undefined, maps to
        // sensor landscape.
        int orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                 ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:  ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        operateCenter = OperateCenter.getInstance();
        OperateCenterConfig.Builder builder = new OperateCenterConfig.Builder(activity)
                .setGameKey(appKey)
                .setDebugEnabled(false)
                .setOrientation(orientation)
                .setSupportExcess(false)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT);

        // The config must be set on the singleton before init, because init runs with whatever
        // config it currently holds.
        operateCenterConfig = new OperateCenterConfig(builder);
        operateCenter.setConfig(operateCenterConfig);

        operateCenter.init(activity, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean isLoggedIn, User user) {
                LogUtils.d("onInitFinished 是否登录" + isLoggedIn);
                // login is called whether or not isLoggedIn is already true. The channel login
                // result is what feeds the backend login below.
                operateCenter.login(activity, new OperateCenter.OnLoginFinishedListener() {
                    @Override
                    public void onLoginFinished(boolean success, int resultCode, final User userInfo) {
                        LogUtils.d("4399 onLoginFinished ->success: " + success
                                + "\tresultCode: " + resultCode
                                + "\tuserInfo: " + (userInfo == null ? "" : userInfo.toString()));
                        // A null user is treated like a failed login, so getUid is never called on
                        // null. The resultCode is shown in the retry dialog.
                        if (!success || userInfo == null) {
                            //4399渠道SDK登录失败
                            showTipDialog("提示", "4399渠道SDK登陆失败:" + resultCode);
                            return;
                        }
                        channelUserId = userInfo.getUid();
                        LogUtils.d("第三方UID: " + channelUserId);
                        // On first launch nothing is stored yet, so "0" is sent as the uuid. After
                        // a successful backend login this holds the saved uuid.
                        commonUserId = (String) SPUtils.get(M4399ChannelSdk.this.activity, "common_user_id_key", "0");
                        LoginRequest request = new LoginRequest();
                        request.setUserId(channelUserId);
                        request.setUuid(commonUserId);
                        // The channel user's state value is sent as the login token for the
                        // backend to verify.
                        request.setToken(userInfo.getState());
                        request.request(M4399ChannelSdk.this.activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                try {
                                    JSONObject responseData = new JSONObject(message);
                                    // The backend's uuid replaces the field and is also saved, so
                                    // the next launch and getVersion2 read the same id. A missing
                                    // uuid key throws and leads to the retry dialog.
                                    commonUserId = responseData.getString("uuid");
                                    SPUtils.put(M4399ChannelSdk.this.activity, "common_user_id_key", commonUserId);

                                    JSONObject result = new JSONObject();
                                    result.put("code", code);
                                    result.put("message", "初始化成功");
                                    result.put("data", responseData);
                                    // initFinish is reported only here, after both the channel
                                    // login and the backend login have succeeded. Its data field
                                    // carries the full backend response.
                                    callback.initFinish(result.toString());
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                    showTipDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                }

                            }

                            @Override
                            public void onErrorMessage(String code, String message) {
                                LogUtils.e("code = " + code + ",message = " + message);
                                showTipDialog("提示", "融合服务器登录接口：" + message);
                            }
                        });
                    }
                });
            }

            @Override
            public void onUserAccountLogout(boolean success, int resultCode) {
                // A channel logout ends the activity and kills the whole process instead of
                // returning to a login screen.
                activity.finish();
                Process.killProcess(Process.myPid());
            }

            // Repeats the backend login with the newly switched channel account. On success it
            // reports changeAccount instead of initFinish.
            @Override
            public void onSwitchUserAccountFinished(boolean success, User userInfo) {
                LogUtils.d("fromUserCenter = " + success);
                if (!success || userInfo == null) {
                    Toast.makeText(activity, "切换账号失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new uid overwrites channelUserId before the backend answers, so requests
                // made in between already use the new account.
                channelUserId = userInfo.getUid();
                LogUtils.d("第三方UID: " + channelUserId);
                commonUserId = (String) SPUtils.get(M4399ChannelSdk.this.activity, "common_user_id_key", "0");
                LoginRequest request = new LoginRequest();
                request.setUserId(channelUserId);
                request.setUuid(commonUserId);
                request.setToken(userInfo.getState());
                request.request(M4399ChannelSdk.this.activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            JSONObject responseData = new JSONObject(message);
                            commonUserId = responseData.getString("uuid");
                            SPUtils.put(M4399ChannelSdk.this.activity, "common_user_id_key", commonUserId);

                            JSONObject result = new JSONObject();
                            result.put("code", code);
                            result.put("message", "登录成功");
                            result.put("data", responseData);
                            // changeAccount receives the raw backend response. The result object
                            // built just above is not what is passed.
                            callback.changeAccount(responseData.toString());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            showTipDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                        }

                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                        showTipDialog("提示", "融合服务器登录接口：" + message);
                    }
                });
            }
        });

    }

    /**
     * Sends a gift code to the backend together with the current user and role. roleBean is null
     * if submitRoleInfo has not run yet.
     */
    @Override
    public void setExtraData(Activity activity, String gift_code) {
        GiftCodeRequest request = new GiftCodeRequest();
        request.setRoleInfo(roleBean);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setGiftCode(gift_code);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(M4399ChannelSdk.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                // The backend's raw message is passed to exchangeGift. Failures only show a toast,
                // and the host callback is not called.
                M4399ChannelSdk.this.callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(M4399ChannelSdk.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfoBean) {
    }

    @Override
    public void login2(Activity activity) {
    }

    /**
     * Creates a backend order, then opens the OperateCenter recharge screen for it. The result
     * goes to callback.payComplete.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfoBean) {
        // ChannelGuard.isBlocked() makes the call return silently. The same check begins most
        // public entry points here.
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // While an order poll is running, no new order is placed and the user only sees a notice
        // dialog.
        if (orderChecker != null && orderChecker.isPolling()) {
            IgnoreTipsDialog ignoreTipsDialog = new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
            ignoreTipsDialog.show();
        } else {
            PayOrderRequest payOrderRequest = new PayOrderRequest();
            payOrderRequest.setUserId(channelUserId);
            payOrderRequest.setUuid(commonUserId);
            payOrderRequest.setPayInfo(payInfoBean);
            payOrderRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("下单code = " + code + ",message = " + message);
                    try {
                        JSONObject obj = new JSONObject(message);
                        // Every one of these keys, plus ext.mark, is required. Any missing key
                        // throws, and the catch below turns it into a payment-failed toast without
                        // calling payComplete.
                        final String orderId = obj.getString("order_id");

                        String userId = obj.getString("user_id");
                        String uuid = obj.getString("uuid");
                        String cpProductId = obj.getString("cp_product_id");
                        final String productName = obj.getString("product_name");
                        String productDesc = obj.getString("product_desc");
                        String amount = obj.getString("amount");
                        String amountType = obj.getString("amount_type");
                        String callbackInfo = obj.getString("callback_info");
                        String roleId = obj.getString("role_id");
                        String roleName = obj.getString("role_name");
                        String serverId = obj.getString("server_id");
                        String serverName = obj.getString("server_name");
                        String notifyUrl = obj.getString("sdk_notify_url");
                        JSONObject extObj = obj.getJSONObject("ext");
                        String mark = extObj.getString("mark");

                        // The validate bean is rebuilt for each order and holds only the latest
                        // one. product_name, product_desc and mark are not copied into it.
                        payValidateBean = new CommonPayValidateBean();
                        payValidateBean.setOrderId(orderId);
                        payValidateBean.setChannelUserId(userId);
                        payValidateBean.setCommonUserId(uuid);
                        payValidateBean.setCpProductId(cpProductId);
                        payValidateBean.setAmount(amount);
                        payValidateBean.setAmountType(amountType);
                        payValidateBean.setCallbackInfo(callbackInfo);
                        payValidateBean.setRoleId(roleId);
                        payValidateBean.setRoleName(roleName);
                        payValidateBean.setServerId(serverId);
                        payValidateBean.setServerName(serverName);
                        payValidateBean.setNotifyUrl(notifyUrl);
                        // The backend amount string is divided by 100 using integer division. For
                        // example, "600" gives 6 and "650" also gives 6. A non-numeric value
                        // throws NumberFormatException, which the catch below handles.
                        int rechargeAmount = Integer.valueOf(amount) / 100;
                        LogUtils.d("充值金额 = " + rechargeAmount);
                        // The backend order_id is passed as the channel order id. This lets the
                        // recharge result be matched to the backend order.
                        operateCenter.recharge(activity, rechargeAmount, orderId, productName, new OperateCenter.OnRechargeFinishedListener() {
                            @Override
                            public void onRechargeFinished(boolean isSuccess, int code, String msg) {
                                LogUtils.d("充值结束: " + isSuccess + "，code: " + code + "，message:" + msg);
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("order_id", orderId);
                                    result.put("message", msg);
                                    result.put("code", code);
                                    result.put("pay_success", isSuccess);
                                    // payComplete is called for both success and failure. The host
                                    // must read pay_success and code to tell them apart.
                                    callback.payComplete(result.toString());
                                } catch (JSONException e) {
                                    LogUtils.e(e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.e(e);
                        Toast.makeText(activity, "支付失败,数据解析异常！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onErrorMessage(String code, String message) {
                    LogUtils.e("code = " + code + ",message = " + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Requests the player's payment history from the backend and passes the raw response to
     * callback.payHistory. Errors only show a toast.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean payInfoBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayHistoryRequest request = new PayHistoryRequest();
        request.setPayInfo(payInfoBean);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                callback.payHistory(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends rebate info for the current user to the backend and forwards the raw response to
     * callback.rebateComplete.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean rebateInfo) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        RebateRequest rebateRequest = new RebateRequest();
        rebateRequest.setRebateInfo(rebateInfo);
        rebateRequest.setUserId(channelUserId);
        rebateRequest.setUuid(commonUserId);
        rebateRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                callback.rebateComplete(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * In single-player mode this opens a dialog where the user enters a secret code to supply a
     * missing order. In online mode it only shows a toast.
     */
    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        //单机游戏使用的补单功能
        if (isOnline == 0) {
            SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
                    // The entered code is sent with the current user ids. The backend's raw reply
                    // is then delivered through payComplete, the same callback a normal payment
                    // uses.
                    SecretCodeRequest request = new SecretCodeRequest();
                    request.setUserId(channelUserId);
                    request.setUuid(commonUserId);
                    request.setSecretCode(secretCode);
                    request.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            callback.payComplete(message);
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

    @Override
    public void exit2(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Builds a FAQ page URL from the user ids and role, then opens it in CommonFAQSActivity
        // using the "url" extra.
        FaqRequest request = new FaqRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setRole(roleBean);
        String url = request.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Only for offline games; the order id is required, while an empty secret code is still sent.
        if (isOnline == 0) {
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            // The order id, the user ids and the possibly empty secret code go to the backend. On
            // success only a toast is shown, and no host callback runs.
            SecretNotifyRequest request = new SecretNotifyRequest();
            request.setUserId(channelUserId);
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
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the role the game entered and reports it to the backend. After the backend accepts
     * it, the role's server id is passed to OperateCenter.
     */
    @Override
    public void submitRoleInfo(final Activity activity, final CommonRoleBean roleInfo) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // The role is stored before the request, so later gift-code, FAQ and ad requests use it
        // even if this report fails.
        roleBean = roleInfo;
        RoleLoginRequest request = new RoleLoginRequest();
        request.setRoleInfo(roleBean);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                Toast.makeText(activity, "角色登录成功", Toast.LENGTH_SHORT).show();
                // Runs only after the backend accepts the role. It needs operateCenter to be
                // non-null, which means init must have completed.
                operateCenter.setServer(roleInfo.getServerId());
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns a fixed string constant and ignores the activity.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Asks OperateCenter to show its quit prompt and finishes the activity when the user confirms.
     * It returns true in every case, including when the guard is blocked and no prompt is shown.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (!ChannelGuard.isBlocked()) {
            operateCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
                @Override
                public void onQuitGame(boolean success) {
                    if (success) {
                        activity.finish();
                    }
                }
            });
        }
        return true;
    }

    @Override
    public String getUserId(Activity activity) {
        // Returns a fixed string constant and does not depend on the channel login.
        return "m4399OperateSDK-v2.25.0.0-03291735";
    }

    @Override
    public String getVersion2(Activity activity) {
        // Reads the saved backend uuid, or "0" if none is stored, using the activity stored by
        // init rather than the argument.
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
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
        // OperateCenter is destroyed on the host's onDestroy, which CommonSDKManager forwards as
        // onBackPressed, only when init has created it.
        if (operateCenter != null) {
            operateCenter.destroy();
        }
    }

    @Override
    public void setDebugMode(boolean debug_flag) {
        // The two flags are always set opposite to each other: debug on means logging on and
        // useEncypt off, and debug off means the reverse.
        LogUtils.LOG_ON = debug_flag;
        LogUtils.useEncypt = !debug_flag;
    }

    /**
     * Reports that an ad scene was displayed in the game, without loading an ad. It does nothing
     * but log when ads were not configured or when the cp_scene_id is unknown.
     */
    @Override
    public void logEvent(Activity activity, String cp_scene_id) {
        if (sceneMap == null || sceneMap.size() <= 0) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }
        SceneBean sceneBean = sceneMap.get(cp_scene_id);
        if (sceneBean != null) {
            AdShowRequest request = new AdShowRequest();
            request.setUserId(channelUserId);
            request.setRole(roleBean);
            request.setUuid(commonUserId);
            request.setExpand(expand);
            request.setScene(sceneBean);
            // Success and failure are only logged, so scene reporting never interrupts the game.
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
        } else {
            LogUtils.e("没找到" + cp_scene_id + "场景ID对应的广告");
        }

    }

    /**
     * Looks up the scene by cp_scene_id, sends a pre-play report, then loads and shows the ad
     * matching the scene's type. distance_x and distance_y are used only for the banner's
     * position.
     */
    @Override
    public void showFloatWindow(final Activity activity, String cp_scene_id, final int distance_x, final int distance_y, int i4, int i5) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        LogUtils.d("显示广告");
        if (sceneMap == null || sceneMap.size() <= 0) {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The currentScene field is overwritten on every call, including when the lookup returns
        // null. All report methods read this field, so a late callback from an earlier ad is
        // reported under the newest scene.
        currentScene = sceneMap.get(cp_scene_id);
        if (currentScene != null) {
            AdGetRequest request = new AdGetRequest();
            request.setUserId(channelUserId);
            request.setUuid(commonUserId);
            request.setRole(roleBean);
            request.setExpand(expand);
            request.setScene(currentScene);
            // The pre-play report is sent without waiting for its result. The ad is loaded even if
            // this report fails.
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
            // The type string from scene_cfg selects the ad kind: "1" is a rewarded video, "2" an
            // interstitial, "4" a banner. Any other value, such as "3", only shows a toast.
            if (currentScene.getType().equals("1")) {
                //视频
                videoPlaying = true;
                String sceneId = currentScene.getSceneId();
                LogUtils.d("播放视频广告 ID:" + sceneId);
                // The field is replaced on each call. The loaded callback reads the field, so it
                // shows whichever video was created most recently.
                videoAd = new AdUnionVideo(activity, sceneId, new OnAuVideoAdListener() {
                    @Override
                    public void onVideoAdLoaded() {
                        LogUtils.d("onVideoAdLoaded");
                        if (videoPlaying) {
                            videoAd.show();
                        }

                    }

                    @Override
                    public void onVideoAdShow() {
                        // A view is reported when the video actually starts showing, not when it
                        // loads.
                        reportAdView();
                    }

                    @Override
                    public void onVideoAdFailed(String msg) {
                        videoPlaying = false;
                        LogUtils.e("onVideoAdFailed: " + msg);
                        Toast.makeText(activity, "广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVideoAdClicked() {
                        LogUtils.d("onVideoAdClicked");
                        reportAdClick();
                    }

                    @Override
                    public void onVideoAdClosed() {
                        videoPlaying = false;
                        reportAdClose();
                    }

                    @Override
                    public void onVideoAdComplete() {
                        // Completion starts the reward chain. reportVideoPlayEnd grants the reward
                        // only after the backend accepts the completion report.
                        videoPlaying = false;
                        reportVideoPlayEnd();
                    }
                });
            } else if (currentScene.getType().equals("2")) {
                //静态图
                String sceneId = currentScene.getSceneId();
                LogUtils.d("播放静态广告 ID:" + sceneId);
                OnAuInterstitialAdListener listener = new OnAuInterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        reportAdView();
                    }

                    @Override
                    public void onInterstitialLoadFailed(String msg) {
                        LogUtils.e("onInterstitialLoadFailed :  " + msg);
                        Toast.makeText(activity, "广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInterstitialClicked() {
                        reportAdClick();
                    }

                    @Override
                    public void onInterstitialClosed() {
                        reportAdClose();
                    }
                };
                // The interstitial is shown right after it is created. The view report is sent
                // from onInterstitialLoaded.
                AdUnionInterstitial interAd = new AdUnionInterstitial(activity, sceneId, listener);
                interAd.show();
            } else if (currentScene.getType().equals("4")) {
                // The content root is taken from the activity stored by init, while the banner is
                // loaded with the activity passed to this call.
                final ViewGroup container = M4399ChannelSdk.this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                AdUnionBanner adUnionBanner = new AdUnionBanner();
                final String sceneId = currentScene.getSceneId();
                LogUtils.d("播放横幅广告 ID:" + sceneId);
                adUnionBanner.loadBanner(activity, sceneId, new OnAuBannerAdListener() {
                    @Override
                    public void onBannerLoaded(View view) {
                        // If the content root could not be found, the loaded banner is dropped and
                        // no view is reported.
                        if (container != null) {
                            if (bannerContainer == null) {
                                bannerContainer = new LinearLayout(M4399ChannelSdk.this.activity);
                            }

                            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            bannerContainer.setLayoutParams(params0);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // distance_x and distance_y are passed through DensityUtils.dip2px and
                            // used as the left and top margins. This places the banner inside the
                            // full-screen LinearLayout.
                            params.setMargins(DensityUtils.dip2px(M4399ChannelSdk.this.activity, distance_x), DensityUtils.dip2px(M4399ChannelSdk.this.activity, distance_y), 0, 0);
                            // Clearing the container first keeps only one banner showing. Removing
                            // the container from its parent before adding it again avoids the
                            // IllegalStateException Android throws when a view that already has a
                            // parent is added.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(view, params);
                            container.removeView(bannerContainer);
                            container.addView(bannerContainer);
                            reportAdView();
                        }

                    }

                    @Override
                    public void onBannerFailed(String msg) {
                        LogUtils.e("banner load failed," + msg);
                        Toast.makeText(activity, "广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBannerClicked() {
                        reportAdClick();
                    }

                    @Override
                    public void onBannerClosed() {
                        reportAdClose();
                    }
                });
            } else {
                Toast.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Shown when the cp_scene_id is not in sceneMap. The pre-play report is skipped in
            // that case.
            Toast.makeText(activity, "播放失败，" + cp_scene_id + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setChannelParam(Activity activity, String s) {
        if (sceneMap != null) {
            sceneMap.size();
        }
    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onOrientationChanged(Activity activity, int hostType) {
        // The given value is stored under net_host_type_key in SharedPreferences.
        SPUtils.put(activity, "net_host_type_key", hostType);
    }

    /**
     * Reports an ad click for currentScene with the current user, role and expand. The result is
     * only logged.
     */
    private void reportAdClick() {
        AdClickRequest request = new AdClickRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setRole(roleBean);
        request.setExpand(expand);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告被点击打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("广告被点击打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Reports an ad view. It is called when a video starts showing, when an interstitial loads,
     * and when a banner has been attached to the screen.
     */
    private void reportAdView() {
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setRole(roleBean);
        request.setExpand(expand);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("观看广告打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Reports that a video finished playing. Only after the backend accepts this does the host get
     * adAwardSuccess and the backend get the reward report.
     */
    private void reportVideoPlayEnd() {
        AdSuccessRequest request = new AdSuccessRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setRole(roleBean);
        request.setExpand(expand);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // This checks currentScene again when the reply arrives. If another non-video ad
                // was started in the meantime, no reward is granted.
                if (currentScene != null && currentScene.getType().equals("1")) {
                    //视频播放完成
                    if (callback != null) {
                        // The host is told about the reward with a null payload, so the reward
                        // cannot be tied to a scene from this call alone.
                        callback.adAwardSuccess(null);
                    }
                    reportAwardCondition();
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Reports that the ad was closed. Video, interstitial and banner closes all send this same
     * report.
     */
    private void reportAdClose() {
        AdCloseRequest request = new AdCloseRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setRole(roleBean);
        request.setScene(currentScene);
        request.setExpand(expand);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("关闭广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("关闭广告打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Sends the reward-condition report with status "1". It is reached only from a successful
     * video-completion report.
     */
    private void reportAwardCondition() {
        AdRewardRequest request = new AdRewardRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setScene(currentScene);
        request.setRole(roleBean);
        request.setExpand(expand);
        request.setStatus("1");
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("奖励广告条件达成打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("奖励广告条件达成打点失败：code = " + code + ", message = " + message);
            }
        });
    }
}
