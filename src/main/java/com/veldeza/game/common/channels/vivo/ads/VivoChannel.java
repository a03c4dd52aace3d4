/*
 * Connects the game to the vivo union SDK and a common backend through the ChannelPlugin
 * interface, covering login, payment, order polling, gift codes, role reporting and ad scenes.
 * initWithCallback drives start-up: a backend init request fills the shared fields (appId, online
 * flag, ad status, polling rule, scene map). Then either a vivo account login or a device-ID guest
 * login runs, and a backend LoginRequest yields the common user ID that initFinish reports to the
 * game. Most later calls read those fields, so they rely on init having finished; before it,
 * isOnline is 0 and both user IDs are null. Payment creates a backend order and opens the vivo
 * cashier, then either polls the backend with OrderChecker (offline games) or reports the order ID
 * at once (online games).
 */
package com.veldeza.game.common.channels.vivo.ads;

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
import com.veldeza.game.common.sdk.callback.ResultCallback;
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
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoChannel implements ChannelPlugin {
    /**
     * Game activity saved by initWithCallback; showAlert, getVersion2, pay2's busy dialog and the
     * toasts in setExtraData use it instead of the activity passed to each call.
     */
    private Activity activity;
    /**
     * vivo app ID from package_cfg.app_id in the init response; pay2 sets it on every VivoPayInfo.
     */
    private String appId;
    /**
     * Channel user ID: the vivo userName for online games, or the cached device ID for offline
     * ones; null until one of the login paths sets it.
     */
    private String channelUserId;
    /**
     * Common backend user ID, read from the common_user_id_key entry before login and replaced by
     * the uuid the backend returns.
     */
    private String commonUserId;
    /**
     * Last role passed to submitRoleInfo; null until then, and sent as it stands by ad, scene and
     * gift-code requests.
     */
    private CommonRoleBean roleBean;
    private CommonInitBean initBean;
    private CommonSDKApiCallBack callback;
    /**
     * Order fields cached by pay2 before the vivo cashier opens; handlePayResult gives the latest
     * one to OrderChecker, so a newer pay2 success replaces it.
     */
    private CommonPayValidateBean payValidateBean;
    /**
     * Created for each successful offline payment; pay2 refuses to create a new order while this
     * one is still polling.
     */
    private OrderChecker orderChecker;
    /**
     * Polling intervals from pay_callback_rule.times, kept in response order; for example times
     * [2,5,10] gives intervals 2, 5, 10 and a payCallbackCount of 3.
     */
    private List<Integer> payCallbackTimes;
    private int payCallbackCount;
    /**
     * 0 means an offline (single-player) game, any other value an online one; it selects the login
     * path, the pay result handler, the VivoPayInfo uid, and whether logout and setAccountInfo do
     * anything.
     */
    private int isOnline;
    /**
     * 1 enables ads; any other value skips ad init and leaves sceneMap untouched, null on a first
     * init.
     */
    private int adStatus;
    /**
     * Integer from the init response passed unchanged to AdShowRequest, AdGetRequest and
     * VivoAdManager2.
     */
    private int expand;
    /**
     * Keyed by the game's cp_scene_id; a later config entry with the same key replaces an earlier
     * one.
     */
    private Map<String, SceneBean> sceneMap;

    /**
     * Created on the first showFloatWindow for a known scene and reused afterwards; until then
     * onStop and onRestart do nothing.
     */
    private VivoAdManager2 adHelper;

    /**
     * Runs at application start, before any activity: persists the device location, starts the
     * crash reporter and initialises VivoUnionSDK.
     */
    @Override
    public void initApplication2(Application application) {
        //保存位置信息
        String locations = LocationUtils.getLocations(application);
        // TextUtils.isEmpty covers both null and empty, so either case stores "0,0" instead.
        SPUtils.put(application, "location_key", (TextUtils.isEmpty(locations) ? "0,0" : locations));
        CrashReport.initCrashReport(application.getApplicationContext());
        // This app_id is read from local config via AppConfig, while pay2 uses the appId field
        // taken from the server's package_cfg; the two are read independently.
        VivoUnionSDK.initSdk(application, AppConfig.getString(application, "app_id"), false);
    }

    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * No-op: login begins inside initWithCallback once the init request succeeds.
     */
    @Override
    public void login2(Activity activity) {

    }

    /**
     * Saves the activity, init bean and callback first so showAlert's retry can call this method
     * again with the same arguments. The success branch reads the init JSON with getX calls, so
     * any missing required key throws JSONException and lands in the retry dialog; only the ad app
     * ID uses optString.
     */
    @Override
    public void initWithCallback(Activity gameActivity, CommonInitBean commonInitBean, CommonSDKApiCallBack apiCallBack) {
        this.activity = gameActivity;
        this.callback = apiCallBack;
        this.initBean = commonInitBean;
        InitRequest initRequest = new InitRequest();
        initRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);

                try {
                    //解析整个结果
                    JSONObject jsonObject = new JSONObject(message);
                    //解析包配置【子渠道的配置】
                    JSONObject packageConfigJsonObject = jsonObject.getJSONObject("package_cfg");
                    //解析支付频率配置
                    JSONObject payCallbackRuleJsonObject = jsonObject.getJSONObject("pay_callback_rule");
                    //每次轮询的间隔时间，数组长度即轮询次数
                    JSONArray timesJsonArray = payCallbackRuleJsonObject.getJSONArray("times");
                    // A fresh list on each init, so a retry replaces the previous rule rather than
                    // appending to it.
                    payCallbackTimes = new ArrayList<>();
                    // The attempt count is the number of intervals, so both values always come
                    // from the same response.
                    payCallbackCount = timesJsonArray.length();
                    //解析每次轮询间隔时间
                    for (int i = 0; i < timesJsonArray.length(); i++) {
                        int time = timesJsonArray.getInt(i);
                        payCallbackTimes.add(time);
                    }
                    //设置渠道对应的APPID
                    appId = packageConfigJsonObject.getString("app_id");

                    //游戏类型：0表示单机，其他为联网
                    isOnline = jsonObject.getInt("is_online");

                    //解析广告状态码
                    adStatus = jsonObject.getInt("ad_status");

                    //解析广告扩展字段
                    expand = jsonObject.getInt("expand");

                    //广告初始化,广告状态开启才初始化
                    if (adStatus == 1) {
                        //解析广告配置
                        JSONObject adJSONObject = jsonObject.getJSONObject("ad_cfg");
                        //获取广告初始化参数
                        String adAppId = adJSONObject.optString("app_id");
                        //初始化广告
                        VivoAdManager.getInstance().init(activity, adAppId);

                        //解析场景配置
                        JSONArray sceneConfigList = jsonObject.getJSONArray("scene_cfg");
                        // Rebuilt on each init that has ads on; with ads off the field keeps
                        // whatever an earlier init left.
                        sceneMap = new HashMap<>();
                        //遍历场景配置
                        for (int j = 0; j < sceneConfigList.length(); j++) {
                            // Example: an entry with cp_scene_id "a", scene_id "b" and ad_type "1"
                            // becomes sceneMap["a"] with type "1", which showFloatWindow later
                            // loads as a video under scene ID "b".
                            JSONObject sceneObj = sceneConfigList.getJSONObject(j);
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
                    // Any non-zero is_online, not only 1, takes the vivo account login path.
                    if (isOnline != 0) {  // 网游


                        // The account callback is registered before VivoUnionSDK.login below so
                        // the login result has a listener to arrive at.
                        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                            //成功登陆后的回调
                            @Override
                            public void onVivoAccountLogin(String nickName, String userName, String authToken) {

                                //上报默认角色信息
                                VivoRoleInfo vivoRoleInfo = new VivoRoleInfo("角色ID", "角色等级", "角色名称", "区服ID", "区服名称");
                                // Reports a role built from fixed literal strings right after
                                // login; submitRoleInfo later reports the game's own role values.
                                VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
                                //渠道用户ID
                                channelUserId = userName;
                                //console用户ID
                                commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");

                                LoginRequest loginRequest = new LoginRequest();
                                loginRequest.setUserId(channelUserId);
                                loginRequest.setUuid(commonUserId);
                                // The vivo authToken is forwarded to the backend as the login
                                // token.
                                loginRequest.setToken(authToken);

                                loginRequest.request(activity, new ResultCallback() {
                                    @Override
                                    public void onSuccessMessage(String code, String message) {
                                        LogUtils.d("code = " + code + ",message = " + message);
                                        try {
                                            JSONObject jsonObject = new JSONObject(message);
                                            // The backend uuid replaces the cached value and is
                                            // persisted so the next launch sends it in its login
                                            // request.
                                            commonUserId = jsonObject.getString("uuid");
                                            SPUtils.put(activity, "common_user_id_key", commonUserId);
                                            JSONObject resultJSONObject = new JSONObject();
                                            resultJSONObject.put("code", code);
                                            resultJSONObject.put("message", "初始化成功");
                                            resultJSONObject.put("data", jsonObject);

                                            // initFinish receives an object of code, message and
                                            // data, where data is the backend login JSON; on this
                                            // path it fires only after a vivo login succeeds, so a
                                            // cancelled login never reaches the game.
                                            callback.initFinish(resultJSONObject.toString());
                                        } catch (Exception e) {
                                            LogUtils.e(e);
                                            // A malformed login response offers a retry, which
                                            // reruns the whole init request rather than only the
                                            // login.
                                            showAlert("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                        }

                                    }

                                    @Override
                                    public void onErrorMessage(String code, String message) {
                                        LogUtils.e("code = " + code + ",message = " + message);
                                        showAlert("提示", "融合服务器登录接口：" + message);
                                    }
                                });
                            }

                            /** 账户注销后的回调. */
                            @Override
                            public void onVivoAccountLogout(int code) {
                                // Only a toast; the game is not notified through callback.
                                Toast.makeText(activity, "退出登录", Toast.LENGTH_SHORT).show();
                            }

                            /** 取消登录回调. */
                            @Override
                            public void onVivoAccountLoginCancel() {
                                Toast.makeText(activity, "取消登录", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Opens the vivo login UI; its result arrives in the account callback
                        // registered above.
                        VivoUnionSDK.login(activity);
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：" + "单机模式");
                        // Guest ID is cached under its own key, with the default "0" meaning none
                        // has been stored yet.
                        channelUserId = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");

                        if (channelUserId.equals("0")) {
                            //缓存游客ID，保证每次进来都是同一个游客账号
                            channelUserId = DeviceInfoUtils.getAndroidDeviceId(activity);
                            SPUtils.put(activity, "oppo_single_user_id_key", channelUserId);
                        }
                        //console用户ID
                        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
                        // A new random token is sent on every offline login, as there is no
                        // channel token to forward.
                        String token = UUID.randomUUID().toString();
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setUserId(channelUserId);
                        loginRequest.setUuid(commonUserId);
                        loginRequest.setToken(token);
                        loginRequest.request(activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    commonUserId = jsonObject.getString("uuid");
                                    SPUtils.put(activity, "common_user_id_key", commonUserId);
                                    JSONObject resultJSONObject = new JSONObject();
                                    resultJSONObject.put("code", code);
                                    resultJSONObject.put("message", "初始化成功");
                                    resultJSONObject.put("data", jsonObject);
                                    // Same result shape as the online path, so the game handles
                                    // both login paths alike.
                                    callback.initFinish((resultJSONObject.toString()));
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                    showAlert("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                }
                            }

                            @Override
                            public void onErrorMessage(String code, String message) {
                                LogUtils.e("code = " + code + ",message = " + message);
                                showAlert("提示", "融合服务器登录接口：" + message);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Raised by any missing or mistyped required field in the init response,
                    // including scene entries when ads are on.
                    LogUtils.e(e);
                    showAlert("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // Network or server errors from the init request also end in the retry dialog.
                showAlert("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * Shows a retry dialog on the saved game activity; retry dismisses it and reruns
     * initWithCallback with the saved initBean and callback, so every init or login failure
     * restarts from the init request.
     */
    private void showAlert(String title, String message) {
        RetryTipsDialog retryTipsDialog = new RetryTipsDialog(activity, title, message);
        retryTipsDialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryTipsDialog.dismiss();
                initWithCallback(activity, initBean, callback);
            }
        });
        retryTipsDialog.show();
    }

    /**
     * Opens the FAQ page: builds a URL from the channel and common user IDs and launches
     * CommonFAQSActivity with it as the url extra. Does nothing when ChannelGuard.isBlocked() is
     * true.
     */
    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        FaqRequest faqRequest = new FaqRequest();
        faqRequest.setUserId(channelUserId);
        faqRequest.setUuid(commonUserId);
        String link = faqRequest.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", link);
        activity.startActivity(intent);
    }

    /**
     * Queries payment history for the given pay info and forwards the raw response to
     * callback.payHistory; errors only show a toast. No payment is started here.
     */
    @Override
    public void startPay(Activity activity, CommonPayInfoBean payInfoBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayHistoryRequest payHistoryRequest = new PayHistoryRequest();
        payHistoryRequest.setPayInfo(payInfoBean);
        payHistoryRequest.setUserId(channelUserId);
        payHistoryRequest.setUuid(commonUserId);
        payHistoryRequest.request(activity, new ResultCallback() {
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
     * Creates a backend order, caches its fields in payValidateBean, then opens the vivo cashier
     * using the signature and vivo order number found under ext.
     */
    @Override
    public void pay2(Activity activity, CommonPayInfoBean payInfoBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Only one polled order at a time: an OrderChecker still polling from the last offline
        // payment blocks new orders.
        if (orderChecker != null && orderChecker.isPolling()) {
            new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。").show();
            return;
        }
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        payOrderRequest.setUserId(channelUserId);
        payOrderRequest.setUuid(commonUserId);
        payOrderRequest.setPayInfo(payInfoBean);
        payOrderRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Every key is read with getX, so a response missing any of them,
                    // ext.vivoSignature and ext.vivoOrder included, aborts before the cashier
                    // opens and shows the parse-failure toast.
                    JSONObject extObj = jsonObject.getJSONObject("ext");
                    String orderId = jsonObject.getString("order_id");
                    String userId = jsonObject.getString("user_id");
                    String cpUid = jsonObject.getString("uuid");
                    String cpProductId = jsonObject.getString("cp_product_id");

                    //vivo支付签名
                    String vivoSignature = extObj.getString("vivoSignature");
                    //vivo订单号
                    String vivoOrderNo = extObj.getString("vivoOrder");

                    //产品名字
                    String product_name = jsonObject.getString("product_name");
                    String product_desc = jsonObject.getString("product_desc");
                    String amount = jsonObject.getString("amount");
                    String amount_type = jsonObject.getString("amount_type");
                    String callback_info = jsonObject.getString("callback_info");
                    String role_id = jsonObject.getString("role_id");
                    String role_name = jsonObject.getString("role_name");
                    String server_id = jsonObject.getString("server_id");
                    String server_name = jsonObject.getString("server_name");
                    String sdkNotifyUrl = jsonObject.getString("sdk_notify_url");

                    //缓存订单用于验单
                    payValidateBean = new CommonPayValidateBean();
                    payValidateBean.setOrderId(orderId);
                    payValidateBean.setChannelUserId(userId);
                    payValidateBean.setCommonUserId(cpUid);
                    payValidateBean.setCpProductId(cpProductId);
                    payValidateBean.setAmount(amount);
                    payValidateBean.setAmountType(amount_type);
                    payValidateBean.setCallbackInfo(callback_info);
                    payValidateBean.setRoleId(role_id);
                    payValidateBean.setRoleName(role_name);
                    payValidateBean.setServerId(server_id);
                    payValidateBean.setServerName(server_name);
                    payValidateBean.setNotifyUrl(sdkNotifyUrl);

                    // Example: payType 0 opens the default cashier through pay, while any other
                    // value, such as 2, goes to payNow with that value passed through.
                    int payType = payInfoBean.getPayType();
                    LogUtils.d("payType = " + payType + "，支付类型：0 = 默认收银台，1 = 微信，2 = 支付宝");
                    // 根据支付类型，拉取指定类型的支付方式
                    VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                    builder.setProductName(product_name);
                    builder.setProductDes(product_desc);
                    builder.setProductPrice(amount);
                    builder.setVivoSignature(vivoSignature);
                    builder.setTransNo(vivoOrderNo);
                    builder.setAppId(appId);
                    // Offline games send an empty uid; online games send the vivo userName saved
                    // at login.
                    if (isOnline == 0) {
                        builder.setUid("");
                    } else {
                        builder.setUid(channelUserId);
                    }
                    VivoPayInfo vivoPayInfo = builder.build();

                    if (payType == 0) {
                        VivoUnionSDK.pay(activity, vivoPayInfo, new VivoPayCallback() {
                            @Override
                            public void onVivoPayResult(String transNo, boolean success, String code) {
                                // Dispatch by online flag when the result arrives: offline games
                                // poll the backend, online games get the order ID at once.
                                if (isOnline == 0) {
                                    handlePayResult(activity, transNo, success, code);
                                } else {
                                    handlePayResultWithOrder(activity, orderId, transNo, success, code);
                                }
                            }
                        });
                    } else {
                        VivoUnionSDK.payNow(activity, vivoPayInfo, new VivoPayCallback() {
                            @Override
                            public void onVivoPayResult(String transNo, boolean success, String code) {
                                // Same dispatch as the default-cashier branch above.
                                if (isOnline == 0) {
                                    handlePayResult(activity, transNo, success, code);
                                } else {
                                    handlePayResultWithOrder(activity, orderId, transNo, success, code);
                                }
                            }
                        }, payType);
                    }
                } catch (JSONException e) {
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

    /**
     * Sends the rebate info with both user IDs and forwards the raw backend response to
     * callback.rebateComplete; errors only show a toast.
     */
    @Override
    public void rebate(Activity activity, CommonRebateBean commonRebateBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        RebateRequest rebateRequest = new RebateRequest();
        rebateRequest.setRebateInfo(commonRebateBean);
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
     * For offline games: on success it starts an OrderChecker loaded with the cached
     * payValidateBean and the polling rule from init, and the checker's result goes to
     * callback.payComplete. On failure only a toast with transNo and code is shown and the game is
     * not called back.
     */
    private void handlePayResult(Activity activity, String transNo, boolean success, String code) {
        if (success) {
            //支付完成，拉起支付监听器
            orderChecker = new OrderChecker(activity, new OrderChecker.OrderCallback() {
                @Override
                public void onResult(String message) {
                    //完成支付后,将支付结果在这个函数里面执行回调
                    callback.payComplete(message);
                }
            });
            // Reads the most recent payValidateBean set by pay2, not one tied to transNo.
            orderChecker.setValidateBean(payValidateBean);
            orderChecker.setIntervals(payCallbackTimes);
            //确认支付中的文案
            orderChecker.setMessage("订单正在处理...");
            //轮询次数
            orderChecker.setMaxAttempts(payCallbackCount);
            orderChecker.startPolling();
        } else {
            LogUtils.e("transNo = " + transNo + ", code = " + code);
            Toast.makeText(activity, "支付失败：transNo = " + transNo + ", code = " + code, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For online games: on success it reports the backend order ID to callback.payComplete right
     * away, with no polling. On failure it maps the vivo code to a toast text and does not call
     * the game back.
     */
    private void handlePayResultWithOrder(Activity activity, String orderId, String transNo, boolean success, String code) {
        if (success) {
            //回调给游戏支付订单号
            try {
                JSONObject resultJSONObject = new JSONObject();
                resultJSONObject.put("order_id", orderId);
                callback.payComplete(resultJSONObject.toString());
            } catch (JSONException e) {
                LogUtils.e(e);
            }

        } else {
            // 根据结果码提示失败原因
            LogUtils.e("transNo = " + transNo + ", code = " + code);
            String message;
            // Example: code "-4" shows the timeout text; codes without a branch, such as "-2",
            // fall through to the generic other-error text.
            if (code.equals("-1")) {
                message = "支付取消";
            } else if (code.equals("-3")) {
                message = "参数错误";
            } else if (code.equals("-4")) {
                message = "支付结果请求超时";
            } else if (code.equals("-5")) {
                message = "非足额支付（充值成功，未完成支付）";
            } else if (code.equals("-6")) {
                message = "初始化失败";
            } else {
                message = "其他错误";
            }
            Toast.makeText(activity, "支付失败：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a scene display to the backend for a known game scene ID. It needs ads enabled at
     * init so sceneMap exists; an unknown ID or a missing map only logs an error, and the request
     * result is only logged.
     */
    @Override
    public void logEvent(Activity activity, String cpSceneId) {
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(cpSceneId);
            if (sceneBean != null) {
                //场景展示打点
                AdShowRequest adShowRequest = new AdShowRequest();

                adShowRequest.setUserId(channelUserId);
                adShowRequest.setRole(roleBean);
                adShowRequest.setUuid(commonUserId);
                adShowRequest.setExpand(expand);
                adShowRequest.setScene(sceneBean);

                adShowRequest.requestRaw(activity, new ResultCallback() {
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
                LogUtils.e("没找到" + cpSceneId + "场景ID对应的广告");
            }
        } else {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
        }
    }

    /**
     * No-op for this channel.
     */
    @Override
    public void share2(Activity activity, CommonShareInfoBean commonShareInfoBean) {

    }

    /**
     * For offline games, opens a dialog for a secret code and sends it with both user IDs; the
     * backend reply goes to callback.payComplete, the same path as a completed purchase. Online
     * games get only a toast.
     */
    @Override
    public void logout(Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (isOnline == 0) { // 单机游戏，通知CP补单
            //先弹窗，让玩家输入密钥
            SupplyOrderDialog supplyOrderDialog = new SupplyOrderDialog(activity);
            supplyOrderDialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
                    SecretCodeRequest secretCodeRequest = new SecretCodeRequest();
                    secretCodeRequest.setUserId(channelUserId);
                    secretCodeRequest.setUuid(commonUserId);
                    secretCodeRequest.setSecretCode(secretCode);
                    secretCodeRequest.request(activity, new ResultCallback() {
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
            supplyOrderDialog.show();

        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offline only: tells the backend that the game has delivered an order, sending the order ID
     * and secret code. A null or empty transactionId stops with a toast; secretCode is sent
     * without a check. Success only shows a toast.
     */
    @Override
    public void setAccountInfo(Activity activity, String transactionId, String secretCode) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (isOnline == 0) {
            if (TextUtils.isEmpty(transactionId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
            } else {
                SecretNotifyRequest secretNotifyRequest = new SecretNotifyRequest();
                secretNotifyRequest.setUserId(channelUserId);
                secretNotifyRequest.setUuid(commonUserId);
                secretNotifyRequest.setOrderId(transactionId);
                secretNotifyRequest.setSecretCode(secretCode);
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
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean commonRoleBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Stored before the request, so later ad and gift-code calls use this role even if the
        // backend call fails.
        roleBean = commonRoleBean;
        RoleLoginRequest roleLoginRequest = new RoleLoginRequest();
        roleLoginRequest.setRoleInfo(roleBean);
        roleLoginRequest.setUserId(channelUserId);
        roleLoginRequest.setUuid(commonUserId);
        roleLoginRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("融合角色登录打点成功");
                // vivo receives the role only after the backend has accepted it.
                VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(roleBean.getRoleId(), roleBean.getRoleLevel(), roleBean.getRoleName(), roleBean.getServerId(), roleBean.getServerName());
                VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redeems a gift code with the current role and user IDs; on success shows a toast and
     * forwards the raw response to callback.exchangeGift, on error only a toast.
     */
    @Override
    public void setExtraData(Activity activity, String giftCode) {
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setRoleInfo(roleBean);
        giftCodeRequest.setUserId(channelUserId);
        giftCodeRequest.setUuid(commonUserId);
        giftCodeRequest.setGiftCode(giftCode);
        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(VivoChannel.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(VivoChannel.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Always shows an unsupported-feature toast; finalStr is ignored.
     */
    @Override
    public void setChannelParam(Activity activity, String finalStr) {
        Toast.makeText(activity, "暂不支持该功能!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the vivo exit dialog and finishes the passed activity if the player confirms. It
     * returns true in every case, before the player answers, and skips the dialog when
     * ChannelGuard.isBlocked() is true.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return true;
        }
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                activity.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
        return true;
    }

    /**
     * Returns a fixed string, independent of the activity and of login state.
     */
    @Override
    public String getUserId(Activity activity) {
        return "v4.2.4.0";
    }

    /**
     * Returns a fixed string, independent of the activity and of login state.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Returns the stored common user ID, "0" if none; it reads through the activity saved by
     * initWithCallback rather than the argument, so it needs init to have run.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    /**
     * The two LogUtils flags always move in opposite directions: logging on turns useEncypt off,
     * logging off turns it on.
     */
    @Override
    public void setDebugMode(boolean isEnableLog) {
        if (isEnableLog) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    /**
     * Only persists hostType under net_host_type_key; nothing here depends on orientation.
     */
    @Override
    public void onOrientationChanged(Activity activity, int hostType) {
        //保存网络环境类型
        SPUtils.put(activity, "net_host_type_key", hostType);
    }

    /**
     * Pauses the video ad only once showFloatWindow has created adHelper.
     */
    @Override
    public void onStop(Activity activity) {
        //暂停广告
        if (adHelper != null) {
            adHelper.pauseVideoAd();
        }
    }

    /**
     * Resumes the video ad only once showFloatWindow has created adHelper.
     */
    @Override
    public void onRestart(Activity activity) {
        //恢复广告
        if (adHelper != null) {
            adHelper.resumeVideoAd();
        }
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    /**
     * Shows an ad for a game scene: looks up the scene, refreshes adHelper with the current user
     * IDs, role, callback and margins, sends a pre-load report, then loads the ad by its type.
     */
    @Override
    public void showFloatWindow(Activity activity, String cpSceneId, int marginX, int marginY, int width, int height) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        //判断是否有对应的场景信息
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(cpSceneId);
            if (sceneBean != null) {
                // The helper is built once, on the first showAd; its scene, IDs, role and margins
                // are set on every call. width and height are never used.
                if (adHelper == null) {
                    adHelper = new VivoAdManager2(activity);
                }
                adHelper.setScene(sceneBean);
                adHelper.setChannelUserId(channelUserId);
                adHelper.setCommonUserId(commonUserId);
                adHelper.setExpand(expand);
                adHelper.setRole(roleBean);
                adHelper.setApiCallback(callback);
                adHelper.setMarginX(marginX);
                adHelper.setMarginY(marginY);

                //进行广告获取前的场景打点
                AdGetRequest adGetRequest = new AdGetRequest();

                adGetRequest.setUserId(channelUserId);
                adGetRequest.setUuid(commonUserId);
                adGetRequest.setRole(roleBean);
                adGetRequest.setExpand(expand);
                adGetRequest.setScene(sceneBean);
                // The pre-load report is fire-and-forget; loading below starts without waiting for
                // its result.
                adGetRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("广告播放前打点成功");
                    }
                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("广告播放前打点失败：code = " + code + ", message = " + message);
                    }
                });

                // 按广告类型加载对应广告
                if (sceneBean.getType().equals("1")) {
                    adHelper.loadVideo(sceneBean.getSceneId());

                } else if (sceneBean.getType().equals("2")) {
                    adHelper.loadInterstitial(sceneBean.getSceneId());

                } else if (sceneBean.getType().equals("4")) {
                    adHelper.loadBanner(sceneBean.getSceneId());

                } else {
                    Toast.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when ads are on but the game's ID has no entry in sceneMap.
                Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，" +
                    "请联系Nimbus技术人员!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when sceneMap is null or empty, for example when ad_status was not 1 at init
            // or scene_cfg had no entries.
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
        }
    }
}
