/*
 * Connects a game host's channel plugin calls to a single-player operate-center payment SDK and an
 * ad-union SDK, and reaches a fusion server through request classes. initWithCallback drives
 * startup: an init request supplies payment-polling intervals, game mode, ad flags, the payment
 * SDK key and the ad scene table, and then a nested login request gets the common user id and
 * reports initFinish to the host callback. pay2 creates a server order, keeps its data in
 * payValidateBean and starts the SDK recharge; the SDK's deliver-goods callback then starts an
 * OrderChecker that polls with the stored intervals and reports payComplete. showFloatWindow
 * records currentScene, and the later ad report methods tag their events with it. Several entry
 * points return at once when ChannelGuard reports the channel as blocked.
 */
package com.veldeza.game.common.channels.m4399.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 4399渠道适配器
 */
public class Channel4399Adapter implements ChannelPlugin {

    /**
     * Activity captured in initWithCallback. The retry dialog, every ad report request, the banner
     * container, the gift-code toasts and getVersion2 use this one, even when a method receives a
     * different activity as its argument.
     */
    private Activity activity;
    /**
     * Host callback set in initWithCallback; init, payment, rebate, history, gift and reward
     * results are all delivered through it. Only reportVideoCompleted checks it for null before
     * use.
     */
    private CommonSDKApiCallBack callback;

    /**
     * Kept together with activity and callback so the retry dialog can rerun initWithCallback with
     * the same arguments.
     */
    private CommonInitBean initBean;
    /**
     * Filled from the order response in pay2 and handed to the OrderChecker once the SDK confirms
     * delivery. Each pay2 success replaces it, so it always describes the most recent order.
     */
    private CommonPayValidateBean payValidateBean;

    /**
     * Created anew for each delivered order in showPayProgress; pay2 refuses to start a new order
     * while this instance is still polling.
     */
    private OrderChecker payProcessor;

    /**
     * Polling intervals read from pay_callback_rule.times in the init response, kept in server
     * order; for times [5, 10, 30] the list is [5, 10, 30].
     */
    private List<Integer> payCallbackTimes;
    /**
     * Number of entries in times, used as the OrderChecker's maximum attempts; 3 for the example
     * above.
     */
    private int callbackTimesCount;

    //单机模式标识
    private int isOnline;
    //单机用户ID
    private String singleUserId;
    /**
     * Common user id from the fusion server, persisted under common_user_id_key. Before login it
     * is read from preferences with default "0", and the login response's uuid then replaces it.
     */
    private String commonUserId;

    /**
     * Set by submitRoleInfo and passed as it stands to gift-code, FAQ and ad requests; null until
     * the game submits a role.
     */
    private CommonRoleBean roleBean;

    /**
     * Maps the game's cp_scene_id to its SceneBean. It is only assigned during init when ad_status
     * is 1 and scene_cfg is present; logEvent and showFloatWindow treat null or empty as failed ad
     * init.
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * Scene of the most recent showFloatWindow call. The report methods read it when they run, so
     * if a new ad is requested before an earlier ad's callbacks fire, those events carry the new
     * scene.
     */
    private SceneBean currentScene;

    //奖励视频
    private AdUnionVideo videoAd;
    /**
     * True from the moment a rewarded video is requested until it closes, completes or fails;
     * onVideoAdLoaded shows the video only while it is true.
     */
    private boolean videoAdPending;
    //静态广告
    private AdUnionInterstitial interstitialAd;
    //横幅广告容器
    private LinearLayout bannerContainer;

    @Override
    public void initApplicationContext(Application application) {

    }

