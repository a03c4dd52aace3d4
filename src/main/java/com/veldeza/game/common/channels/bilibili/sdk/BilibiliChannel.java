/*
 * Connects the shared ChannelPlugin interface to the Bilibili game SDK and to an optional ad
 * network chosen by server config. Startup is a chain: initWithCallback fetches config through
 * InitRequest and stores merchant and ad settings in fields, initBilibiliSdk starts BSGameSdk, and
 * its success runs loginBilibili. That method logs in, starts DataCollect, trades the Bilibili uid
 * and token for a server uuid, then reports initFinish. Payment, rebate, gift, role and ad calls
 * read the fields this chain fills (thirdPartyUid, commonUserId, serverId, ad settings) plus
 * roleBean from submitRoleInfo, so they depend on it finishing first. Failures along the chain
 * show retry dialogs that replay init or login.
 */
package com.veldeza.game.common.channels.bilibili.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.bsgamesdk.android.BSGameSdk;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.bsgamesdk.android.dc.DataCollect;
import com.veldeza.game.common.channels.kkk.Common3kAdManager;
import com.veldeza.game.common.channels.toutiao.ads.TouTiaoAdHandler;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.RoleAddRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.ui.NetTipsDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.TGBannerType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all session state for the Bilibili channel. It keeps a single Activity and a
 * single callback, both replaced on every initWithCallback, so the retry dialogs, toasts and ad
 * requests that use the field activity follow whichever activity last started init.
 */
public class BilibiliChannel implements ChannelPlugin {

    /**
     * Set in initWithCallback and reused by showInitRetryDialog, by the login flow's server
     * requests and by getVersion2, which ignores its own activity parameter.
     */
    private Activity activity;
    /**
     * Receives every result sent back to the game: initFinish, payComplete, payHistory,
     * rebateComplete, exchangeGift and adAwardSuccess. It is also handed to the 3K and Toutiao ad
     * helpers.
     */
    private CommonSDKApiCallBack apiCallBack;
    /**
     * Kept only so that showInitRetryDialog can call initWithCallback again with the same
     * arguments.
     */
    private CommonInitBean initBean;

    private String thirdPartyUid;//第三方UID（渠道侧账号id)
    private String thirdPartyUserName;//Bilibili用户名称
    /**
     * Starts as the uuid stored in preferences (default "0") and is replaced by the uuid that the
     * login response returns.
     */
    private String commonUserId;//统一uuid
    private String serverId;//区服ID
    private String serverName;//区服名称
    /**
     * Read from the required is_online key. logout and setAccountInfo check it, and any value
     * other than 0 gets a toast instead of the request.
     */
    private int onlineFlag;//为0时才可使用单机游戏专用功能

    /**
     * When this is not 1, none of the ad fields are parsed and sceneMap stays null, so
     * showFloatWindow shows its init-failure toast instead of playing anything.
     */
    private int adStatus;//0:关闭 1:开启

    private String appId;//商户应用ID
    private String merchantId;//商户号
    private String appKey;//商户应用秘钥
    /**
     * Set only by setDebugMode and passed to BSGameSdk.initialize. setDebugMode must therefore run
     * before the config response arrives, or the SDK starts with whatever value the field held at
     * that moment.
     */
    private boolean logEnabled;//是否开启日志

    private String adAppId;//广告平台应用ID
    /**
     * Parsed with optInt, so a missing expand key gives 0. Its value is attached to every ad
     * tracking request and to the 3K and Toutiao helpers.
     */
    private int adExpand;
    /**
     * Also parsed with optInt, so a missing ad_config_id gives 0 and selects the 3K branch in both
     * switch statements. Values other than 0, 1 and 2 match no case, and no ad is shown.
     */
    private int adConfigId;//广告平台 0:3K 1:yomob 2:头条
    /**
     * Keyed by cp_scene_id, the id the game passes to showFloatWindow. If scene_cfg holds
     * duplicate ids, the later entry overwrites the earlier one.
     */
    private Map<String, SceneBean> sceneMap;

    /**
     * Null until the first submitRoleInfo call. Gift, FAQ and ad requests read it as it stands, so
     * calls made before any role is submitted send a null role.
     */
    private CommonRoleBean roleBean;

    /**
     * Created only when adConfigId is 2. ad3kManager is rebuilt on every show3kAd call, and
     * payValidateBean is overwritten by each new order.
     */
    private TouTiaoAdHandler toutiaoAd;
    private Common3kAdManager ad3kManager;
    private CommonPayValidateBean payValidateBean;

