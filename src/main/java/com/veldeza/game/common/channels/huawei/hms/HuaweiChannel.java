/*
 * Connects a game to the HMS game, pay and push services and to a merged SDK server, behind the
 * ChannelPlugin interface. Startup runs as one chain: initWithCallback fetches the server config,
 * then connects HMS, then runs the HMS game login, then the server login, and only that last step
 * calls initFinish. Any failure in the chain offers a retry that restarts it from the config
 * request. Values set along the way (appId, both user ids, the role, the poll rules) are read by
 * later calls for orders, gift codes, role reports, rebates and the FAQ page. A payment creates an
 * order on the server and pays through HMS. When the result is unclear or fails its signature
 * check, an OrderChecker polls the order status and blocks new orders while it runs.
 */
package com.veldeza.game.common.channels.huawei.hms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.RoleAddRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.request.RoleUpgradeRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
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
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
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
 * Holds all of its state in instance fields, so one instance is meant to carry a whole session:
 * initWithCallback must run first for appId, isOnline, the poll rules and the callback to be set.
 */
public class HuaweiChannel implements ChannelPlugin {

    /**
     * Activity passed to the last initWithCallback. Dialogs, several toasts, getVersion2 and the
     * retry path use it rather than the activity given to each call.
     */
    private Activity activity;
    /**
     * Receives every result reported to the game. It is null until initWithCallback runs, so any
     * path that reaches it earlier would fail.
     */
    private CommonSDKApiCallBack callback;
    /**
     * Kept only so the retry dialog can call initWithCallback again with the same arguments.
     */
    private CommonInitBean initBean;
    /**
     * Set true only after a successful HMS connect. pay2 checks it just before handing the request
     * to HMS, after the server order already exists.
     */
    private boolean hmsConnected;
    /**
     * The package_cfg app_id from the init reply, sent as applicationID in every HMS pay request.
     */
    private String appId;
    /**
     * HMS player id from the game login, sent as the user id on every server request made after
     * login.
     */
    private String channelUserId;
    /**
     * Merged-server user id. It is read from preferences before login (default "0") and replaced
     * by the uuid that the server login returns.
     */
    private String commonUserId;
    /**
     * Last role passed to submitRoleInfo. Gift-code exchange and the FAQ URL use it, and it stays
     * null until a role is submitted.
     */
    private CommonRoleBean roleBean;

    // 后台是否开通广告
    private int adStatus;
    /**
     * Only written by setDebugMode. Logging behaviour is switched through LogUtils, not through
     * this field.
     */
    private boolean debugMode;

    private int expand;
    /**
     * is_online from the init reply. While it is 0 (also its default before init finishes), logout
     * opens the secret-code dialog and setAccountInfo is allowed. Any other value blocks both and
     * is also passed to the HMS login.
     */
    private int isOnline;

    // 存放合服系统广告位标识、广告类型
    private Map<String, SceneBean> sceneMap;

    // 存放订单查询的次数规则
    private List<Integer> payCallbackTimes;
    // 存放直接查询的次数
    private int payCallbackCount;
    /**
     * Most recent order poller. It is non-null only after a payment has needed polling, and pay2
     * refuses new orders while it reports polling.
     */
    private OrderChecker orderChecker;
    /**
     * Order details from the latest successful PayOrderRequest. The poller reads this field when
     * it is created, so it always describes the newest order.
     */
    private CommonPayValidateBean payValidateBean;

