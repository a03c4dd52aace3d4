/*
 * Adapts the YSDK login, payment and sharing APIs, plus a reward-video ad manager, to the
 * ChannelPlugin interface, and routes user, order, gift-code and ad events through a common game
 * server. initWithCallback must run before the other methods, because it sets the activity,
 * callback and qqPayValidate that they dereference. It then starts YSDK, fetches the server
 * configuration, and branches on is_online: online games go through a YSDK login that ends in
 * onUserLogin, while single-player games log in to the common server with a locally generated user
 * id. Both paths report to the game through callback.initFinish with the same {code, message,
 * data} envelope. A purchase runs pay2, which creates a server order and calls YSDKApi.recharge;
 * the adapter is handed to each YsdkListener it creates, and its public onPaySuccess goes on to
 * sendPayNotify, which either reports payComplete at once or starts OrderChecker polling.
 */
package com.veldeza.game.common.channels.ysdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.channels.ysdk.dialog.AutoLoginDialog;
import com.veldeza.game.common.channels.ysdk.dialog.LoginTypeDialog;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.QqPayNotifyRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.callback.YsdkListener;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.util.AppConfig;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.veldeza.game.common.sdk.util.OrderChecker;
import com.veldeza.game.common.sdk.util.SafeStrings;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonQQPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.PayValidateDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YsdkChannelAdapter implements ChannelPlugin {
    private Activity activity;
    private CommonInitBean initBean;
    private CommonRoleBean roleBean;
    private CommonSDKApiCallBack callback;
    /**
     * Polling intervals read from pay_callback_rule.times in the init response and handed to
     * OrderChecker; null until an InitRequest succeeds.
     */
    private List<Integer> payCallbackTimes;
    /**
     * Channel-side user id: the YSDK open_id after an online login, or a persisted random id in
     * single-player mode; sent with every server request.
     */
    private String channelUserId;
    /**
     * User id assigned by the common server (its uuid), cached under common_user_id_key; "0" is
     * sent when nothing is cached yet.
     */
    private String commonUserId;
    /**
     * Order details from the most recent pay2 response, replaced on each new order and read by
     * sendPayNotify and OrderChecker.
     */
    private CommonPayValidateBean payValidate;
    /**
     * Collects login credentials (openid, pf, pfkey, openkey, appid, login type) and the zone id
     * from the order response for the payment notify; recreated on every initWithCallback, which
     * drops earlier login fields.
     */
    private CommonQQPayValidateBean qqPayValidate;
    /**
     * is_online from the init response; 0 selects the single-player flow, which also gates
     * logout(Activity) and setAccountInfo.
     */
    private int online;
    private int adStatus;//广告开关， 1有效, 0无效
    /**
     * Opaque server value from the init response, forwarded unchanged to every ad request and to
     * the ad manager.
     */
    private int expand;
    /**
     * Created only when adStatus is 1; stays null otherwise.
     */
    private RewardVideoManager adManager;
    /**
     * Ad scenes keyed by the untrimmed cp_scene_id, so lookups in logEvent and showFloatWindow
     * must match that raw key exactly.
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * Null until the first single-player payment is confirmed; pay2 refuses new orders while this
     * checker is still polling.
     */
    private OrderChecker orderChecker;
    /**
     * Number of entries in pay_callback_rule.times, used as the polling attempt limit; with times
     * [5,10,30] it is 3.
     */
    private int payCallbackCount;
    /**
     * Both dialogs are created lazily on first use and then reused for the rest of the adapter's
     * life.
     */
    private LoginTypeDialog loginTypeDialog;
    private AutoLoginDialog reloginDialog;

    /**
     * Runs at application start, before any activity exists, and stores the network host type and
     * the device location in shared preferences for later requests.
     */
    @Override
    public void initApplication2(Application application) {
        //按调试模式选择网络环境
        boolean debugMode = AppConfig.getBoolean(application, "CONSOLE_GAME_DEBUG_MODE");
        // Debug builds store host type 1 and release builds store 2; onOrientationChanged can
        // overwrite this value later.
        if (debugMode) {
            SPUtils.put(application, "net_host_type_key", 1);
        } else {
            SPUtils.put(application, "net_host_type_key", 2);
        }
        // An empty location result is stored as "0,0", so readers of location_key always find a
        // coordinate pair.
        String location = LocationUtils.getLocations(application);
        SPUtils.put(application, "location_key", TextUtils.isEmpty(location) ? "0,0" : location);
    }

    @Override
    public void initApplicationContext(Application application) {

    }

    /**
     * 执行渠道的sdk初始化，并按后台配置初始化广告
     */
    @Override
    public void initWithCallback(final Activity activity, CommonInitBean initBean, final CommonSDKApiCallBack callback) {
        // These fields must be set before the request below, because the asynchronous callbacks
        // and the YSDK listener both read them.
        this.activity = activity;
        this.callback = callback;
        this.initBean = initBean;

        // A fresh validate bean here means a retry via showRetryDialog also discards credentials
        // captured at the previous login.
        this.qqPayValidate = new CommonQQPayValidateBean();

        // YSDK is created and its user listener registered before the server config request, so
        // YSDK login results can arrive while that request is pending.
        YSDKApi.onCreate(activity);
        YSDKApi.setUserListener(new YsdkListener(this));

        InitRequest initRequest = new InitRequest();
        initRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The returned object is not used, but getJSONObject throws JSONException when
                    // package_cfg is missing, which aborts the whole init into the catch below.
                    jsonObject.getJSONObject("package_cfg");
                    // For times [5,10,30] the loop below yields payCallbackTimes [5,10,30] and
                    // payCallbackCount 3.
                    JSONObject payCallbackRule = jsonObject.getJSONObject("pay_callback_rule");
                    JSONArray times = payCallbackRule.getJSONArray("times");
                    payCallbackTimes = new ArrayList<>();
                    payCallbackCount = times.length();
                    for (int i = 0; i < times.length(); i++) {
                        int time = times.getInt(i);
                        payCallbackTimes.add(time);
                    }
                    // getInt throws when a key is missing, so is_online, ad_status and expand are
                    // all mandatory in the response.
                    online = jsonObject.getInt("is_online");
                    adStatus = jsonObject.getInt("ad_status");
                    expand = jsonObject.getInt("expand");
                    if (adStatus == 1) {
                        // Each scene from scene_cfg becomes a SceneBean; only reward-video scenes
                        // (ad_type "1") add a position id for preloading.
                        JSONObject adObject = jsonObject.getJSONObject("ad_cfg");
                        String appId = adObject.optString("app_id");
                        JSONArray sceneObjects = jsonObject.getJSONArray("scene_cfg");
                        sceneMap = new HashMap<>();
                        List<String> posIds = new ArrayList<>();
                        for (int i = 0; i < sceneObjects.length(); i++) {
                            JSONObject object = sceneObjects.getJSONObject(i);
                            final String cpSceneId = object.getString("cp_scene_id");
                            final String sceneId = object.getString("scene_id");
                            final String type = object.getString("ad_type");
                            int orientation = object.getInt("orientation");
                            SceneBean sceneBean = new SceneBean();
                            sceneBean.setSceneId(sceneId.trim());
                            sceneBean.setType(type);
                            sceneBean.setCpSceneId(cpSceneId.trim());
                            sceneBean.setOrientation(orientation);
                            // The duplicate check uses the untrimmed scene_id: two scenes sharing
                            // scene_id "p1" yield posIds ["p1"], one preload per position.
                            if (type.equals("1") && !posIds.contains(sceneId)) {
                                posIds.add(sceneId);
                            }
                            // A later entry with the same cp_scene_id replaces the earlier one in
                            // the map.
                            sceneMap.put(cpSceneId, sceneBean);
                        }
                        // Position ids must be set before loadAds, because loading works from that
                        // list.
                        adManager = new RewardVideoManager(YsdkChannelAdapter.this.activity, appId);
                        adManager.setPosIds(posIds);
                        adManager.loadAds();
                    }
                    if (online != 0) {
                        // IllegalArgumentException is not a JSONException, so it escapes the catch
                        // below and propagates out of this callback.
                        if (null == initBean) {
                            throw new IllegalArgumentException("CommonInitBean can not be null");
                        }
                        // A missing record, a record with no platform, or a failed record (ret
                        // non-zero) forces a fresh platform choice; only a successful previous
                        // login offers the one-tap relogin dialog.
                        final UserLoginRet ret = UserApi.getInstance().getLoginRecord();
                        if (ret == null) {
                            relogin(); //启动的时候主动拉起登录框
                        } else {
                            LogUtils.d(ret.toString() + "");
                            boolean isFirstLogin = (ret.platform == ePlatform.None.val());
                            LogUtils.d("是否初次登录: " + isFirstLogin);
                            if (isFirstLogin || ret.ret != 0) {
                                relogin(); //启动的时候主动拉起登录框
                            } else {
                                showReloginDialog(ret);
                            }
                        }
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                        // "0" marks that no local id has been stored yet; a new 32-character hex
                        // id (a UUID without dashes) is generated once and reused on every later
                        // launch.
                        channelUserId = (String) SPUtils.get(YsdkChannelAdapter.this.activity, "yyb_single_user_id_key", "0");
                        if (channelUserId.equals("0")) {
                            channelUserId = UUID.randomUUID().toString().replace("-", "");
                            SPUtils.put(YsdkChannelAdapter.this.activity, "yyb_single_user_id_key", channelUserId);
                        }
                        commonUserId = (String) SPUtils.get(YsdkChannelAdapter.this.activity, "common_user_id_key", "0");
                        // The single-player login sends a new random token on each launch, so the
                        // server cannot rely on it being stable.
                        String token = UUID.randomUUID().toString();
                        LoginRequest request = new LoginRequest();
                        request.setUserId(channelUserId);
                        request.setUuid(commonUserId);
                        request.setToken(token);
                        // On success the server uuid replaces the cached common user id, and the
                        // response is wrapped as {code, message, data} for initFinish, the same
                        // shape onUserLogin produces.
                        request.request(YsdkChannelAdapter.this.activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                try {
                                    JSONObject object = new JSONObject(message);
                                    String uuid = object.optString("uuid");
                                    commonUserId = uuid;
                                    SPUtils.put(YsdkChannelAdapter.this.activity, "common_user_id_key", uuid);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", code);
                                    jsonObject.put("message", "");
                                    jsonObject.put("data", object);
                                    YsdkChannelAdapter.this.callback.initFinish(jsonObject.toString());
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                    Toast.makeText(YsdkChannelAdapter.this.activity, "", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onErrorMessage(String code, String message) {
                                LogUtils.e("code = " + code + ",message = " + message);
                                Toast.makeText(YsdkChannelAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }
            }

            // Request failures only show the server message; initFinish is not called, so the game
            // must not wait on it without a timeout.
            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(YsdkChannelAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示免密登陆提示框
     *
     * @param ret
     */
    private void showReloginDialog(final UserLoginRet ret) {
        // The dialog and its listener are built on the first call only, so the ret captured here
        // is the record passed the first time; later calls show the same dialog with that record.
        if (null == reloginDialog) {
            reloginDialog = new AutoLoginDialog(activity);
            reloginDialog.setListener(new AutoLoginDialog.AutoLoginListener() {
                @Override
                public void onSwitchAccount() {
                    // Switching account opens the platform chooser without logging YSDK out first,
                    // unlike relogin.
                    showLoginTypeDialog();
                }

                @Override
                public void onLogin() {
                    // Logging in from this dialog reuses the stored YSDK record and goes straight
                    // to the common-server login, without a new YSDK login.
                    YsdkChannelAdapter.this.onUserLogin(ret);
                }
            });
        }
        reloginDialog.show();
    }

    /**
     * 展示登录类型选择框
     */
    private void showLoginTypeDialog() {
        // Each button only starts a YSDK login for its platform; the result is not handled in this
        // dialog.
        if (null == loginTypeDialog) {
            loginTypeDialog = new LoginTypeDialog(activity);
            loginTypeDialog.setListener(new LoginTypeDialog.LoginTypeListener() {
                @Override
                public void onWechatLogin() {
                    UserApi.getInstance().login(ePlatform.WX);
                }

                @Override
                public void onQqLogin() {
                    UserApi.getInstance().login(ePlatform.QQ);
                }

                @Override
                public void onVisitorLogin() {
                    UserApi.getInstance().login(ePlatform.Guest);
                }
            });
        }
        loginTypeDialog.show();
    }

    /**
     * 登出后弹出登录选择框
     */
    private void relogin() {
        // Logging out first clears the recorded YSDK login, so the chooser starts a clean login
        // for whichever platform the user picks.
        YSDKApi.logout();
        showLoginTypeDialog();
    }

    @Override
    public void setExtraData(Activity activity, String value) {
        // The value is sent as a gift code under the current user ids; on success the raw server
        // message is passed to the game's exchangeGift, while failures only show a toast.
        GiftCodeRequest request = new GiftCodeRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setGiftCode(value);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(YsdkChannelAdapter.this.activity, "", Toast.LENGTH_SHORT).show();
                callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(YsdkChannelAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 游戏购买函数
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfoBean) {
        // Every payment entry point returns silently while ChannelGuard reports a block, so the
        // game gets no callback in that case.
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // While a previous order is still being polled, a new order is refused and the user is
        // told to restart the game to end it.
        if (null != orderChecker && orderChecker.isPolling()) {
            new IgnoreTipsDialog(YsdkChannelAdapter.this.activity, "", "系统检测到有订单未处理完成，需要重启游戏才能终止。").show();
            return;
        }
        PayOrderRequest request = new PayOrderRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setPayInfo(payInfoBean);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // The channelUserId and commonUserId read here are locals taken from the order
                    // response; they shadow the fields, which stay unchanged.
                    JSONObject jsonObject = new JSONObject(message);
                    //cp订单号
                    String cpOrderId = jsonObject.optString("order_id");
                    //渠道用户id
                    String channelUserId = jsonObject.optString("user_id");
                    //通用用户id
                    String commonUserId = jsonObject.optString("uuid");
                    //商品id
                    String cpProductId = jsonObject.optString("cp_product_id");
                    String productName = jsonObject.optString("product_name");
                    String productDesc = jsonObject.optString("product_desc");
                    //商品金额
                    String amount = jsonObject.optString("amount");
                    //金额类型
                    String amountType = jsonObject.optString("amount_type");
                    //回调信息
                    String callbackInfo = jsonObject.optString("callback_info");
                    //角色id
                    String roleId = jsonObject.optString("role_id");
                    String roleName = jsonObject.optString("role_name");
                    //服务器id
                    String serverId = jsonObject.optString("server_id");
                    String serverName = jsonObject.optString("server_name");
                    //通知发货地址
                    String notifyUrl = jsonObject.optString("sdk_notify_url");
                    // When the response has no such object, recharge gets empty zone and pf values
                    // and qqPayValidate keeps its previous zone id.
                    JSONObject platformInfo = jsonObject.optJSONObject("");
                    String zoneId = "";
                    String pfName = "";
                    if (null != platformInfo) {
                        zoneId = platformInfo.optString("zone_id");
                        pfName = platformInfo.optString("");
                        qqPayValidate.setZoneid(zoneId);
                    }
                    // A new bean replaces the previous order, so sendPayNotify always validates
                    // the most recently created order.
                    payValidate = new CommonPayValidateBean();
                    payValidate.setOrderId(cpOrderId);
                    payValidate.setChannelUserId(channelUserId);
                    payValidate.setCommonUserId(commonUserId);
                    payValidate.setCpProductId(cpProductId);
                    payValidate.setAmount(amount);
                    payValidate.setAmountType(amountType);
                    payValidate.setCallbackInfo(callbackInfo);
                    payValidate.setRoleId(roleId);
                    payValidate.setRoleName(roleName);
                    payValidate.setServerId(serverId);
                    payValidate.setServerName(serverName);
                    payValidate.setNotifyUrl(notifyUrl);
                    LogUtils.d("payType = " + payInfoBean.getPayType() + "");
                    LogUtils.d("");
                    //开始调用支付
                    YSDKApi.recharge(zoneId, pfName, false, null, cpOrderId, new YsdkListener(YsdkChannelAdapter.this));
                } catch (JSONException e) {
                    LogUtils.e("下单解析异常 " + e.getMessage());
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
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
    public void startPay(final Activity activity, CommonPayInfoBean payInfoBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // This entry point requests the payment history rather than starting a payment, and
        // forwards the raw response to the game's payHistory.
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

    @Override
    public void rebate(final Activity activity, CommonRebateBean rebateBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Submits the rebate bean with the current user ids and hands the raw server message to
        // rebateComplete; errors only show a toast.
        RebateRequest request = new RebateRequest();
        request.setRebateInfo(rebateBean);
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
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Only in single-player mode does this open a dialog that collects a code, send it as a
        // SecretCodeRequest and report the raw result through payComplete; online games get a
        // toast instead.
        if (online == 0) {
            SupplyOrderDialog supplyOrderDialog = new SupplyOrderDialog(activity);
            supplyOrderDialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String code) {
                    SecretCodeRequest request = new SecretCodeRequest();
                    request.setUserId(channelUserId);
                    request.setUuid(commonUserId);
                    request.setSecretCode(code);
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
            supplyOrderDialog.show();
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Builds the FAQ page URL from the current user ids and opens it in CommonFAQSActivity
        // through the "url" extra.
        FaqRequest request = new FaqRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        String url = request.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 单机模式下向服务器发送CP发货通知
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Single-player only: an empty order id is rejected before any request, and success only
        // shows a toast, with no callback to the game.
        if (online == 0) {
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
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
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置角色信息
     */
    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean role) {
        // The stored role is attached to ad requests in logEvent and showFloatWindow; it stays
        // null until the game calls this.
        this.roleBean = role;
    }

    /**
     * 游戏分享函数：--调用渠道的分享sdk
     *
     * @param activity
     * @param shareBean 分享信息
     */
    @Override
    public void share2(final Activity activity, CommonShareInfoBean shareBean) {
        // A null share bean returns silently, before any share callback is registered.
        if (null == shareBean) {
            return;
        }
        // A new share callback is registered on every call, before the bitmap check, so it is in
        // place even when the call then throws.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                if (shareRet.retCode == 0) {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ShareRet shareRet) {
                Toast.makeText(activity, "" + shareRet.retCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        });
        int shareWay = shareBean.getShareChannel();
        Bitmap bitmap = shareBean.getBitmap();
        // Every share channel needs an image, so a missing bitmap throws instead of sharing text
        // only.
        if (null == bitmap) {
            throw new IllegalArgumentException("bitmap can not be null");
        }
        // Channels 1 and 2 (WeChat friend and timeline) first check that WeChat is installed,
        // channel 3 goes to QQ without any check, 4 is declined with a toast, and any other value
        // does nothing.
        switch (shareWay) {
            case 1:
                if (isWeChatInstalled(activity)) {
                    ShareApi.getInstance().shareToWXFriend(bitmap, SafeStrings.emptyIfNull(shareBean.getTitle()), SafeStrings.emptyIfNull(shareBean.getContent()), null);
                } else {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (isWeChatInstalled(activity)) {
                    ShareApi.getInstance().shareToWXTimeline(bitmap, SafeStrings.emptyIfNull(shareBean.getTitle()), SafeStrings.emptyIfNull(shareBean.getContent()), null);
                } else {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                ShareApi.getInstance().shareToQQFriend(bitmap, SafeStrings.emptyIfNull(shareBean.getTitle()), SafeStrings.emptyIfNull(shareBean.getContent()), null);
                break;
            case 4:
                Toast.makeText(activity, "暂不支持该分享方式", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public String getUserId(Activity activity) {
        return YSDKApi.getVersion();
    }

    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    @Override
    public boolean isLoggedIn(Activity activity) {
        return false;
    }

    @Override
    public void initSdk(Activity activity) {
    }

    @Override
    public void setChannelParam(Activity activity, String param) {
    }

    /**
     * Stores the given value as the network host type, overriding what initApplication2 chose.
     */
    @Override
    public void onOrientationChanged(Activity activity, int netHostType) {
        SPUtils.put(activity, "net_host_type_key", netHostType);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // Debug mode turns logging on and writes logs without encryption; otherwise logging is off
        // and encryption is on.
        if (debugMode) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void login2(Activity activity) {
    }

    /**
     * 场景展示打点
     */
    @Override
    public void logEvent(final Activity activity, String cpSceneId) {
        // An empty or missing scene map means ads were off or init has not finished, so the
        // tracking event is dropped after a log line.
        if (null == sceneMap || sceneMap.size() <= 0) {
            LogUtils.e("");
            return;
        }
        // The key is used exactly as the game passes it, matching the untrimmed cp_scene_id stored
        // at init.
        final SceneBean bean = sceneMap.get(cpSceneId);
        if (null == bean) {
            LogUtils.e("" + cpSceneId + "场景ID对应的广告");
            return;
        }
        AdShowRequest request = new AdShowRequest();
        request.setUserId(channelUserId);
        request.setRole(roleBean);
        request.setUuid(commonUserId);
        request.setExpand(expand);
        request.setScene(bean);
        // The show-tracking request is sent with the role, ids and expand value; both outcomes are
        // only logged, and the game is not told.
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("场景展示打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("" + code + ", message = " + message);
            }
        });
    }

    /**
     * 广告播放前打点并播放场景对应的广告
     */
    @Override
    public void showFloatWindow(Activity activity, String cpSceneId, int i, int i1, int i2, int i3) {
        // The four trailing int parameters are not used.
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (null == sceneMap || sceneMap.size() <= 0) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            return;
        }
        final SceneBean bean = sceneMap.get(cpSceneId);
        if (null == bean) {
            Toast.makeText(activity, "" + cpSceneId + "对应的广告不存在，请联系Example技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ad manager gets the scene, user ids, role and game callback before playback, so it
        // can report the reward and track with current data.
        if (null != adManager) {
            adManager.setScene(bean);
            adManager.setOpenId(channelUserId);
            adManager.setCommonUserId(commonUserId);
            adManager.setExpand(expand);
            adManager.setRole(roleBean);
            adManager.setCallback(callback);
        }
        // The pre-play tracking request is sent without waiting for its result; playback below
        // starts right away, whatever this request returns.
        AdGetRequest request = new AdGetRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setRole(roleBean);
        request.setExpand(expand);
        request.setScene(bean);
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告播放前打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("" + code + ", message = " + message);
            }
        });
        // Only reward-video scenes (type "1") are played; other types are tracked but not shown.
        // sceneMap and adManager are assigned in the same branch of initWithCallback.
        if (bean.getType().equals("1")) {
            adManager.showAd(bean.getSceneId());
        }
    }

    @Override
    public String getVersion2(Activity activity) {
        // Returns the cached common user id, or "0" before any login, reading preferences through
        // the activity saved at init rather than the one passed in.
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    /**
     * @param intent ysdk用handleIntent处理
     */
    @Override
    public void onNewIntent2(Activity activity, Intent intent) {
        // Hands the new intent to YSDK, which handles login or payment results passed back by
        // another app.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        YSDKApi.onStop(activity);
    }

    @Override
    public void onStop(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        YSDKApi.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        YSDKApi.onDestroy(activity);
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards activity results to YSDK with the request and result codes unchanged.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {
    }

    public void logout() {
        // Logs out of YSDK only; the cached user ids and the common-server session are left as
        // they are.
        YSDKApi.logout();
    }

    /**
     * 用户登录之后调用通用服务器登录
     *
     * @param ret
     */
    public void onUserLogin(final UserLoginRet ret) {
        LogUtils.d(ret.toString() + "");
        //主账号ID
        channelUserId = ret.open_id;
        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
        LoginRequest request = new LoginRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        // The login request carries the YSDK token and the previously cached common uuid, so the
        // server can recognise a returning user.
        request.setToken(ret.token.toString());
        // Config must be initialised before the app ids below can be read from the YSDK
        // configuration.
        Config.init();
        //QQ APP ID
        String qqAppId = Config.readConfig("QQ_APP_ID", "");
        //微信APP ID
        String wxAppId = Config.readConfig("WX_APP_ID", "");
        request.setOpenId(ret.open_id);
        request.setOpenKey(ret.getAccessToken());
        //qqYsdk支付需要的字段
        qqPayValidate.setOpenid(ret.open_id);
        qqPayValidate.setPf(ret.pf);
        qqPayValidate.setPfkey(ret.pf_key);
        //1:QQ登录 2:微信登录
        if (ret.platform == ePlatform.QQ.val()) {
            request.setLoginType("qq");
            request.setAppId(qqAppId);
            qqPayValidate.setLogintype("qq");
            qqPayValidate.setOpenkey(ret.getPayToken());
            qqPayValidate.setAppid(qqAppId);
        } else if (ret.platform == ePlatform.WX.val()) {
            request.setLoginType("");
            request.setAppId(wxAppId);
            //微信支付的关键字段
            qqPayValidate.setAppid(wxAppId);
            qqPayValidate.setLogintype("");
            qqPayValidate.setOpenkey(ret.getAccessToken());
        } else {
            request.setLoginType("guest");
            qqPayValidate.setLogintype("guest");
        }
        // On success the new uuid is cached and the response is wrapped as {code, message, data}
        // for initFinish, the same shape as the single-player path.
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + "" + message);
                try {
                    JSONObject object = new JSONObject(message);
                    String uuid = object.optString("uuid");
                    commonUserId = uuid;
                    SPUtils.put(activity, "common_user_id_key", uuid);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", "");
                    jsonObject.put("data", object);
                    callback.initFinish(jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.e(e);
                    Toast.makeText(YsdkChannelAdapter.this.activity, "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("login fail code = " + code + ",message = " + message);
                Toast.makeText(YsdkChannelAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 错误码回调
     *
     * @param error
     */
    public void showError(String error) {
        // The error is shown as a toast and then in a retry dialog; a null error is shown as an
        // empty toast.
        Toast.makeText(activity, SafeStrings.emptyIfNull(error), Toast.LENGTH_SHORT).show();
        showRetryDialog("", error);
    }

    /**
     * 展示重试提示框，点击后重新初始化
     */
    private void showRetryDialog(String title, String content) {
        // A new dialog is built on each call, so repeated errors can stack several dialogs.
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, content);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retrying reruns the full init with the stored bean and callback: YSDK onCreate
                // again, a fresh qqPayValidate and a new config request.
                initWithCallback(YsdkChannelAdapter.this.activity, initBean, callback);
            }
        });
        dialog.show();
    }

    /**
     * 支付成功回调
     *
     * @param ret
     */
    public void onPaySuccess(PayRet ret) {
        // The YSDK result is only logged; delivery is confirmed by the server notify that follows,
        // not by this result.
        LogUtils.d("用户支付成功，支付金额" + ret.realSaveNum + ""
                + "" + ret.payChannel + "" + ret.provideState + ""
                + "" + ret.extendInfo + "" + ret.toString());
        sendPayNotify();
    }

    /**
     * 通知服务器校验支付结果
     */
    private void sendPayNotify() {
        // Sends the order bean from pay2 together with the login credentials so the server can
        // verify the YSDK payment.
        QqPayNotifyRequest request = new QqPayNotifyRequest();
        request.setValidateBeans(payValidate, qqPayValidate);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d(String.format("sendNotify: code: %1s, message: %2s", code, message));
                // Any code other than "0" is treated as a failure and routed to this callback's
                // own error handler, which logs it and shows a toast.
                if (!"0".equals(code)) {
                    onErrorMessage(code, message);
                    return;
                }
                JSONObject object;
                try {
                    object = new JSONObject(message);
                    // The is_online read here comes from the notify response and is separate from
                    // the field set at init.
                    int online = object.getInt("is_online");
                    if (online == 0) {
                        // With no pay2 order recorded there is nothing to poll, so the flow ends
                        // without telling the game.
                        if (null == payValidate) {
                            return;
                        }
                        final PayValidateDialog dialog = new PayValidateDialog(activity);
                        dialog.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Polling starts only after the user confirms; with times
                                // [5,10,30] the checker gets those intervals and at most 3
                                // attempts, and each result is passed to payComplete.
                                orderChecker = new OrderChecker(activity, new OrderChecker.OrderCallback() {
                                    @Override
                                    public void onResult(String data) {
                                        callback.payComplete(data);
                                    }
                                });
                                orderChecker.setValidateBean(payValidate);
                                orderChecker.setIntervals(payCallbackTimes);
                                orderChecker.setMessage("订单正在处理...");
                                orderChecker.setMaxAttempts(payCallbackCount);
                                orderChecker.startPolling();
                            }
                        });
                        dialog.show();
                    } else {
                        // For online games the payment is reported at once as {"order_id": ...},
                        // using the order from pay2.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("order_id", payValidate.getOrderId());
                            callback.payComplete(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(String.format("", e.getMessage()));
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e(String.format("sendNotify fail: code: %1s, message: %2s", code, message));
                Toast.makeText(YsdkChannelAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A failed payment is logged and shown to the user, but no callback reaches the game.
     */
    public void onPayFail(String errorMessage) {
        LogUtils.e(String.format("payFail  message: %1s", errorMessage));
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断是否安装了微信
     *
     * @param context
     * @return
     */
    public static boolean isWeChatInstalled(Context context) {
        // The WeChat SDK check is tried first; if it reports no install, the list of installed
        // packages is searched for the WeChat package name, ignoring case.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Config.readConfig("WX_APP_ID", ""));
        if (api.isWXAppInstalled()) {
            return true;
        }
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