    /**
     * Stores the device location string under location_key for later requests to read. When no
     * location is available it stores "0,0", so the key holds a value after this call whatever the
     * location lookup returns. Bugly crash reporting is then started with the application context.
     */
    @Override
    public void initApplication2(Application application) {
        String location = LocationUtils.getLocations(application);
        SPUtils.put(application, "location_key", TextUtils.isEmpty(location) ? "0,0" : location);

        //Bugly 初始化
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    /**
     * Left empty: SDK setup for this channel starts from initWithCallback, because it needs
     * server-supplied merchant credentials first.
     */
    @Override
    public void initSdk(Activity activity) {
    }

    /**
     * Entry point of the startup chain. It saves its arguments, asks the server for channel
     * config, parses it into fields, sets up the configured ad network, and then hands off to
     * initBilibiliSdk. Any parse or network failure shows a retry dialog that calls this method
     * again.
     */
    @Override
    public void initWithCallback(final Activity activity, CommonInitBean commonInitBean, CommonSDKApiCallBack callback) {
        // Saved before the request so that the retry dialog can replay this call with identical
        // arguments.
        this.activity = activity;
        this.initBean = commonInitBean;
        this.apiCallBack = callback;
        new InitRequest()
                .request(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("初始化结果 code = " + code + ",message = " + message);
                        try {
                            // The keys read with getString, getInt or getJSONObject are required,
                            // and a missing one throws JSONException into the catch below. For
                            // example, a package_cfg without app_key stops init and shows the
                            // parse-error retry dialog, and BSGameSdk is never started.
                            JSONObject dataJson = new JSONObject(message);
                            JSONObject pkgCfgJson = dataJson.getJSONObject("package_cfg");
                            appId = pkgCfgJson.getString("app_id");
                            merchantId = pkgCfgJson.getString("merchant_id");
                            serverId = pkgCfgJson.getString("server_id");
                            serverName = pkgCfgJson.getString("server_name");
                            appKey = pkgCfgJson.getString("app_key");

                            onlineFlag = dataJson.getInt("is_online");
                            adStatus = dataJson.getInt("ad_status");
                            // The ad settings are only parsed when ads are switched on. Here
                            // ad_cfg and scene_cfg become required, while expand, ad_config_id and
                            // ad_cfg.app_id may be absent.
                            if (adStatus == 1) {
                                adExpand = dataJson.optInt("expand");
                                adConfigId = dataJson.optInt("ad_config_id");
                                JSONObject adCfgJson = dataJson.getJSONObject("ad_cfg");
                                adAppId = adCfgJson.optString("app_id");

                                JSONArray sceneArray = dataJson.getJSONArray("scene_cfg");
                                // A new map is built on every successful init, so a retried init
                                // drops scenes that the server no longer returns.
                                sceneMap = new HashMap<>();
                                // Every scene entry needs all five keys. One incomplete entry
                                // aborts the whole init through the JSONException path, not just
                                // that scene.
                                for (int i = 0; i < sceneArray.length(); i++) {
                                    JSONObject sceneJson = sceneArray.getJSONObject(i);
                                    String cpSceneId = sceneJson.getString("cp_scene_id");
                                    String id = sceneJson.getString("scene_id");
                                    String type = sceneJson.getString("ad_type");
                                    String adUrl = sceneJson.getString("ad_url");
                                    String adClickUrl = sceneJson.getString("ad_click_url");
                                    SceneBean sceneBean = new SceneBean();
                                    sceneBean.setSceneId(id);
                                    sceneBean.setType(type);
                                    sceneBean.setCpSceneId(cpSceneId);
                                    sceneBean.setAdUrl(adUrl);
                                    sceneBean.setAdClickUrl(adClickUrl);
                                    sceneMap.put(cpSceneId, sceneBean);
                                }

                                switch (adConfigId) {
                                    case 1://yomob广告
                                        // TGSDK reports its init result asynchronously and the
                                        // callbacks only log. preloadAd is called straight away
                                        // without waiting for onSuccess, so a failed init surfaces
                                        // later, when couldShowAd returns false and dispatchAd
                                        // falls back to 3K.
                                        TGSDK.initialize(BilibiliChannel.this.activity, adAppId, new TGSDKServiceResultCallBack() {
                                            @Override
                                            public void onSuccess(Object o, Map<String, String> map) {
                                                LogUtils.d("yomob广告初始化成功");
                                            }

                                            @Override
                                            public void onFailure(Object o, String s) {
                                                LogUtils.e("yomob广告初始化失败");
                                            }
                                        });
                                        TGSDK.preloadAd(BilibiliChannel.this.activity);
                                        break;
                                    case 2://头条广告
                                        // The Toutiao handler is built on the field activity and
                                        // is later reconfigured per scene in dispatchAd.
                                        toutiaoAd = new TouTiaoAdHandler(BilibiliChannel.this.activity);
                                        toutiaoAd.initSdk(adAppId);
                                        break;
                                    // Nothing needs setting up for the 3K network here;
                                    // Common3kAdManager is built fresh in show3kAd.
                                    case 0:
                                        LogUtils.d("使用3K广告");
                                        break;
                                }
                            }

                            // Reached only when the whole config parsed without error, whether ads
                            // are on or off. The Bilibili SDK is never started with partly filled
                            // credentials.
                            initBilibiliSdk(activity);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                            showInitRetryDialog("提示", "数据解析异常，请联系技术人员!");
                        }
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                        // A transport or server-side failure of the init request. The retry dialog
                        // shows the server message and retrying reruns the full request.
                        showInitRetryDialog("提示", "融合服务器初始化接口：" + message);
                    }
                });
    }

    /**
     * Starts BSGameSdk with the credentials parsed from package_cfg and registers three hooks:
     * init success moves on to login, init failure offers a full init retry, and the SDK's exit
     * callback ends the process.
     */
    private void initBilibiliSdk(final Activity activity) {
        BSGameSdk.initialize(logEnabled, activity, merchantId, appId, serverId, appKey, new InitCallbackListener() {
            @Override
            public void onSuccess() {
                // The parsed fields are passed as arguments so that showLoginRetryDialog can
                // replay the same login without touching init.
                loginBilibili(activity, appId, merchantId, serverId);
            }

            @Override
            public void onFailed() {
                showInitRetryDialog("提示", "B站渠道初始化失败");
            }
        }, new ExitCallbackListener() {
            @Override
            public void onExit() {
                // Finishing the activity and then calling System.exit kills the whole process, not
                // just this screen.
                activity.finish();
                System.exit(0);
            }
        });

        // An invalidated account goes through the init retry dialog, not the login one. Retrying
        // therefore repeats the server config request before logging in again.
        BSGameSdk.getInstance().setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                showInitRetryDialog("提示", "账号已退出,请重新登录");
            }
        });
    }

    /**
     * Logs in to Bilibili, then registers the session with the server. On Bilibili success it
     * fills thirdPartyUid and thirdPartyUserName, sends LoginRequest, stores the returned uuid,
     * and reports initFinish. On Bilibili failure or error it offers a login-only retry.
     */
    private void loginBilibili(final Activity activity, final String appId, final String merchantId, final String serverId) {
        BSGameSdk.getInstance().login(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The Bundle keys uid, username and access_token come from the Bilibili login
                // result. The token is only forwarded to the server and is not kept in a field.
                String uid = bundle.getString("uid");
                String username = bundle.getString("username");
                String token = bundle.getString("access_token");

                DataParamsModel paramsModel = new DataParamsModel();
                paramsModel.setApp_id(appId);
                paramsModel.setMerchant_id(merchantId);
                paramsModel.setServer_id(serverId);
                paramsModel.setUid(uid);
                // DataCollect is initialised only after a successful login, because it needs the
                // Bilibili uid. The lifecycle hooks onRestart, onPause and onBackPressed call
                // DataCollect and rely on this having run.
                DataCollect.getInstance().dCInit(activity, paramsModel, appKey, new com.bsgamesdk.android.dc.ExitCallbackListener() {
                    @Override
                    public void onExit() {
                        activity.finish();
                        System.exit(0);
                    }
                });

                // These fields feed every later request. pay2 parses thirdPartyUid as an int, so a
                // non-numeric uid makes every payment fail in its catch block.
                thirdPartyUid = uid;
                thirdPartyUserName = username;
                LogUtils.d("第三方UID: " + thirdPartyUid);

                // On first launch nothing is stored, so "0" is sent as the uuid and the server
                // response supplies the real one.
                commonUserId = (String) SPUtils.get(BilibiliChannel.this.activity, "common_user_id_key", "0");
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUserId(thirdPartyUid);
                loginRequest.setUuid(commonUserId);
                loginRequest.setToken(token);
                // Server login exchanges the Bilibili uid, token and any stored uuid for the uuid
                // that later requests send.
                loginRequest.request(BilibiliChannel.this.activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            JSONObject jobject = new JSONObject(message);
                            commonUserId = jobject.getString("uuid");
                            // The server-issued uuid is persisted under common_user_id_key.
                            // getVersion2 reads it back from there.
                            SPUtils.put(BilibiliChannel.this.activity, "common_user_id_key", commonUserId);

                            // Wraps the server payload for the game. For example, code "1" with
                            // data {"uuid":"abc"} becomes
                            // {"code":"1","message":"初始化成功","data":{"uuid":"abc"}}.
                            JSONObject json = new JSONObject();
                            json.put("code", code);
                            json.put("message", "初始化成功");
                            json.put("data", jobject);
                            // This is the only place startup success reaches the game. Every
                            // failure before it ends in a retry dialog, not in an error callback.
                            apiCallBack.initFinish(json.toString());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            showInitRetryDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                        }
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                        showInitRetryDialog("提示", "融合服务器登录接口：" + message);
                    }
                });
            }

            @Override
            public void onFailed(final BSGameSdkError error) {
                LogUtils.e("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());

                // Posting to the main looper makes the dialog get built on the UI thread, whatever
                // thread delivers this callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginRetryDialog("提示", "BiliBili渠道SDK登陆失败:" + error.getErrorMessage(), activity, appId, merchantId, serverId);
                    }
                });
            }

            @Override
            public void onError(final BSGameSdkError error) {
                LogUtils.e("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : " + error.getErrorMessage());

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginRetryDialog("提示", "BiliBili渠道SDK登陆失败:" + error.getErrorMessage(), activity, appId, merchantId, serverId);
                    }
                });
            }
        });
    }

    /**
     * Replays only loginBilibili with the saved arguments, leaving the initialized SDK and parsed
     * config untouched. The dialog is built on the field activity, while the login retry uses the
     * activity passed in.
     */
    private void showLoginRetryDialog(String title, String content, final Activity activity, final String appId, final String merchantId, final String serverId) {
        final RetryTipsDialog dialog = new RetryTipsDialog(BilibiliChannel.this.activity, title, content);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginBilibili(activity, appId, merchantId, serverId);
            }
        });
        dialog.show();
    }

    /**
     * Restarts the whole chain from the server InitRequest. Each failure therefore shows a new
     * dialog, and a retry re-parses config and rebuilds sceneMap.
     */
    private void showInitRetryDialog(String title, String content) {
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, content);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initWithCallback(activity, initBean, apiCallBack);
            }
        });
        dialog.show();
    }

    /**
     * Empty because login is already driven by the startup chain in loginBilibili.
     */
    @Override
    public void login2(Activity activity) {
    }

    /**
     * Redeems a gift code with the server. The current role, Bilibili uid and uuid go with the
     * code. On success it shows a toast and passes the raw server message to exchangeGift. On
     * failure it shows the server message and does not call the game back.
     */
    @Override
    public void setExtraData(final Activity activity, String giftKey) {
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setRoleInfo(roleBean);
        giftCodeRequest.setUserId(thirdPartyUid);
        giftCodeRequest.setUuid(commonUserId);
        giftCodeRequest.setGiftCode(giftKey);
        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(BilibiliChannel.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                apiCallBack.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(BilibiliChannel.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Two-step payment: the server creates the order, and its response supplies every field passed
     * to BSGameSdk.pay. When ChannelGuard.isBlocked() is true the method does nothing and the game
     * receives no callback.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfoBean) {
        if (!ChannelGuard.isBlocked()) {
            PayOrderRequest payOrderRequest = new PayOrderRequest();
            payOrderRequest.setUserId(thirdPartyUid);
            payOrderRequest.setUuid(commonUserId);
            payOrderRequest.setPayInfo(payInfoBean);
            payOrderRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("下单code = " + code + ",message = " + message);
                    try {
                        // All order keys, including ext.verify_sign, are required. One missing key
                        // skips the SDK payment and shows the parse-failure toast.
                        JSONObject jsonObject = new JSONObject(message);
                        String orderId = jsonObject.getString("order_id");
                        String channelUserID = jsonObject.getString("user_id");
                        // This local shadows the commonUserId field, so the uuid in the order goes
                        // only into payValidateBean and never changes the session field.
                        String commonUserId = jsonObject.getString("uuid");
                        String cpProductId = jsonObject.getString("cp_product_id");
                        String productName = jsonObject.getString("product_name");
                        String productDesc = jsonObject.getString("product_desc");
                        String amount = jsonObject.getString("amount");
                        String amountType = jsonObject.getString("amount_type");
                        String callbackInfo = jsonObject.getString("callback_info");
                        String roleid = jsonObject.getString("role_id");
                        String roleName = jsonObject.getString("role_name");
                        String serverid = jsonObject.getString("server_id");
                        String servername = jsonObject.getString("server_name");

                        String notifyUrl = jsonObject.getString("sdk_notify_url");
                        JSONObject extObj = jsonObject.getJSONObject("ext");
                        String verifySign = extObj.getString("verify_sign");

                        // Holds the latest order's details in a field. A new order replaces it
                        // even if the previous payment has not completed.
                        payValidateBean = new CommonPayValidateBean();
                        payValidateBean.setOrderId(orderId);
                        payValidateBean.setChannelUserId(channelUserID);
                        payValidateBean.setCommonUserId(commonUserId);
                        payValidateBean.setCpProductId(cpProductId);
                        payValidateBean.setAmount(amount);
                        payValidateBean.setAmountType(amountType);
                        payValidateBean.setCallbackInfo(callbackInfo);
                        payValidateBean.setRoleId(roleid);
                        payValidateBean.setRoleName(roleName);
                        payValidateBean.setServerId(serverid);
                        payValidateBean.setServerName(servername);
                        payValidateBean.setNotifyUrl(notifyUrl);

                        // amount must be a plain integer string. For example "600" gives 600,
                        // while "6.00" throws NumberFormatException, which is caught below and
                        // shown as the parse-failure toast.
                        int payAmount = Integer.valueOf(amount);

                        LogUtils.d("支付金额: " + payAmount);
                        // The same integer is passed twice, and serverId comes from the init
                        // config rather than the order's server_id. A thirdPartyUid that is not
                        // numeric throws here, inside the try, before the SDK is reached.
                        BSGameSdk.getInstance().pay(Integer.parseInt(thirdPartyUid), thirdPartyUserName, roleName, serverId, payAmount, payAmount, orderId, productName, productDesc, "", notifyUrl, verifySign, new OrderCallbackListener() {
                            @Override
                            public void onSuccess(final String s, String cpOrderId) {
                                LogUtils.d(String.format("支付成功 %s    Bilibili订单号%s", s, cpOrderId));
                                // Hands both order identifiers to notifyPayComplete, which posts
                                // the result to the game on the main thread.
                                notifyPayComplete(s, cpOrderId);
                            }

                            @Override
                            public void onFailed(final String message, final BSGameSdkError error) {
                                LogUtils.d(String.format("支付失败:%s   错误码:%s  错误信息:%s", message, error.getErrorCode(), error.getErrorMessage()));
                                // Toasts are switched to the UI thread because this SDK callback
                                // gives no guarantee about its thread. Failures are shown to the
                                // player but not reported to apiCallBack.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, String.format("支付错误, 错误码:%s 错误信息%s", error.getErrorCode(), error.getErrorMessage()), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(final String message, final BSGameSdkError error) {
                                LogUtils.d(String.format("支付错误:%s   错误码:%s  错误信息:%s", message, error.getErrorCode(), error.getErrorMessage()));
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, String.format("支付错误, 错误码:%s 错误信息%s", error.getErrorCode(), error.getErrorMessage()), Toast.LENGTH_SHORT).show();
                                    }
                                });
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

    @Override
    public void share2(Activity activity, CommonShareInfoBean commonShareInfoBean) {
    }

    /**
     * Sends the pay info to PayHistoryRequest and passes the raw server response to
     * apiCallBack.payHistory. Errors are only shown as toasts, and a blocked guard skips the call
     * silently.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean payInfoBean) {
        if (!ChannelGuard.isBlocked()) {
            PayHistoryRequest payHistoryRequest = new PayHistoryRequest();
            payHistoryRequest.setPayInfo(payInfoBean);
            payHistoryRequest.setUserId(thirdPartyUid);
            payHistoryRequest.setUuid(commonUserId);
            payHistoryRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    apiCallBack.payHistory(message);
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
     * Submits the rebate bean with the session ids. On success the raw server message goes to
     * rebateComplete. Failures show a toast only.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean commonRebateBean) {
        if (!ChannelGuard.isBlocked()) {
            RebateRequest rebateRequest = new RebateRequest();
            rebateRequest.setRebateInfo(commonRebateBean);
            rebateRequest.setUserId(thirdPartyUid);
            rebateRequest.setUuid(commonUserId);
            rebateRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    apiCallBack.rebateComplete(message);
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
     * Builds {"order_id": orderId, "cp_order_id": cpOrderId} on the main thread and passes it to
     * payComplete. orderId receives the first string argument of the Bilibili onSuccess callback.
     * A JSONException is only printed, and the game then gets no completion callback.
     */
    private void notifyPayComplete(final String orderId, final String cpOrderId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("order_id", orderId);
                    jsonObject.put("cp_order_id", cpOrderId);
                    apiCallBack.payComplete(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a FAQ URL from the session ids and the current role, then opens CommonFAQSActivity
     * with it passed as the url extra. Nothing happens while the guard blocks.
     */
    @Override
    public void exit2(Activity activity) {
        if (!ChannelGuard.isBlocked()) {
            FaqRequest faqRequest = new FaqRequest();
            faqRequest.setUserId(thirdPartyUid);
            faqRequest.setUuid(commonUserId);
            faqRequest.setRole(roleBean);
            String faqUrl = faqRequest.buildFaqUrl(activity);

            Intent intent = new Intent(activity, CommonFAQSActivity.class);
            intent.putExtra("url", faqUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * Only when onlineFlag is 0, it shows SupplyOrderDialog. A confirmed secret code is sent with
     * SecretCodeRequest, and on success the raw server message goes to payComplete, the same
     * callback that Bilibili payments use.
     */
    @Override
    public void logout(final Activity activity) {
        if (!ChannelGuard.isBlocked()) {
            if (onlineFlag == 0) {
                SupplyOrderDialog orderDialog = new SupplyOrderDialog(activity);
                orderDialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String secretCode) {
                        SecretCodeRequest request = new SecretCodeRequest();
                        request.setUserId(thirdPartyUid);
                        request.setUuid(commonUserId);
                        request.setSecretCode(secretCode);
                        request.request(activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                apiCallBack.payComplete(message);
                            }

                            @Override
                            public void onErrorMessage(String code, String message) {
                                LogUtils.e("code = " + code + ",message = " + message);
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                orderDialog.show();
            } else {
                Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks BSGameSdk to run its exit flow, and its exit callback kills the process. The method
     * returns true in every case, including when the guard blocks the exit call.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (!ChannelGuard.isBlocked()) {
            BSGameSdk.getInstance().exit(new ExitCallbackListener() {
                @Override
                public void onExit() {
                    activity.finish();
                    System.exit(0);
                }
            });
        }
        return true;
    }

    /**
     * Returns a fixed string literal that does not depend on login or SDK state.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Returns the uuid saved during server login, or "0" if no login has succeeded yet. It reads
     * preferences through the field activity set in initWithCallback, not through the argument.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    /**
     * Allowed only when onlineFlag is 0. It reports an order id and secret code to the server
     * through requestRaw. An empty order id stops with a toast before any request, while
     * secretCode is passed on unchecked.
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (!ChannelGuard.isBlocked()) {
            if (onlineFlag == 0) {
                if (TextUtils.isEmpty(orderId)) {
                    Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                    return;
                }

                SecretNotifyRequest request = new SecretNotifyRequest();
                request.setUserId(thirdPartyUid);
                request.setUuid(commonUserId);
                request.setOrderId(orderId);
                request.setSecretCode(secretCode);
                request.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        // The success toast does not look at the response content; any success
                        // callback counts as acknowledged.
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
    }

    @Override
    public void submitRoleInfo(final Activity activity, final CommonRoleBean commonRoleBean) {
        // Stored before the switch, so even types 2 and 3, which send nothing, update the role
        // used by later gift, FAQ and ad requests.
        roleBean = commonRoleBean;
        // Type 1 sends the role-login report; types 2 and 3 are only logged; any other type sends
        // the role-creation report.
        int roleAction = commonRoleBean.getType();
        switch (roleAction) {
            case 1://角色登录
                RoleLoginRequest loginRequest = new RoleLoginRequest();
                loginRequest.setRoleInfo(roleBean);
                loginRequest.setUserId(thirdPartyUid);
                loginRequest.setUuid(commonUserId);
                loginRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("角色登录成功");
                        // After the server confirms the role login, Bilibili is told the zone. The
                        // zone ids are the serverId and serverName from init config, not server
                        // fields of the role bean.
                        BSGameSdk.getInstance().notifyZone(serverId, serverName, commonRoleBean.getRoleId(), commonRoleBean.getRoleName());
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                    }
                });
                break;
            case 2://角色升级
                LogUtils.d("角色升级功能暂未开放!");
                break;
            case 3://角色退出
                LogUtils.d("角色退出功能暂未开放!");
                break;
            default://其余类型均按创建角色上报
                RoleAddRequest addRequest = new RoleAddRequest();
                addRequest.setRoleInfo(roleBean);
                addRequest.setUserId(thirdPartyUid);
                addRequest.setUuid(commonUserId);
                addRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("角色创建打点成功");
                        // Bilibili's role creation is reported only after the server accepts the
                        // creation report. A server error skips it and is only logged.
                        BSGameSdk.getInstance().createRole(commonRoleBean.getRoleName(), commonRoleBean.getRoleId());
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                    }
                });
                break;
        }
    }

    @Override
    public void onNewIntent2(final Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult2(final Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * DataCollect online, offline and destroy events come from onRestart, onPause and
     * onBackPressed respectively. onResume, onStop and onDestroy send nothing.
     */
    @Override
    public void onRestart(final Activity activity) {
        DataCollect.getInstance().appOnline(activity);
    }

    @Override
    public void onResume(final Activity activity) {
    }

    @Override
    public void onPause(final Activity activity) {
        DataCollect.getInstance().appOffline(activity);
    }

    @Override
    public void onStop(final Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(final Activity activity) {
        DataCollect.getInstance().appDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Saves the orientation int under net_host_type_key for other code that reads that preference.
     */
    @Override
    public void onOrientationChanged(final Activity activity, int orientation) {
        SPUtils.put(activity, "net_host_type_key", orientation);
    }

    @Override
    public void logEvent(Activity activity, String eventName) {
    }

    /**
     * Debug mode turns LogUtils output on and its encryption flag off; release mode does the
     * reverse. The same flag is stored for BSGameSdk.initialize.
     */
    @Override
    public void setDebugMode(boolean enable) {
        logEnabled = enable;
        if (enable) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void initApplicationContext(Application application) {
    }

    /**
     * Returns the Bilibili SDK's sdkVersion() string as it stands.
     */
    @Override
    public String getUserId(Activity activity) {
        return BSGameSdk.getInstance().sdkVersion();
    }

    /**
     * Not supported for this channel; it only shows a toast.
     */
    @Override
    public void setChannelParam(Activity activity, String param) {
        Toast.makeText(activity, "该渠道功能暂未开放!", Toast.LENGTH_SHORT).show();
    }

    /**
     * 扩展功能：调用广告播放
     *
     * @param activity 上下文
     * @param cpSceneId CP广告场景ID
     */
    @Override
    public void showFloatWindow(final Activity activity, String cpSceneId, final int marginLeft, final int marginTop, final int width, final int height) {
        // Checks run in this order: an empty or null sceneMap (ads off or init not done) gives the
        // init-failure toast, and an unknown cpSceneId gives the scene-missing toast. On Wi-Fi the
        // ad plays at once; otherwise NetTipsDialog asks first. For example, a device on mobile
        // data fails isWifi, sees the dialog, and can still play by pressing continue.
        if (sceneMap != null && sceneMap.size() > 0) {
            final SceneBean sceneBean = sceneMap.get(cpSceneId);
            if (sceneBean != null) {
                if (DeviceInfoUtils.isWifi(activity) && DeviceInfoUtils.isNetworkConnected(activity)) {
                    dispatchAd(activity, marginLeft, marginTop, width, height, sceneBean);
                } else {
                    final NetTipsDialog dialog = new NetTipsDialog(activity);
                    dialog.setContinuePlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continuing needs a network connection but not Wi-Fi, so mobile data
                            // passes here even though it failed the first check.
                            if (DeviceInfoUtils.isNetworkConnected(activity)) {
                                dialog.dismiss();
                                dispatchAd(activity, marginLeft, marginTop, width, height, sceneBean);
                            } else {
                                Toast.makeText(activity, "无法连接网络，请检查网络是否正常。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setPausePlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {
                Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系3K技术人员!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a completed rewarded view to the server. The game receives adAwardSuccess only after
     * the server accepts that report, and only then is the reward condition reported. A server
     * error withholds the reward and is only logged.
     */
    private void onAdPlayFinished(Activity activity, final SceneBean scene) {
        AdSuccessRequest adSuccessRequest = new AdSuccessRequest();
        adSuccessRequest.setUserId(thirdPartyUid);
        adSuccessRequest.setUuid(commonUserId);
        adSuccessRequest.setRole(roleBean);
        adSuccessRequest.setScene(scene);
        adSuccessRequest.setExpand(adExpand);
        adSuccessRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告播放结束打点成功");

                apiCallBack.adAwardSuccess(null);

                reportRewardCondition(activity, scene);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Reports the reward condition as met, with status "1". The response is only logged.
     */
    private void reportRewardCondition(Activity activity, final SceneBean scene) {
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        adRewardRequest.setUserId(thirdPartyUid);
        adRewardRequest.setUuid(commonUserId);
        adRewardRequest.setRole(roleBean);
        adRewardRequest.setScene(scene);
        adRewardRequest.setExpand(adExpand);
        adRewardRequest.setStatus("1");
        adRewardRequest.requestRaw(activity, new ResultCallback() {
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

    /**
     * Fire-and-forget tracking of an ad click. The result is only logged and nothing else depends
     * on it.
     */
    private void reportAdClick(Activity activity, final SceneBean scene) {
        AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(thirdPartyUid);
        adClickRequest.setUuid(commonUserId);
        adClickRequest.setRole(roleBean);
        adClickRequest.setScene(scene);
        adClickRequest.setExpand(adExpand);
        adClickRequest.requestRaw(activity, new ResultCallback() {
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
     * Fire-and-forget tracking that an ad was shown. It runs on the yomob path from onShowSuccess.
     */
    private void reportAdWatch(Activity activity, final SceneBean scene) {
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(thirdPartyUid);
        request.setUuid(commonUserId);
        request.setRole(roleBean);
        request.setScene(scene);
        request.setExpand(adExpand);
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
     * Fire-and-forget tracking of an ad close. On the yomob path it is sent before any reward
     * report.
     */
    private void reportAdClose(Activity activity, final SceneBean scene) {
        AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(thirdPartyUid);
        adCloseRequest.setUuid(commonUserId);
        adCloseRequest.setRole(roleBean);
        adCloseRequest.setExpand(adExpand);
        adCloseRequest.setScene(scene);
        adCloseRequest.requestRaw(activity, new ResultCallback() {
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
     * Installs a new TGSDK ad listener bound to this scene on every call, then sends the pre-play
     * tracking request. dispatchAd calls it before showAd, so the events of that showing reach
     * this scene's listener. The margin and size arguments are not read here; dispatchAd passes
     * them to setBannerConfig.
     */
    private void showTgAd(final Activity activity, String cpSceneId, int marginLeft, int marginTop, int width, int height) {
        final SceneBean sceneBean = sceneMap.get(cpSceneId);

        TGSDK.setADListener(new ITGADListener() {
            @Override
            public void onShowSuccess(String s, String s1) {
                reportAdWatch(activity, sceneBean);
            }

            @Override
            public void onShowFailed(String s, String s1, String s2) {
                // A failed showing is logged and shown to the player, but no reward or close
                // report follows.
                LogUtils.e("广告播放失败: scene = " + s + ",result = " + s1 + ",error = " + s2);
                Toast.makeText(activity, "广告播放失败: scene = " + s + ",result = " + s1 + ",error = " + s2, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onADClick(String s, String s1) {
                reportAdClick(activity, sceneBean);
            }

            // The close is always reported; the reward path runs only when TGSDK says the view
            // earned one. For example, skipping early closes the ad with couldReward false, and no
            // reward report is sent.
            @Override
            public void onADClose(String s, String s1, boolean couldReward) {
                reportAdClose(activity, sceneBean);
                if (couldReward) {
                    onAdPlayFinished(activity, sceneBean);
                }
            }

            // The overloads with fewer arguments are left empty; only the overloads above send
            // reports.
            @Override
            public void onShowFailed(String s, String s1) {
            }

            @Override
            public void onShowSuccess(String s) {
            }

            @Override
            public void onADClick(String s) {
            }

            @Override
            public void onADClose(String s) {
            }

            @Override
            public void onADComplete(String s) {
            }
        });

        // Pre-play tracking is sent at the same time as the ad is shown and is not awaited, so a
        // tracking failure never stops playback.
        AdGetRequest adGetRequest = new AdGetRequest();
        adGetRequest.setUserId(thirdPartyUid);
        adGetRequest.setUuid(commonUserId);
        adGetRequest.setRole(roleBean);
        adGetRequest.setExpand(adExpand);
        adGetRequest.setScene(sceneBean);
        adGetRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告播放前打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("广告播放前：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Sends the pre-play tracking request, then builds a fresh Common3kAdManager with the session
     * ids, role, callback and banner geometry, and shows the ad. channelCode becomes the expand
     * value: adExpand on the 3K path, or 0 when yomob cannot show and falls back here.
     */
    private void show3kAd(Activity activity, final SceneBean scene, final int channelCode, final int marginLeft, final int marginTop, final int width, final int height) {
        AdGetRequest adGetRequest = new AdGetRequest();
        adGetRequest.setUserId(thirdPartyUid);
        adGetRequest.setUuid(commonUserId);
        adGetRequest.setRole(roleBean);
        adGetRequest.setExpand(channelCode);
        adGetRequest.setScene(scene);
        // The tracking request uses the field activity, while the ad manager below uses the
        // activity argument.
        adGetRequest.requestRaw(this.activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告播放前打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("广告播放前：code = " + code + ", message = " + message);
            }
        });

        // The previous manager is replaced, so only the latest ad keeps a reference through this
        // field.
        ad3kManager = new Common3kAdManager(activity);
        ad3kManager.setScene(scene);
        ad3kManager.setUserId(thirdPartyUid);
        ad3kManager.setUuid(commonUserId);
        ad3kManager.setExpand(channelCode);
        ad3kManager.setRole(roleBean);
        ad3kManager.setCallback(apiCallBack);
        ad3kManager.setBannerMarginLeft(marginLeft);
        ad3kManager.setBannerMarginTop(marginTop);
        ad3kManager.setBannerWidth(width);
        ad3kManager.setBannerHeight(height);
        ad3kManager.showAd();
    }

    /**
     * Routes a resolved scene to the network that adConfigId selects. yomob falls back to 3K when
     * no ad is ready. Toutiao picks its format from the scene's type string. Unmatched config ids
     * do nothing.
     */
    private void dispatchAd(Activity activity, int marginLeft, int marginTop, int width, int height, SceneBean sceneBean) {
        switch (adConfigId) {
            case 0://3k广告
                LogUtils.d("后台配置使用3K广告");
                show3kAd(activity, sceneBean, adExpand, marginLeft, marginTop, width, height);
                break;
            case 1://yomob广告
                LogUtils.d("后台配置使用yomob广告");
                // Availability is checked by the platform scene id, while showTgAd looks the scene
                // up again by cpSceneId to bind its listener.
                if (TGSDK.couldShowAd(sceneBean.getSceneId())) {
                    showTgAd(activity, sceneBean.getCpSceneId(), marginLeft, marginTop, width, height);
                    TGSDK.setBannerConfig(sceneBean.getSceneId(), TGBannerType.TGBannerNormal, marginLeft, marginTop, width, height, 30);
                    TGSDK.showAd(activity, sceneBean.getSceneId());
                } else {
                    LogUtils.d("yomob广告无法播放，播放3K广告");
                    // The fallback passes 0 as the expand value, not adExpand, so its tracking
                    // requests carry 0.
                    show3kAd(activity, sceneBean, 0, marginLeft, marginTop, width, height);
                }
                break;
            case 2://头条广告
                // The null check covers only the per-scene setup; the type dispatch below still
                // runs.
                if (toutiaoAd != null) {
                    toutiaoAd.setScene(sceneBean);
                    toutiaoAd.setUserId(thirdPartyUid);
                    toutiaoAd.setUuid(commonUserId);
                    toutiaoAd.setExpand(adExpand);
                    toutiaoAd.setRole(roleBean);
                    toutiaoAd.setCallback(apiCallBack);
                    toutiaoAd.setBannerMarginLeft(marginLeft);
                    toutiaoAd.setBannerMarginTop(marginTop);
                }
                // Type "1" plays a rewarded video, "2" an interaction ad, "3" a full-screen video
                // and "4" a banner. Any other type string shows nothing and gives the game no
                // callback.
                if (sceneBean.getType().equals("1")) {
                    toutiaoAd.showRewardVideo(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("2")) {
                    toutiaoAd.showInteractionAd(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("3")) {
                    toutiaoAd.showFullScreenVideo(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("4")) {
                    toutiaoAd.showBanner(sceneBean.getSceneId());
                }
                break;
        }
    }
}