    /**
     * Application-level setup: stores the device location under "location_key", using "0,0" when
     * none is available, initialises the HMS agent, and starts crash reporting.
     */
    @Override
    public void initApplication2(Application application) {
        String locations = LocationUtils.getLocations(application);
        if (TextUtils.isEmpty(locations)) {
            locations = "0,0";
        }
        HMSAgent.init(application);
        SPUtils.put(application, "location_key", locations);
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    /**
     * Starts the startup chain by sending InitRequest and parsing its reply into the poll rules,
     * appId, isOnline, adStatus, expand and, when ads are on, the scene map. A parse error or a
     * request error shows the retry dialog instead of continuing.
     */
    @Override
    public void initWithCallback(final Activity activity, final CommonInitBean dataBean,
                                 CommonSDKApiCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        this.initBean = dataBean;
        InitRequest request = new InitRequest();
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("初始化结果 code = " + code + ",message = " + message);
                try {
                    JSONObject o = new JSONObject(message);
                    // getJSONObject and getString throw when a key is missing, so a reply without
                    // package_cfg, pay_callback_rule, app_id, is_online, ad_status or expand goes
                    // to the catch block.
                    JSONObject packageCfg = o.getJSONObject("package_cfg");

                    JSONObject payCallbackRule = o.getJSONObject("pay_callback_rule");
                    JSONArray times = payCallbackRule.getJSONArray("times");
                    // One polling round per entry: times [3, 5, 10] gives payCallbackTimes [3, 5,
                    // 10] and payCallbackCount 3, which later become the poller's intervals and
                    // its attempt limit.
                    payCallbackTimes = new ArrayList<>();
                    payCallbackCount = times.length() ;
                    for (int i = 0; i < times.length(); i++) {
                        int time = times.getInt(i);
                        payCallbackTimes.add(time);
                    }
                    appId = packageCfg.getString("app_id");
                    isOnline = o.getInt("is_online");
                    adStatus = o.getInt("ad_status");
                    expand = o.getInt("expand");

                    // The scene map is rebuilt only when ads are on and scene_cfg is present.
                    // Otherwise sceneMap keeps whatever an earlier init left, or null.
                    if (adStatus == 1) {
                        if (o.has("scene_cfg")) {
                            JSONArray scene = o.getJSONArray("scene_cfg");
                            sceneMap = new HashMap<>();

                            for (int i = 0; i < scene.length(); i++) {
                                JSONObject object = scene.getJSONObject(i);
                                String cpSceneId = object.getString("cp_scene_id");
                                String scene_id = object.getString("scene_id");
                                String adType = object.getString("ad_type");
                                SceneBean sceneBean = new SceneBean();
                                sceneBean.setSceneId(scene_id);
                                sceneBean.setType(adType);
                                sceneBean.setCpSceneId(cpSceneId);
                                // Keyed by cp_scene_id, so if two entries share that id, the later
                                // one replaces the earlier.
                                sceneMap.put(cpSceneId, sceneBean);
                            }
                        }
                    } else {
                        LogUtils.d("后台广告开关为关闭状态");
                    }
                    // The HMS connection starts once the whole reply has been read, so a retry
                    // after a parse error connects only once. Login then runs inside connectHms's
                    // success callback, and callback.initFinish is only called after the
                    // merged-server login succeeds.
                    connectHms(activity);
                } catch (JSONException e) {
                    LogUtils.e(e);
                    showDialog("提示", "数据解析异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("初始化失败code = " + code + ",message = " + message);
                // Shows the server's error text; the dialog's retry button repeats this whole
                // method.
                showDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    @Override
    public void initSdk(Activity app) {

    }

    @Override
    public void login2(Activity activity) {

    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Returns a fixed string without asking HMS or the server.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Always answers false, whatever the login state.
     */
    @Override
    public boolean isLoggedIn(Activity activity) {
        return false;
    }

    /**
     * Exchanges a gift code for the role stored by submitRoleInfo, using the ids set by login.
     */
    @Override
    public void setExtraData(Activity activity, String giftCode) {
        exchange(activity, roleBean, giftCode);
    }

    /**
     * On success it shows a toast and passes the raw server reply to exchangeGift. On failure it
     * only shows the server message, and the game's callback is not called.
     */
    private void exchange(Activity activity, CommonRoleBean roleBean, String giftCode) {
        GiftCodeRequest request = new GiftCodeRequest();
        request.setRoleInfo(roleBean);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setGiftCode(giftCode);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(HuaweiChannel.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(HuaweiChannel.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean dataBean) {

    }

    /**
     * Payment flow. The method places an order on the server, converts the amount, builds an HMS
     * PayReq from the reply and hands it to HMS.Pay. The pay result is then either reported,
     * turned into order polling, or shown as a failure toast.
     */
    @Override
    public void pay2(Activity activity, CommonPayInfoBean dataBean) {
        // When ChannelGuard blocks, the call returns without any message or callback.
        if (ChannelGuard.isBlocked()) {
            return;
        }

        // A running poller means an earlier order is still unresolved, and a new order is refused
        // until it stops.
        if (orderChecker != null && orderChecker.isPolling()) {
            IgnoreTipsDialog dialog = new IgnoreTipsDialog(HuaweiChannel.this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
            dialog.show();
            return;
        }

        PayOrderRequest payOrderRequest = new PayOrderRequest();
        payOrderRequest.setUserId(channelUserId);
        payOrderRequest.setUuid(commonUserId);
        payOrderRequest.setPayInfo(dataBean);
        payOrderRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("下单code = " + code + ",message = " + message);
                try {
                    JSONObject object = new JSONObject(message);
                    String orderId = object.getString("order_id");
                    String userId = object.getString("user_id");
                    String uuid = object.getString("uuid");
                    String cpProductId = object.getString("cp_product_id");
                    String productName = object.getString("product_name");
                    String productDesc = object.getString("product_desc");
                    String amount = object.getString("amount");
                    String amountType = object.getString("amount_type");
                    String callbackInfo = object.getString("callback_info");
                    String roleId = object.getString("role_id");
                    String roleName = object.getString("role_name");
                    String serverId = object.getString("server_id");
                    String serverName = object.getString("server_name");
                    String notifyUrl = object.getString("sdk_notify_url");
                    // ext is optional. Without it, merchant name, merchant id, reserved data,
                    // public key and sign all stay empty strings.
                    JSONObject ext = object.optJSONObject("ext");
                    String merchantName = "";
                    String payPublicKey = "";
                    String sysReserved = "";
                    String merchantId = "";
                    String verifySign = "";
                    if (ext != null) {
                        // verify_sign uses optString and becomes "" when absent. The four keys
                        // after it use getString, so a missing one throws and ends in the generic
                        // catch with the parse-failure toast.
                        verifySign = ext.optString("verify_sign");
                        merchantName = ext.getString("merchantName");
//            华为支付ID
                        merchantId = ext.getString("merchantId");
                        sysReserved = ext.getString("sysReserved");
                        payPublicKey = ext.getString("pay_public_key");

                    }
                    // Built before the HMS connection check, so it is replaced even when this
                    // order never reaches HMS.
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

                    // 金额除以100，保留两位小数
                    BigDecimal bg = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).divide(new BigDecimal("100.0"), RoundingMode.HALF_UP);
                    final String amountStr = bg.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    LogUtils.d("支付金额: " + amountStr);

                    PayReq req = new PayReq();
                    req.applicationID = appId;
                    req.requestId = orderId;// 订单号
                    req.merchantId = merchantId;//商户ID
                    req.merchantName = merchantName;
                    req.amount = amountStr;//支付金额
                    req.sdkChannel = 3;
                    req.productName = productName;//商品名称
                    req.productDesc = productDesc;//商品描述
                    req.serviceCatalog = "X6";
                    req.extReserved = sysReserved;
                    req.sign = verifySign;
                    req.url = notifyUrl;
                    LogUtils.d("支付参数: " + "applicationID:" + appId
                            + "\n" + "requestId:" + orderId
                            + "\n" + "merchantId:" + merchantId
                            + "\n" + "merchantName:" + merchantName
                            + "\n" + "amount:" + amountStr
                            + "\n" + "sdkChannel:" + "3"
                            + "\n" + "productName:" + productName
                            + "\n" + "productDesc:" + productDesc
                            + "\n" + "serviceCatalog:" + "X6"
                            + "\n" + "extReserved:" + sysReserved
                            + "\n" + "sign:" + verifySign
                            + "\n" + "url:" + notifyUrl + "\n");
                    // Returning here leaves a server order created but not paid, and no callback
                    // is made to the game.
                    if (!hmsConnected) {
                        Toast.makeText(activity, "HMS未连接,请重启游戏", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Copied into a final local so the anonymous PayHandler can read it.
                    final String publicKey = payPublicKey;
                    HMSAgent.Pay.pay(req, new PayHandler() {
                        @Override
                        public void onResult(int code, Object obj) {
                            handlePayResult(code, (PayResultInfo) obj);
                        }

                        // Only a success code with a non-null result goes to signature checking. A
                        // success code with a null result falls to the else branch and ends in the
                        // "结果为空" failure toast.
                        public void handlePayResult(int rescode, PayResultInfo obj) {
                            LogUtils.d("华为支付结果: code: " + rescode);
                            if (rescode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS && obj != null) {
                                boolean checkRet = PaySignUtil.checkSign(obj, publicKey);
                                LogUtils.d("支付结果验签结果:" + checkRet);
                                // A verified result is reported straight away. A failed check
                                // falls back to polling the server rather than treating the
                                // payment as failed.
                                if (checkRet) {
                                    String result = "支付成功:" + orderId;
                                    Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
                                    notifyPayComplete(orderId);
                                } else {
                                    LogUtils.d("华为支付验签失败:" + obj.getRequestId());
                                    showPendingOrders();
                                }
                            } else {
                                // These three codes do not count as a final failure. They start
                                // order polling, as a failed signature does. Every other code only
                                // shows a toast.
                                if (rescode == -1005 || rescode == 30002 || rescode == 30005) {
                                    showPendingOrders();
                                } else if (obj != null) {
                                    LogUtils.d("华为支付失败:" + "错误信息: " + obj.getErrMsg());
                                    Toast.makeText(activity, "支付失败,code: " + rescode, Toast.LENGTH_SHORT).show();
                                } else {
                                    LogUtils.d("华为支付失败:" + "结果为空");
                                    Toast.makeText(activity, "支付失败,code: " + rescode, Toast.LENGTH_SHORT).show();
                                }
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
                LogUtils.e("下单失败code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Despite its name, this sends a PayHistoryRequest and passes the raw reply to payHistory. An
     * error only shows a toast.
     */
    @Override
    public void startPay(Activity activity, CommonPayInfoBean dataBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }

        PayHistoryRequest request = new PayHistoryRequest();
        request.setPayInfo(dataBean);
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
     * Used for results that cannot be settled locally: a failed signature check and the three
     * pending result codes.
     */
    private void showPendingOrders() {
        // 显示订单处理中并轮询订单结果
        showOrderProgress(activity);
    }

    /**
     * For standalone games (isOnline 0) this opens a dialog that takes a secret code. It sends the
     * code with both user ids and passes the server reply to payComplete, so it acts as a manual
     * order supply path. For any other isOnline value it only shows a toast.
     */
    @Override
    public void logout(Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }

        if (isOnline == 0) {
            final SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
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

    /**
     * Builds the FAQ URL from both user ids and the stored role, then opens CommonFAQSActivity
     * with it under the "url" extra. The role is null if submitRoleInfo was never called.
     */
    @Override
    public void exit2(Activity activity) {
        // 弹出客服页面
        if (ChannelGuard.isBlocked()) {
            return;
        }

        FaqRequest builder = new FaqRequest();
        builder.setUserId(channelUserId);
        builder.setUuid(commonUserId);
        builder.setRole(roleBean);
        String url = builder.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Sends the rebate data with both user ids and passes the raw reply to rebateComplete. An
     * error only shows a toast.
     */
    @Override
    public void rebate(Activity activity, CommonRebateBean dataBean) {

        if (ChannelGuard.isBlocked()) {
            return;
        }

        RebateRequest request = new RebateRequest();

        request.setRebateInfo(dataBean);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                callback.rebateComplete(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message , Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the game's delivery notice for an order. It is allowed only when isOnline is 0 and
     * needs a non-empty orderId, while secretCode is sent unchecked. Success is only shown as a
     * toast and does not reach the game's callback.
     */
    @Override
    public void setAccountInfo(Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) {
            return;
        }

        if (isOnline != 0) {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
            return;
        }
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
    }

    /**
     * Saves the role to HMS first; only when HMS returns success is the matching server event
     * sent. A null role or a blocked guard returns without anything.
     */
    @Override
    public void submitRoleInfo(final Activity activity, final CommonRoleBean roleBean) {
        if (ChannelGuard.isBlocked() || roleBean == null) {
            return;
        }

        // Stored before the HMS call, so gift-code exchange and the FAQ URL see the new role even
        // if the HMS save fails.
        this.roleBean = roleBean;
        GamePlayerInfo playerInfo = new GamePlayerInfo();
        /*保存当前玩家层级*/
        playerInfo.rank = this.roleBean.getRoleLevel();
        /*保存当前玩家角色*/
        playerInfo.role = this.roleBean.getRoleName();
        /*保存当前玩家区服*/
        playerInfo.area = this.roleBean.getServerName();
        /*保存当前玩家社会关系*/
        playerInfo.sociaty = this.roleBean.getPartyname();

        /*接口调用*/
        HMSAgent.Game.savePlayerInfo(playerInfo, new SaveInfoHandler() {
            @Override
            public void onResult(int retCode) {
                LogUtils.d("华为保存角色结果: code: " + retCode);
                if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    // The type is read from the field when HMS answers. If another role was
                    // submitted before this result arrived, the later role is the one reported.
                    int type = HuaweiChannel.this.roleBean.getType();
                    switch (type) {
                        // Type 1 sends a role-login event, 2 a role-upgrade event, and 3 only
                        // shows a toast. Any other value, 0 included, is reported as role
                        // creation.
                        default:
                            RoleAddRequest request = new RoleAddRequest();
                            request.setRoleInfo(HuaweiChannel.this.roleBean);
                            request.setUserId(channelUserId);
                            request.setUuid(commonUserId);
                            request.requestRaw(activity, new ResultCallback() {
                                @Override
                                public void onSuccessMessage(String code, String message) {
                                    LogUtils.d("角色创建打点成功");
                                }

                                @Override
                                public void onErrorMessage(String code, String message) {
                                    LogUtils.e("code = " + code + ",message = " + message);
                                    Toast.makeText(activity, message , Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 2:
                            RoleUpgradeRequest request1 = new RoleUpgradeRequest();
                            request1.setRoleInfo(HuaweiChannel.this.roleBean);
                            request1.setUserId(channelUserId);
                            request1.setUuid(commonUserId);
                            request1.requestRaw(activity, new ResultCallback() {
                                @Override
                                public void onSuccessMessage(String code, String message) {
                                    LogUtils.d("角色升级打点成功");
                                }

                                @Override
                                public void onErrorMessage(String code, String message) {
                                    LogUtils.e("code = " + code + ",message = " + message);
                                    Toast.makeText(activity, message , Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 3:
                            Toast.makeText(activity, "角色退出功能暂未开放!", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            RoleLoginRequest request3 = new RoleLoginRequest();
                            request3.setRoleInfo(HuaweiChannel.this.roleBean);
                            request3.setUserId(channelUserId);
                            request3.setUuid(commonUserId);
                            request3.requestRaw(activity, new ResultCallback() {
                                @Override
                                public void onSuccessMessage(String code, String message) {
                                    LogUtils.d("角色登录打点成功");
                                }

                                @Override
                                public void onErrorMessage(String code, String message) {
                                    LogUtils.e("code = " + code + ",message = " + message);
                                    Toast.makeText(activity, message , Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                    }
                } else {
                    Toast.makeText(activity, "上传角色信息失败,code = " + retCode, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Stores the given int under "net_host_type_key" and does nothing with the orientation itself.
     */
    @Override
    public void onOrientationChanged(Activity activity, int type) {
        SPUtils.put(activity, "net_host_type_key", type);
    }

    /**
     * Returns the merged user id saved by the last successful server login, or "0". It reads
     * preferences through the activity stored by initWithCallback, not the one passed in.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    /**
     * Debug mode turns logging on and log encryption off, and release mode does the reverse. Both
     * flags are static on LogUtils, so the change affects all logging in the process.
     */
    @Override
    public void setDebugMode(boolean debug) {
        debugMode = debug;
        if (debug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void logEvent(Activity activity, String eventName) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
    }

    @Override
    public void showFloatWindow(Activity activity, String x, int leftMargin, int topMargin, int width, int height) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
    }

    @Override
    public void setChannelParam(Activity activity, String key) {
        if (sceneMap != null) {
            sceneMap.size();
        }
    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * Hides the HMS floating window while the activity is stopped, and onRestart shows it again.
     */
    @Override
    public void onStop(Activity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        HMSAgent.Game.showFloatWindow(activity);
    }

    @Override
    public void onDestroy(Activity activity) {


    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }

    @Override
    public String getUserId(Activity activity) {
        return "";
    }

    /**
     * Second step of startup. A successful connect starts an update check and the HMS login, then
     * sets hmsConnected. A failed connect clears the flag and offers a retry of the whole chain.
     */
    private void connectHms(final Activity activity) {
        LogUtils.d("初始化华为 SDK");
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int retCode) {
                LogUtils.d("华为SDK连接结果: " + retCode);
                if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {

                    checkUpdate(activity);
                    loginHms();
                    hmsConnected = true;
                } else {

                    hmsConnected = false;
                    showDialog("提示", "连接HMS失败,code " + retCode);
                }
            }
        });
        // The push token request is issued right after connect is called, without waiting for the
        // connect result, and its outcome is only logged.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                LogUtils.d("华为获取推送Token: " + rtnCode);
            }
        });
    }

    /**
     * Third step of startup: HMS game login. It passes isOnline as the final argument and calls
     * itself again whenever HMS reports an account change, so the server login and initFinish can
     * run again after a switch.
     */
    private void loginHms() {
        LogUtils.d("华为账号登录");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, Object gameUserData) {
                handleLogin(retCode, (GameUserData) gameUserData);
            }

            @Override
            public void onChange() {
                LogUtils.d("华为登录:onChange");
                loginHms();
            }

            // A login counts as authenticated only when the result is non-null and its isAuth
            // value is 1. Only authenticated results go on to the server login.
            public void handleLogin(int rtnCode, GameUserData obj) {
                boolean hasAuthener = obj != null && obj.getIsAuth().intValue() == 1;
                LogUtils.d("华为登录结果: code: " + rtnCode + "\t" + "登录信息是否为空: " + (obj == null) + "\t" + "是否验签:" + hasAuthener);
                if (rtnCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    if (obj == null) {
                        showDialog("提示", "获取渠道登录结果失败");
                        return;
                    }
                    channelUserId = obj.getPlayerId();// 游戏用户uid
                    // 获取游戏登录验签值
                    String token = obj.getGameAuthSign();
                    LogUtils.d("第三方UID: " + channelUserId);
                    // Without authentication the method stops here. channelUserId is already
                    // updated, but no server login runs and initFinish is not called.
                    if (!hasAuthener) {
                        return;
                    }

                    // 读取本地保存的融合用户ID
                    commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
                    // 拼装服务端登陆验签请求参数
                    LoginRequest request = new LoginRequest();
                    request.setUserId(channelUserId);
                    request.setUuid(commonUserId);
                    request.setToken(token);

                    // 拼装渠道额外参数
                    JSONObject extParam = new JSONObject();
                    try {
                        extParam.put("ts", obj.getTs());
                        extParam.put("playerId", obj.getPlayerId());
                        extParam.put("playerLevel", obj.getPlayerLevel());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    request.setExt(extParam.toString());
                    // 开始融合登陆
                    request.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("融合登录结果code = " + code + ",message = " + message);

                            try {
                                JSONObject o = new JSONObject(message);
                                commonUserId = o.getString("uuid");
                                // 存储游戏用户id
                                SPUtils.put(activity, "common_user_id_key", commonUserId);
                                JSONObject initJSONObject = new JSONObject();
                                initJSONObject.put("code", code);
                                initJSONObject.put("message", "初始化成功");
                                initJSONObject.put("data", o);
                                callback.initFinish(initJSONObject.toString());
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
                } else {
                    LogUtils.d("华为SDK登录失败: " + rtnCode);
                    showDialog("提示", "渠道登录失败,错误码: " + rtnCode);
                }
            }
        }, isOnline);
    }

    /**
     * Update-check result is only logged; it never blocks or changes the startup chain.
     */
    private void checkUpdate(Activity activity) {
        HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
            @Override
            public void onResult(int rtnCode) {
                LogUtils.d("华为SDK检查更新结果: " + rtnCode);
            }
        });
    }

    /**
     * Shared error dialog for every startup step. Retry dismisses it and runs initWithCallback
     * again from the config request, so an HMS login failure also repeats the config fetch and HMS
     * connect.
     */
    private void showDialog(String title, String content) {
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, content);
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
     * Reports a verified payment as {"order_id": id}. Because the call is posted to the main
     * looper, it runs later than this method returns, whatever thread HMS answered on.
     */
    private void notifyPayComplete(final String orderIdStr) {

        // 切回主线程通知支付完成
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             JSONObject json = new JSONObject();
                             try {
                                 json.put("order_id", orderIdStr);
                                 callback.payComplete(json.toString());
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                         }
                     }
        );

    }

    /**
     * Each call makes a new checker, using the most recent payValidateBean and the poll rules from
     * init. The checker stays in orderChecker and blocks new orders until it is no longer
     * processing.
     */
    private void showOrderProgress(Activity activity) {
        // The poller's final result goes to the game unchanged through payComplete.
        orderChecker = new OrderChecker(activity, new OrderChecker.OrderCallback() {

            @Override
            public void onResult(String payResult) {
                callback.payComplete(payResult);
            }
        });
        orderChecker.setValidateBean(payValidateBean);
        orderChecker.setIntervals(payCallbackTimes);
        orderChecker.setMessage("订单正在处理...");
        // The attempt limit equals the number of configured intervals: with times [3, 5, 10] the
        // poller gets three intervals and at most three attempts.
        orderChecker.setMaxAttempts(payCallbackCount);
        orderChecker.startPolling();

    }
}