    /**
     * Runs at application start: caches the device location in shared preferences and starts crash
     * reporting.
     */
    @Override
    public void initApplication2(Application application) {
        //缓存地理位置
        String location = LocationUtils.getLocations(application);
        // An empty location is stored as "0,0", so the key always holds a comma-separated pair
        // once this has run.
        SPUtils.put(application, "location_key", TextUtils.isEmpty(location) ? "0,0" : location);
        //Bugly初始化
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * Startup entry point. It sends the init request, parses its config, initializes the payment
     * SDK and optionally the ad SDK, and then logs in; initFinish is called only after both
     * requests succeed. Every failure shows a retry dialog that calls this method again.
     */
    @Override
    public void initWithCallback(final Activity activity, final CommonInitBean initInfoBean, final CommonSDKApiCallBack apiCallBack) {
        // The fields are stored before the request so that showMessageDialog can repeat the call;
        // each retry overwrites them.
        this.activity = activity;
        this.callback = apiCallBack;
        this.initBean = initInfoBean;
        InitRequest request = new InitRequest();
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // package_cfg, pay_callback_rule, times, is_online, ad_status and expand are
                    // all required. A missing key throws JSONException, which is caught below,
                    // shows the retry dialog and skips the login request.
                    JSONObject jsObject = new JSONObject(message);
                    //初始化--第三方参数
                    JSONObject package_cfg = jsObject.getJSONObject("package_cfg");
                    //初始化--通知CP规则
                    JSONObject pay_callback_rule = jsObject.getJSONObject("pay_callback_rule");
                    JSONArray times = pay_callback_rule.getJSONArray("times");
                    // A new list on each init, so retries do not append intervals to an earlier
                    // list.
                    payCallbackTimes = new ArrayList<>();
                    callbackTimesCount = times.length();
                    for (int i = 0; i < times.length(); i++) {
                        int time = times.getInt(i);
                        payCallbackTimes.add(time);
                    }
                    //游戏类型--0单机，1网游
                    isOnline = jsObject.getInt("is_online");
                    //是否有广告--0否，1是
                    adStatus = jsObject.getInt("ad_status");
                    //扩展字段
                    expandFlag = jsObject.getInt("expand");

                    // Only logged here; logout and setAccountInfo read isOnline later to decide
                    // whether they act.
                    if (isOnline == 0) {//0单机
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                    } else {//1网游
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                    }
                    // The app_id inside package_cfg becomes the operate center's game key.
                    String app_id = package_cfg.getString("app_id");
                    LogUtils.i("4399 appkey:" + app_id);
                    // The payment SDK is set up before ads and login; pay2 relies on operateCenter
                    // having been assigned here.
                    initOperateCenter(activity, initInfoBean, app_id);
                    // Ads are set up only when ad_status is exactly 1. ad_cfg, its app_id and
                    // scene_cfg are each optional, and a missing one is skipped without error.
                    if (adStatus == 1) {
                        //广告初始化代码在这里开始
                        if (jsObject.has("ad_cfg")) {
                            //初始化---聚合平台参数
                            JSONObject adCfg = jsObject.getJSONObject("ad_cfg");
                            if (adCfg.has("app_id")) {
                                String appid = adCfg.getString("app_id");
                                // Ad SDK init is asynchronous and its result is only logged, so
                                // the scene table below is built whether or not it succeeds.
                                initAdUnion(activity, appid);
                            }
                        }
                        //初始化---场景参数
                        if (jsObject.has("scene_cfg")) {
                            JSONArray sceneArr = jsObject.getJSONArray("scene_cfg");
                            // A fresh map on each init that reaches this point; otherwise the
                            // field keeps whatever it held before.
                            sceneMap = new HashMap<>();
                            for (int i = 0; i < sceneArr.length(); i++) {
                                JSONObject sceneObj = sceneArr.getJSONObject(i);
                                String cpSceneId = sceneObj.getString("cp_scene_id");
                                String sceneId = sceneObj.getString("scene_id");
                                String adType = sceneObj.getString("ad_type");
                                SceneBean sceneBean = new SceneBean();
                                sceneBean.setSceneId(sceneId);
                                sceneBean.setType(adType);
                                sceneBean.setCpSceneId(cpSceneId);
                                // Keyed by cp_scene_id, the id the game passes as scene to
                                // showFloatWindow and logEvent; a repeated cp_scene_id keeps only
                                // the last entry.
                                sceneMap.put(cpSceneId, sceneBean);
                            }
                        }
                    } else {
                        LogUtils.d("后台广告开关为关闭状态");
                    }
                    // Single-player user id persisted across launches, where "0" means not stored
                    // yet. On first run the stored "0" triggers reading the Android device id,
                    // which is saved, and later launches reuse that saved value.
                    singleUserId = (String) SPUtils.get(Channel4399Adapter.this.activity, "oppo_single_user_id_key", "0");
                    if (singleUserId.equals("0")) {
                        singleUserId = DeviceInfoUtils.getAndroidDeviceId(Channel4399Adapter.this.activity);
                        SPUtils.put(Channel4399Adapter.this.activity, "oppo_single_user_id_key", singleUserId);
                    }
                    // "0" on first run. It is sent as uuid, and the login reply supplies the real
                    // value.
                    commonUserId = (String) SPUtils.get(Channel4399Adapter.this.activity, "common_user_id_key", "0");
                    // A new random token for each init attempt, including retries.
                    String token = UUID.randomUUID().toString();
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setUserId(singleUserId);
                    loginRequest.setUuid(commonUserId);
                    loginRequest.setToken(token);
                    // Login is nested in the init success path so it runs only after the ids above
                    // are loaded.
                    loginRequest.request(Channel4399Adapter.this.activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            try {
                                JSONObject jsObject = new JSONObject(message);
                                // Persisted so the next launch sends it as uuid and getVersion2
                                // can return it.
                                commonUserId = jsObject.getString("uuid");
                                SPUtils.put(Channel4399Adapter.this.activity, "common_user_id_key", commonUserId);
                                // The host receives JSON with code, message and data, where data
                                // is the whole login response.
                                JSONObject responseObj = new JSONObject();
                                responseObj.put("code", code);
                                responseObj.put("message", "初始化成功");
                                responseObj.put("data", jsObject);
                                callback.initFinish(responseObj.toString());
                            } catch (Exception e) {
                                LogUtils.e(e);
                                //弹窗提示
                                showMessageDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                            }
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            //弹窗提示
                            showMessageDialog("提示", "融合服务器初始化接口：" + message);
                        }
                    });
                } catch (JSONException e) {
                    LogUtils.e(e);
                    //弹窗提示
                    showMessageDialog("提示", "数据解析异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                //弹窗提示
                showMessageDialog("提示", "融合服务器登录接口：" + message);
            }
        });
    }

    /**
     * Builds a retry dialog whose button dismisses it and reruns initWithCallback with the stored
     * activity, init bean and callback, so the init request and the login request both repeat.
     */
    private void showMessageDialog(String title, String message) {
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, message);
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
     * Returns the application label resolved from its string resource. Any exception, such as a
     * label given as a literal so labelRes is 0 and getString throws Resources.NotFoundException,
     * is printed and yields null.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Assigns the singleton operate center, builds its config with debug on, the init bean's
     * orientation, excess support and the server-supplied game key, and then registers the
     * recharge listener through init.
     */
    private void initOperateCenter(final Activity activity, CommonInitBean initInfoBean, String appKey) {
        operateCenter = SingleOperateCenter.getInstance();
        LogUtils.d("应用名称: " + getAppName(activity));
        new OperateCenterConfig.Builder(activity)
                .setDebugEnabled(true)
                .setOrientation(initInfoBean.getOrientation())
                .setSupportExcess(true)
                .setGameKey(appKey)
                .build();
        // onRechargeFinished only logs; goods delivery is decided in notifyDeliverGoods.
        SingleOperateCenter.SingleRechargeListener listener =
                new SingleOperateCenter.SingleRechargeListener() {
                    @Override
                    public void onRechargeFinished(boolean isSuccess, String result) {
                        LogUtils.d("Pay: [" + result + "]");
                    }

                    @Override
                    public synchronized boolean notifyDeliverGoods(boolean isSuccess, final RechargeOrder
                            order) {
                        // On success, polling starts with the payValidateBean from the latest
                        // pay2, and true is returned to the SDK; on failure, a toast is shown and
                        // false is returned.
                        if (isSuccess) {
                            LogUtils.d("单机充值发放物品, [" + order + "]");
                            showPayProgress(activity);
                            return true;
                        } else {
                            LogUtils.d("单机充值查询到的订单状态不正常，建议不要发放物品");
                            Toast.makeText(activity, "查询到的订单状态不正常", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                };
        operateCenter.init(activity, listener);
    }

    /**
     * Set only by initOperateCenter; onBackPressed checks it for null before destroying it.
     */
    private SingleOperateCenter operateCenter;

    /**
     * Purchase flow: guard checks, then a server order request, and on success the SDK recharge
     * with the server's order id. The host learns the outcome later through the OrderChecker in
     * showPayProgress, not from this method.
     */
    @Override
    public void pay2(final Activity activity, final CommonPayInfoBean payInfoBean) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        //检查是否有待处理的充值订单
        if (payProcessor != null && payProcessor.isPolling()) {
            IgnoreTipsDialog dialog = new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
            dialog.show();
            return;
        }
        //启动支付流程
        PayOrderRequest request = new PayOrderRequest();
        request.setUserId(singleUserId);
        request.setUuid(commonUserId);
        request.setPayInfo(payInfoBean);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("下单code = " + code + ",message = " + message);
                try {
                    //下单成功
                    JSONObject jsObject = new JSONObject(message);
					String orderId = jsObject.getString("order_id");
					String userId = jsObject.getString("user_id");
					String uuid = jsObject.getString("uuid");
					String cpProductId = jsObject.getString("cp_product_id");
					String productName = jsObject.getString("product_name");
					String productDesc = jsObject.getString("product_desc");
					String amount = jsObject.getString("amount");
					String amountType = jsObject.getString("amount_type");
					String callbackInfo = jsObject.getString("callback_info");
					
					String roleId = jsObject.getString("role_id");
					String roleName = jsObject.getString("role_name");
					String serverId = jsObject.getString("server_id");
					String serverName = jsObject.getString("server_name");
					String sdkNotifyUrl = jsObject.getString("sdk_notify_url");
					JSONObject ext = jsObject.getJSONObject("ext");
					String mark = ext.getString("mark");
                    // A new bean replaces the previous order's data, which the deliver-goods
                    // callback later hands to the OrderChecker.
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
                    payValidateBean.setNotifyUrl(sdkNotifyUrl);

                    // The amount string goes to the SDK as the server returned it, and the server
                    // order id is passed so the SDK order refers back to it.
                    operateCenter.recharge(activity, amount, productName, orderId);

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
     * Queries payment history with the stored ids; on success the raw server message is passed to
     * payHistory, and on error it is shown as a toast.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean payInfoBean) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayHistoryRequest request = new PayHistoryRequest();
        request.setPayInfo(payInfoBean);
        request.setUserId(singleUserId);
        request.setUuid(commonUserId);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Channel4399Adapter.this.callback.payHistory(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redeems a gift code for the submitted role. On success a toast is shown and the raw message
     * goes to exchangeGift. There is no ChannelGuard check here, and the toasts use the stored
     * activity rather than the argument.
     */
    @Override
    public void setExtraData(Activity activity, String giftCode) {
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setRoleInfo(roleBean);
        giftCodeRequest.setUserId(singleUserId);
        giftCodeRequest.setUuid(commonUserId);
        giftCodeRequest.setGiftCode(giftCode);
        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(Channel4399Adapter.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                Channel4399Adapter.this.callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(Channel4399Adapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a rebate request with the stored ids; the raw success message is forwarded to
     * rebateComplete.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean rebateInfoBean) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        RebateRequest request = new RebateRequest();
        request.setRebateInfo(rebateInfoBean);
        request.setUserId(singleUserId);
        request.setUuid(commonUserId);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Channel4399Adapter.this.callback.rebateComplete(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each delivery replaces payProcessor with a new OrderChecker configured with the init
     * intervals and attempt count; for times [5, 10, 30] it gets those intervals and at most 3
     * attempts. Its result string is forwarded to payComplete.
     */
    private void showPayProgress(final Activity activity) {
        payProcessor = new OrderChecker(activity, new OrderChecker.OrderCallback() {
            @Override
            public void onResult(String result) {
                callback.payComplete(result);
            }
        });
        payProcessor.setValidateBean(payValidateBean);
        payProcessor.setIntervals(payCallbackTimes);
        payProcessor.setMessage("订单正在处理...");
        payProcessor.setMaxAttempts(callbackTimesCount);
        payProcessor.startPolling();
    }

    /**
     * In single-player mode this opens a supply-order dialog. The entered code is sent as a
     * secret-code request, and a success is reported to the host as payComplete. In online mode
     * only a toast is shown.
     */
    @Override
    public void logout(final Activity activity) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (isOnline == 0) {// 0 单机
            SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String verifyCode) {
                    SecretCodeRequest secretCodeRequest = new SecretCodeRequest();
                    secretCodeRequest.setUserId(singleUserId);
                    secretCodeRequest.setUuid(commonUserId);
                    secretCodeRequest.setSecretCode(verifyCode);
                    secretCodeRequest.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            Channel4399Adapter.this.callback.payComplete(message);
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
     * Opens the FAQ screen with a URL built from the stored ids and role, passed under the "url"
     * extra.
     */
    @Override
    public void exit2(Activity activity) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        FaqRequest faqRequest = new FaqRequest();

        faqRequest.setUserId(singleUserId);
        faqRequest.setUuid(commonUserId);
        faqRequest.setRole(roleBean);
        String url = faqRequest.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * The notify request uses requestRaw, and its success only shows a toast; the host callback is
     * not called.
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // In single-player mode the game reports delivery of an order here. An empty order ID is
        // refused before any request is made.
        if (isOnline == 0) {//0单机
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            SecretNotifyRequest secretNotify = new SecretNotifyRequest();
            secretNotify.setUserId(singleUserId);
            secretNotify.setUuid(commonUserId);
            secretNotify.setOrderId(orderId);
            secretNotify.setSecretCode(secretCode);
            secretNotify.requestRaw(activity, new ResultCallback() {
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
        } else {//1网游
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the reference; later gift, FAQ and ad requests read it at the time they are sent.
     */
    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean roleInfoBean) {
        this.roleBean = roleInfoBean;
    }

    @Override
    public void onOrientationChanged(Activity activity, int hostType) {
        // The host type is stored under net_host_type_key.
        SPUtils.put(activity, "net_host_type_key", hostType);
    }

    /**
     * Sets LogUtils.LOG_ON to the flag and useEncypt to its inverse, so debug mode means logging
     * on and useEncypt off.
     */
    @Override
    public void setDebugMode(boolean isDebugModel) {
        if (isDebugModel) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    /**
     * Reports that the game displayed a scene; it leaves currentScene unchanged and has no
     * ChannelGuard check. Failures of any kind are only logged.
     */
    @Override
    public void logEvent(final Activity activity, final String scene) {
        if (sceneMap == null || sceneMap.size() <= 0) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }
        SceneBean sceneBean = sceneMap.get(scene);
        if (sceneBean == null) {
            LogUtils.e("没找到" + scene + "场景ID对应的广告");
            return;
        }
        AdShowRequest adShowRequest = new AdShowRequest();
        adShowRequest.setUserId(singleUserId);
        adShowRequest.setRole(roleBean);
        adShowRequest.setUuid(commonUserId);
        adShowRequest.setExpand(expandFlag);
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
    }

    /**
     * 1 enables ad setup during init; any other value skips it.
     */
    private int adStatus;
    /**
     * The server's expand value, attached to every ad report request.
     */
    private int expandFlag;
    //关闭广告打点请求，需要缓存当次播放的scene
    @Override
    public void showFloatWindow(final Activity activity, String scene, final int marginLeft, final int marginTop,
                                final int width, final int height) {
        //渠道屏蔽
        if (ChannelGuard.isBlocked()) {
            return;
        }
        LogUtils.d("显示广告");
        // A null or empty scene map means ad config never loaded, so nothing is reported or
        // played.
        if (sceneMap == null || sceneMap.size() <= 0) {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        // currentScene is updated before the type check, so it changes even when the type turns
        // out to be unsupported.
        currentScene = sceneMap.get(scene);
        if (null == currentScene) {
            Toast.makeText(activity, "播放失败，" + scene + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        //播放广告之前的打点--用户才有可能触发该广告
        AdGetRequest adGetRequest = new AdGetRequest();
        adGetRequest.setUserId(singleUserId);
        adGetRequest.setUuid(commonUserId);
        adGetRequest.setRole(roleBean);
        adGetRequest.setExpand(expandFlag);
        adGetRequest.setScene(currentScene);
        // The pre-play report is sent without waiting; the ad load below proceeds whatever its
        // outcome.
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

        // Scene type strings select the format: "1" is a rewarded video, "2" an interstitial and
        // "4" a banner; any other value only shows a toast.
        if (currentScene.getType().equals("1")) {//激励视频
            // Set before the ad is created so the load callback shows the video as soon as it is
            // ready.
            videoAdPending = true;
            String sceneId = currentScene.getSceneId();
            LogUtils.d("播放视频广告 ID:" + sceneId);
            // Each call replaces videoAd. The load callback reads the field when it fires, so it
            // shows whichever video was created last.
            videoAd = new AdUnionVideo(activity, sceneId, new OnAuVideoAdListener() {
                @Override
                public void onVideoAdLoaded() {
                    LogUtils.d("视频广告已经准备完毕!");
                    if (videoAdPending) {
                        videoAd.show();
                    }
                }

                /**
                 * 视频广告开始播放
                 */
                @Override
                public void onVideoAdShow() {
                    // The watch report for a video is sent when playback starts.
                    reportAdWatched();
                }

                @Override
                public void onVideoAdFailed(String s) {
                    LogUtils.e("onVideoAdFailed: " + s);
                    // Cleared so that no later load callback shows this video.
                    videoAdPending = false;
                    Toast.makeText(activity, "无法播放广告:" + s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onVideoAdClicked() {
                    reportAdClicked();
                }

                @Override
                public void onVideoAdClosed() {
                    videoAdPending = false;
                    reportAdClosed();
                }

                /**
                 * 视频广告完成播放
                 */
                @Override
                public void onVideoAdComplete() {
                    // Completion triggers the success report; the game's reward and the
                    // reward-condition report depend on that request succeeding.
                    videoAdPending = false;
                    reportVideoCompleted();
                }

            });
        } else if (currentScene.getType().equals("2")) {//静态广告
            String sceneId = currentScene.getSceneId();
            LogUtils.d("播放静态广告 ID:" + sceneId);
            // For interstitials the watch report is sent on load, just before show.
            interstitialAd = new AdUnionInterstitial(activity, sceneId, new OnAuInterstitialAdListener() {
                @Override
                public void onInterstitialLoaded() {
                    reportAdWatched();
                    interstitialAd.show();
                }

                @Override
                public void onInterstitialLoadFailed(String errorMsg) {
                    LogUtils.d("onInterstitialLoadFailed :  " + errorMsg);
                    Toast.makeText(activity, "广告播放失败:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onInterstitialClicked() {
                    reportAdClicked();
                }

                @Override
                public void onInterstitialClosed() {
                    reportAdClosed();
                }
            });
        } else if (currentScene.getType().equals("4")) {//横幅广告
            // The content view comes from the stored activity, not from the argument.
            final ViewGroup group = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
            AdUnionBanner adUnionBanner = new AdUnionBanner();
            String sceneId = currentScene.getSceneId();
            LogUtils.d("播放横幅广告 ID:" + sceneId);
            adUnionBanner.loadBanner(activity, sceneId, new OnAuBannerAdListener() {
                @Override
                public void onBannerLoaded(View view) {
                    if (null != group) {
                        // The container is created once and reused for every later banner.
                        if (bannerContainer == null) {
                            bannerContainer = new LinearLayout(Channel4399Adapter.this.activity);
                        }
                        // The container fills the content area, and the banner inside it spans the
                        // full width with wrap-content height, offset by marginLeft and marginTop
                        // converted from dp to pixels; the right and bottom margins are 0.
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        bannerContainer.setLayoutParams(layoutParams1);
                        //单位dp
                        LinearLayout.LayoutParams layoutParams_wrap = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams_wrap.setMargins(DensityUtils.dip2px(Channel4399Adapter.this.activity, marginLeft),
                                DensityUtils.dip2px(Channel4399Adapter.this.activity, marginTop), 0, 0);
                        // The old banner is cleared, and the container is removed before being
                        // added again, because adding a view that already has a parent throws
                        // IllegalStateException; this keeps a single banner on screen.
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(view, layoutParams_wrap);
                        group.removeView(bannerContainer);
                        group.addView(bannerContainer);
                        // The watch report is sent only when the content group was found and the
                        // banner was attached.
                        reportAdWatched();
                    }
                }

                @Override
                public void onBannerFailed(String errorMsg) {
                    LogUtils.e("banner load failed," + errorMsg);
                    Toast.makeText(activity, "广告播放失败:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onBannerClicked() {
                    reportAdClicked();
                }

                @Override
                public void onBannerClosed() {
                    reportAdClosed();
                }
            });
        } else {
            Toast.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The ad report methods share one pattern: stored ids, role, currentScene and expandFlag go
     * into a requestRaw call whose outcome is only logged.
     */
    private void reportAdClosed() {
        AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(singleUserId);
        adCloseRequest.setUuid(commonUserId);
        adCloseRequest.setRole(roleBean);
        adCloseRequest.setScene(currentScene);
        adCloseRequest.setExpand(expandFlag);
        adCloseRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String s, String s1) {
                LogUtils.d("关闭广告打点成功");
            }

            @Override
            public void onErrorMessage(String s, String s1) {
                LogUtils.e("关闭广告打点失败：code = " + s + ", message = " + s1);
            }
        });
    }

    private void reportAdClicked() {
        AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(singleUserId);
        adClickRequest.setUuid(commonUserId);
        adClickRequest.setRole(roleBean);
        adClickRequest.setScene(currentScene);
        adClickRequest.setExpand(expandFlag);
        adClickRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String s, String s1) {
                LogUtils.d("广告被点击打点成功");
            }

            @Override
            public void onErrorMessage(String s, String s1) {
                LogUtils.e("广告被点击打点失败：code = " + s + ", message = " + s1);
            }
        });
    }

    private void reportAdWatched() {
        AdWatchRequest adWatchRequest = new AdWatchRequest();
        adWatchRequest.setUserId(singleUserId);
        adWatchRequest.setUuid(commonUserId);
        adWatchRequest.setScene(currentScene);
        adWatchRequest.setRole(roleBean);
        adWatchRequest.setExpand(expandFlag);
        adWatchRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String s, String s1) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onErrorMessage(String s, String s1) {
                LogUtils.e("观看广告打点失败：code = " + s + ", message = " + s1);
            }
        });
    }

    /**
     * Reports that a rewarded video finished. Only after the server accepts this report is
     * adAwardSuccess called and the reward-condition report sent; if this request fails, the game
     * gets no reward callback.
     */
    private void reportVideoCompleted() {
        AdSuccessRequest adSuccessRequest = new AdSuccessRequest();
        adSuccessRequest.setUserId(singleUserId);
        adSuccessRequest.setUuid(commonUserId);
        adSuccessRequest.setScene(currentScene);
        adSuccessRequest.setExpand(expandFlag);
        adSuccessRequest.setRole(roleBean);
        adSuccessRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String s, String s1) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                if (null != callback) {
                    callback.adAwardSuccess(null);
                }
                reportRewardCondition();
            }

            @Override
            public void onErrorMessage(String s, String s1) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + s + ", message = " + s1);
            }
        });
    }

    /**
     * Sends the reward-condition report with the fixed status "1"; it runs only from the success
     * path of reportVideoCompleted.
     */
    private void reportRewardCondition() {
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        adRewardRequest.setUserId(singleUserId);
        adRewardRequest.setUuid(commonUserId);
        adRewardRequest.setRole(roleBean);
        adRewardRequest.setScene(currentScene);
        adRewardRequest.setExpand(expandFlag);
        adRewardRequest.setStatus("1");
        adRewardRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String s, String s1) {
                LogUtils.d("奖励广告条件达成打点成功");
            }

            @Override
            public void onErrorMessage(String s, String s1) {
                LogUtils.e("奖励广告条件达成打点失败：code = " + s + ", message = " + s1);
            }
        });
    }


    @Override
    public void setChannelParam(Activity activity, String s) {
        if (sceneMap != null) {
            sceneMap.size();
        }

    }

    /**
     * Returns the persisted common user id from the stored activity's preferences, which is "0"
     * before the first successful login.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    /**
     * Initializes the ad SDK; success and failure are only logged, and nothing else waits on the
     * result.
     */
    private void initAdUnion(Activity activity, String appId) {
        LogUtils.d("初始化4399广告SDK appid: " + appId);
        AdUnionSDK.init(activity, appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                LogUtils.d("广告SDK初始化成功");
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtils.d("广告SDK初始化失败");
            }
        });
    }

    @Override
    public String getUserId(Activity activity) {
        return "v1.3.9";
    }

    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    @Override
    public boolean isLoggedIn(Activity activity) {
        return false;
    }

    /*********************************************************************
     * 默认实现
     *********************************************************************/
    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfoBean) {

    }

    @Override
    public void login2(Activity activity) {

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
        // The operate center is released on the host's onDestroy, which CommonSDKManager forwards
        // as onBackPressed, and only if init created it.
        if (operateCenter != null) {
            operateCenter.destroy();
        }
    }
}
