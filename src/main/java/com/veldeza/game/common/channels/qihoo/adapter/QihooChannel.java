/*
 * Connects the shared channel-plugin interface to the Qihoo game-center SDK, used through the
 * static Matrix class, and to a backend server reached through the request classes.
 * initApplication2 runs at application start: it stores a location string and sets up crash
 * reporting and Matrix. initWithCallback then loads the server config (game mode, ad switch, ad
 * scenes) and registers a Matrix callback, and that callback is what starts a login or an account
 * switch. A login result is exchanged with the server for userId and uuid, sets loggedIn and is
 * reported through CommonSDKApiCallBack; pay2, rebate, submitRoleInfo and exit2 need loggedIn to
 * be true. Ad calls need sceneMap, which only init fills, and a failure during init or login shows
 * a retry dialog that runs initWithCallback again.
 */
package com.veldeza.game.common.channels.qihoo.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;

import com.ak.torch.shell.TorchAd;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.request.RoleAddRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.request.RoleUpgradeRequest;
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
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360渠道
 */

public class QihooChannel implements ChannelPlugin {

    /**
     * True only when the init bean's orientation is 2; every Matrix intent built here passes it as
     * the "screen_orientation" extra.
     */
    private boolean landscape;
    /**
     * Set by setDebugMode and passed to TorchAd.initSdk and Matrix.setActivity inside the init
     * response, so setDebugMode must be called before initWithCallback for those SDKs to see it.
     */
    private boolean debugMode;
    /**
     * Becomes true only after the server accepts a login or account switch; every init or login
     * failure path sets it back to false.
     */
    private boolean loggedIn;  //是否登录成功标识
    /**
     * Read from "ad_status" in the init response; only the value 1 loads the ad app key and the
     * scene list.
     */
    private int adStatus;  //广告开关
    /**
     * Stays 0 until an init response sets it. The value 0 enables logout and setAccountInfo and
     * picks the first string in getUserId.
     */
    private int onlineMode; //0：单机游戏模式  1：网络游戏模式
    /**
     * Copied from the init response's "expand" and forwarded unchanged to every ad request and to
     * the ad handler.
     */
    private int expand;
    /**
     * Captured by initWithCallback and used for Matrix calls, dialogs, preferences and some
     * toasts, even when a method receives a different activity; it is null before init.
     */
    private Activity activity;
    /**
     * Created on the first showFloatWindow call that finds a scene, then reused; its scene, ids,
     * role, callback and margins are set only at creation, so later calls keep the first call's
     * settings.
     */
    private QiHooAdHandler adPlayer;
    /**
     * Kept together with activity and callback so the retry dialog can call initWithCallback again
     * with the same arguments.
     */
    private CommonInitBean initInfo;
    /**
     * Set only by a submitRoleInfo call made while logged in; it stays null until then and is sent
     * with gift-code and ad requests.
     */
    private CommonRoleBean roleInfo;
    private CommonSDKApiCallBack callback;

    /**
     * Set to a random UUID just before the login request, then replaced by the server's "user_id"
     * when the request succeeds.
     */
    private String userId; // 融合服务器返回的用户ID
    /**
     * Read from preferences under "common_user_id_key" (default "0") before login; getVersion2
     * returns the same stored value.
     */
    private String uuid; // 融合服务器返回的uuid，会保存到本地
    /**
     * Stays null unless ad_status is 1. Keys are the raw cp_scene_id strings while the beans hold
     * trimmed ids, so an eventId must match the untrimmed key exactly.
     */
    private Map<String, SceneBean> sceneMap;

    /**
     * Does nothing; application-level setup happens in initApplication2.
     */
    @Override
    public void initApplicationContext(Application app) {

    }

    @Override
    public void initApplication2(Application app) {
        // The location string is saved under "location_key"; an empty result is stored as "0,0",
        // so readers of that key always get a value.
        String locations = LocationUtils.getLocations(app);
        SPUtils.put(app, "location_key", TextUtils.isEmpty(locations) ? "0,0" : locations);
        //注册异常捕获监听器
        CrashReport.initCrashReport(app.getApplicationContext());
        //注册Application
        Matrix.initInApplication(app);
    }

    /**
     * Does nothing; SDK setup happens in initWithCallback once the server config has arrived.
     */
    @Override
    public void initSdk(Activity activity) {

    }

    /**
     * Stores the activity, bean and callback first, because the response handlers, the retry
     * dialog and the later entry points all read these fields. Only the success path of the server
     * response registers the Matrix callback, so if init fails, login can't start.
     */
    @Override
    public void initWithCallback(Activity activity, CommonInitBean initBean, final CommonSDKApiCallBack callback) {
        this.activity = activity;
        this.initInfo = initBean;
        this.callback = callback;
        // For example, orientation 2 gives landscape true, and 1 or any other value gives false.
        landscape = this.initInfo.getOrientation() == 2;
        InitRequest initRequest = new InitRequest();
        initRequest.request(this.activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    jsonObject.getJSONObject("package_cfg");
                    //0：单机游戏模式 1：网络游戏模式
                    onlineMode = jsonObject.getInt("is_online");
                    if (onlineMode == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                    }
                    // "ad_status" and "expand" are required keys too; if either is missing, the
                    // whole init fails and goes to the retry dialog.
                    adStatus = jsonObject.getInt("ad_status");
                    expand = jsonObject.getInt("expand");
                    if (adStatus == 1) {
                        // Errors in the ad config are only logged and init carries on to
                        // Matrix.setActivity. If the third scene entry is bad, for example,
                        // sceneMap keeps the first two and ads for the rest are reported as
                        // missing.
                        try {
                            JSONObject adCfg = jsonObject.getJSONObject("ad_cfg");
                            String appKey = adCfg.optString("app_key");
                            TorchAd.initSdk(QihooChannel.this.activity, appKey, debugMode, debugMode);
                            JSONArray sceneArray = jsonObject.getJSONArray("scene_cfg");
                            // A new map is built on each init, so a retry replaces the scenes from
                            // the previous attempt.
                            sceneMap = new HashMap<>();
                            for (int i = 0; i < sceneArray.length(); i++) {
                                JSONObject sceneObj = sceneArray.getJSONObject(i);
                                String cp_scene_id = sceneObj.getString("cp_scene_id");
                                String scene_id = sceneObj.getString("scene_id");
                                String type = sceneObj.getString("ad_type");
                                // Every field of a scene entry is required; a missing one ends the
                                // loop at that entry.
                                int orientation = sceneObj.getInt("orientation");
                                SceneBean sceneBean = new SceneBean();
                                sceneBean.setSceneId(scene_id.trim());
                                sceneBean.setType(type);
                                sceneBean.setCpSceneId(cp_scene_id.trim());
                                sceneBean.setOrientation(orientation);
                                sceneMap.put(cp_scene_id, sceneBean);  //添加数据
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                    // 设置当前 Activity 及回调：258 切换账号，2091 登录
                    Matrix.setActivity(QihooChannel.this.activity, new CPCallBackMgr.MatrixCallBack() {
                        // Login only starts here: openLogin and switchAccount run only when Matrix
                        // sends one of these two function codes.
                        @Override
                        public void execute(Context context, int functionCode, String funcParams) {
                            if (functionCode == 258) {
                                switchAccount();
                            } else if (functionCode == 2091) {
                                // Any function code other than the two handled here is ignored.
                                openLogin();
                            }
                        }
                    }, debugMode);
                } catch (JSONException e) {
                    // The config could not be parsed. loggedIn is cleared and the retry dialog
                    // repeats the whole init request.
                    LogUtils.e(e);
                    loggedIn = false;
                    showDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                // The server rejected init or could not be reached; its message is shown in the
                // retry dialog.
                loggedIn = false;
                LogUtils.e("code = " + code + ",message = " + message);
                showDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * Sends a gift code to the server together with the stored role and ids. Before login and
     * submitRoleInfo, those are still null or only the values read from preferences.
     */
    @Override
    public void setExtraData(Activity activity, String giftCode) {
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setRoleInfo(roleInfo);
        giftCodeRequest.setUserId(userId);
        giftCodeRequest.setUuid(uuid);
        giftCodeRequest.setGiftCode(giftCode);
        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                // The toast uses the activity stored at init, not the one passed in; the raw
                // server message then goes to exchangeGift.
                Toast.makeText(QihooChannel.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // Failures are shown only as a toast; exchangeGift is not called, so the caller
                // gets no error callback.
                Toast.makeText(QihooChannel.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the Matrix container with function code 257 through Matrix.execute. The result goes to
     * handleLoginResult with changeAccount false, so success is reported through initFinish.
     */
    private void openLogin() {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("function_code", 257);
        intent.putExtra("screen_orientation", landscape);
        Matrix.execute(activity, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                LogUtils.d("正常登录：data = " + data);
                handleLoginResult(data, false);
            }
        });
    }

    /**
     * Parses the SDK result, then trades its access token for server ids. errno, data and
     * access_token are all read before errno is checked, so a payload without data.access_token
     * goes to the catch and shows the data-error dialog instead of the login-failed one.
     */
    private void handleLoginResult(String data, final boolean changeAccount) {
        try {
            JSONObject dataJson = new JSONObject(data);
            int errno = dataJson.getInt("errno");
            JSONObject jsonData = dataJson.getJSONObject("data");
            final String accessToken = jsonData.getString("access_token");
            if (errno == 0) {
                // A temporary random id goes with the request; the server's reply replaces both
                // userId and uuid.
                userId = UUID.randomUUID().toString();
                // On a first login nothing is stored yet, so "0" is sent as the uuid.
                uuid = (String) SPUtils.get(activity, "common_user_id_key", "0");
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setUserId(userId);
                loginRequest.setUuid(uuid);
                loginRequest.setToken(accessToken);
                loginRequest.request(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            JSONObject messageJson = new JSONObject(message);
                            userId = messageJson.getString("user_id");
                            uuid = messageJson.getString("uuid");
                            // 保存融合服务器返回的uuid
                            SPUtils.put(activity, "common_user_id_key", uuid);
                            // loggedIn is set before the callback payload is built; if building it
                            // throws, the catch sets it back to false.
                            loggedIn = true;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", code);
                            jsonObject.put("data", messageJson);
                            // The same server reply is wrapped as {code, message, data}, and
                            // changeAccount decides whether changeAccount or initFinish gets it.
                            if (changeAccount) {
                                jsonObject.put("message", "登录成功");
                                callback.changeAccount(jsonObject.toString());
                            } else {
                                jsonObject.put("message", "初始化成功");
                                callback.initFinish(jsonObject.toString());
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                            loggedIn = false;
                            showDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                        }
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        loggedIn = false;
                        LogUtils.e("code = " + code + ",message = " + message);
                        showDialog("提示", "融合服务器登录接口：" + message);
                    }
                });
            } else {
                // A non-zero errno leaves userId and uuid as they were and shows the retry dialog.
                loggedIn = false;
                showDialog("提示", "360渠道登录失败!");
            }
        } catch (Exception e) {
            LogUtils.e(e);
            loggedIn = false;
            showDialog("提示", "360渠道登录接口数据异常，请联系技术人员!");
        }
    }

    /**
     * Asks Matrix for an account switch (function code 258) through invokeActivity, not execute.
     * The result goes to the same handler with changeAccount true.
     */
    private void switchAccount() {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", landscape);
        intent.putExtra("function_code", 258);
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                LogUtils.d("切换账号：data = " + data);
                handleLoginResult(data, true);
            }
        });
    }

    /**
     * Every init and login failure ends here. The retry button runs the full initWithCallback, so
     * after a login failure it requests the config again and registers the Matrix callback again,
     * and login then waits for Matrix to send its login code again.
     */
    private void showDialog(String title, String errorMessage) {
        RetryTipsDialog dialog = new RetryTipsDialog(activity, title, errorMessage);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first; a later failure opens a new dialog rather than
                // reusing this one.
                dialog.dismiss();
                //点击确定，重新初始化
                initWithCallback(activity, initInfo, callback);
            }
        });
        dialog.show();
    }

    /**
     * Payment takes two steps: the server creates an order and returns the fields Matrix needs,
     * then the Matrix payment screen opens with them. Only a success result from Matrix reaches
     * payComplete.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean payInfo) {
        // When ChannelGuard.isBlocked() is true, the call returns with no toast and no callback.
        if (ChannelGuard.isBlocked()) return;
        if (loggedIn) {
            PayOrderRequest payOrderRequest = new PayOrderRequest();
            payOrderRequest.setUserId(userId);
            payOrderRequest.setUuid(uuid);
            payOrderRequest.setPayInfo(payInfo);
            payOrderRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    try {
                        JSONObject messageJson = new JSONObject(message);
                        // The server reply must contain an "ext" object with each field read by
                        // getString; a missing one goes to the catch and shows the order-data
                        // toast.
                        JSONObject extObject = messageJson.getJSONObject("ext");
                        extObject.getString("token_id");
                        extObject.getString("order_token");
                        final String orderId = messageJson.getString("order_id");
                        final String qihooUserId = extObject.getString("user_id");
                        String amount = extObject.getString("amount");
                        String productName = extObject.getString("product_name");
                        String productId = extObject.getString("product_id");
                        String notifyUrl = messageJson.getString("sdk_notify_url");
                        String appName = AppUtils.getAppName(activity);
                        String appUserName = extObject.getString("app_uname");
                        String appUserId = extObject.getString("app_uid");
                        // optString returns an empty string for an absent key, so only the two
                        // app_ext fields may be left out.
                        String appExt1 = extObject.optString("app_ext1");
                        final String appExt2 = extObject.optString("app_ext2");
                        String appOrderId = extObject.getString("app_order_id");
                        Bundle info = new Bundle();
                        info.putBoolean("screen_orientation", landscape);
                        info.putString("qihoo_user_id", qihooUserId);
                        info.putString("amount", amount);
                        info.putString("product_name", productName);
                        info.putString("product_id", productId);
                        info.putString("notify_uri", notifyUrl);
                        info.putString("app_name", appName);
                        info.putString("app_user_name", appUserName);
                        info.putString("app_user_id", appUserId);
                        info.putString("app_ext_1", appExt1);
                        info.putString("app_ext_2", appExt2);
                        info.putString("app_order_id", appOrderId);
                        // For example, payType 1 uses 1036, 2 uses 1035, and 0 or any other value
                        // uses 1025.
                        if (payInfo.getPayType() == 1) {
                            info.putInt("function_code", 1036);
                        } else if (payInfo.getPayType() == 2) {
                            info.putInt("function_code", 1035);
                        } else {
                            info.putInt("function_code", 1025);
                        }
                        Intent intent = new Intent(activity, ContainerActivity.class);
                        intent.putExtras(info);
                        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
                            @Override
                            public void onFinished(String data) {
                                LogUtils.d("data = " + data);
                                try {
                                    JSONObject dataJson = new JSONObject(data);
                                    // optInt returns 0 when "error_code" is absent, so
                                    // {"error_msg":"x"} counts as success and reaches payComplete.
                                    int errorCode = dataJson.optInt("error_code");
                                    String errorMsg = dataJson.optString("error_msg");
                                    if (errorCode == 0) {
                                        JSONObject messageJson = new JSONObject();
                                        messageJson.put("code", errorCode);
                                        messageJson.put("order_id", orderId);
                                        // The order id sent back is the server's "order_id", not
                                        // the app_order_id passed to Matrix.
                                        callback.payComplete(messageJson.toString());
                                    } else {
                                        // On a failed payment, only a toast is shown; the caller
                                        // gets no callback.
                                        Toast.makeText(activity, "errorCode = " + errorCode + ", errorMsg = " + errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    LogUtils.e(e);
                                    Toast.makeText(activity, "360渠道支付回调数据异常，请联系技术人员!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        Toast.makeText(activity, "融合服务器下单接口数据异常，请联系技术人员!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onErrorMessage(String code, String message) {
                    LogUtils.e("code = " + code + ",message = " + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Despite the name, this asks the server for the payment history of the given pay info and
     * passes the raw reply to payHistory. Unlike pay2, it does not check loggedIn, so before login
     * it sends whatever ids are stored.
     */
    @Override
    public void startPay(Activity activity, CommonPayInfoBean payInfo) {
        if (ChannelGuard.isBlocked()) return;
        final PayHistoryRequest payHistoryRequest = new PayHistoryRequest();
        payHistoryRequest.setPayInfo(payInfo);
        payHistoryRequest.setUserId(userId);
        payHistoryRequest.setUuid(uuid);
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
     * Sends a rebate request with the stored ids and passes the raw server reply to
     * rebateComplete; errors are shown only as a toast.
     */
    @Override
    public void rebate(Activity activity, CommonRebateBean rebateInfo) {
        if (ChannelGuard.isBlocked()) return;
        if (loggedIn) {
            RebateRequest rebateRequest = new RebateRequest();
            rebateRequest.setRebateInfo(rebateInfo);
            rebateRequest.setUserId(userId);
            rebateRequest.setUuid(uuid);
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
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns one of two fixed strings chosen by onlineMode; before an init response arrives,
     * onlineMode is 0, so the first string is returned.
     */
    @Override
    public String getUserId(Activity activity) {
        return onlineMode == 0 ? "1002.1.8(690)" : "2.1.4(678)";
    }

    /**
     * Saves the given state in preferences under "net_host_type_key"; the landscape field and open
     * Matrix screens are not changed.
     */
    @Override
    public void onOrientationChanged(Activity activity, int landscapeState) {
        SPUtils.put(activity, "net_host_type_key", landscapeState);
    }

    /**
     * Debug mode turns logging on and log encryption off; release mode does the reverse. The flag
     * is stored for the SDK init calls made later.
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        if (debugMode) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
            this.debugMode = true;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
            this.debugMode = false;
        }
    }

    /**
     * Builds one set of stats for Matrix, then reports the role event to the server according to
     * the role type. For types other than 3, the Matrix stat is sent only after the server
     * acknowledges the event.
     */
    @Override
    public void submitRoleInfo(final Activity activity, CommonRoleBean roleInfo) {
        if (ChannelGuard.isBlocked()) return;
        if (loggedIn) {
            // The role is stored only on this logged-in path, so gift-code and ad requests made
            // after a rejected call still see the earlier role.
            this.roleInfo = roleInfo;
            String serverId = this.roleInfo.getServerId();
            String serverName = this.roleInfo.getServerName();
            String roleId = this.roleInfo.getRoleId();
            String roleName = this.roleInfo.getRoleName();
            String roleLevel = this.roleInfo.getRoleLevel();
            String professionId = this.roleInfo.getProfessionid();
            String profession = this.roleInfo.getProfession();
            String gender = this.roleInfo.getGender();
            String powerNum = this.roleInfo.getPowerNum();

            String vipLevel = this.roleInfo.getVipLevel();
            // The balance is sent as a JSON array string holding one object; if put throws, the
            // error is only logged and the array may be "[]".
            JSONArray balanceArray = new JSONArray();
            JSONObject balaceObject = new JSONObject();
            try {
                balaceObject.put("balanceid", this.roleInfo.getBalanceid());
                balaceObject.put("balancename", this.roleInfo.getBalancename());
                balaceObject.put("balancenum", this.roleInfo.getBalance());
                balanceArray.put(balaceObject);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
            String partyName = this.roleInfo.getPartyname();
            String partyroleid = this.roleInfo.getPartyroleid();
            String partyid = this.roleInfo.getPartyid();
            String partyrolename = this.roleInfo.getPartyrolename();
            final HashMap<String, String> statParams = new HashMap<String, String>();
            statParams.put("zoneid", serverId);
            statParams.put("zonename", serverName);
            statParams.put("roleid", roleId);
            statParams.put("rolename", roleName);
            statParams.put("rolelevel", roleLevel);
            statParams.put("professionid", professionId);
            statParams.put("profession", profession);
            statParams.put("gender", gender);
            statParams.put("power", powerNum);
            statParams.put("vip", vipLevel);
            statParams.put("balance", balanceArray.toString());
            statParams.put("partyname", partyName);
            statParams.put("partyroleid", partyroleid);
            statParams.put("partyid", partyid);
            statParams.put("partyrolename", partyrolename);
            // These profession, friend and ranking fields are always sent with fixed placeholder
            // values.
            statParams.put("professionroleid", "0");
            statParams.put("professionrolename", "无");
            statParams.put("friendlist", "无");
            statParams.put("ranking", "无");
            // For example, type 1 sends enterServer, 2 sends levelUp, 3 sends exitServer, and 0 or
            // any other value sends createRole.
            int roleDataType = this.roleInfo.getType();
            switch (roleDataType) {
                case 1: // 角色登录
                    statParams.put("type", "enterServer");
                    RoleLoginRequest roleLoginRequest = new RoleLoginRequest();
                    roleLoginRequest.setRoleInfo(this.roleInfo);
                    roleLoginRequest.setUserId(userId);
                    roleLoginRequest.setUuid(uuid);
                    roleLoginRequest.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("角色登录打点成功");
                            // Because statParams is final and fully built before the request, the
                            // async callback sends the same map that was prepared here.
                            Matrix.statEventInfo(activity, statParams);
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            // A server failure shows a toast, and the Matrix stat for this event
                            // is not sent.
                            LogUtils.e("code = " + code + ",message = " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 2://角色升级
                    statParams.put("type", "levelUp");
                    RoleUpgradeRequest roleUpgradeRequest = new RoleUpgradeRequest();
                    roleUpgradeRequest.setRoleInfo(this.roleInfo);
                    roleUpgradeRequest.setUserId(userId);
                    roleUpgradeRequest.setUuid(uuid);
                    roleUpgradeRequest.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("角色升级打点成功");
                            Matrix.statEventInfo(activity, statParams);
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 3: //角色退出
                    // Role exit goes only to Matrix, with no server request.
                    statParams.put("type", "exitServer");
                    Matrix.statEventInfo(activity, statParams);
                    break;
                default://角色创建
                    statParams.put("type", "createRole");
                    RoleAddRequest roleAddRequest = new RoleAddRequest();
                    roleAddRequest.setRoleInfo(this.roleInfo);
                    roleAddRequest.setUserId(userId);
                    roleAddRequest.setUuid(uuid);
                    roleAddRequest.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("角色创建打点成功");
                            Matrix.statEventInfo(activity, statParams);
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a scene-shown ping to the server for the ad scene that eventId maps to. It has no
     * loggedIn or ChannelGuard check and only logs when a step fails.
     */
    @Override
    public void logEvent(Activity activity, String eventId) {
        // sceneMap is null when ad_status was not 1 or the ad config failed before the map was
        // created; an empty map is treated the same way.
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(eventId);
            if (sceneBean != null) {
                AdShowRequest adShowRequest = new AdShowRequest();
                adShowRequest.setUserId(userId);
                adShowRequest.setRole(roleInfo);
                adShowRequest.setUuid(uuid);
                adShowRequest.setExpand(expand);
                adShowRequest.setScene(sceneBean);
                adShowRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String message, String data) {
                        LogUtils.d("场景展示打点成功");
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("场景展示：code = " + code + ", message = " + message);
                    }
                });
            } else {
                LogUtils.e("没找到" + eventId + "场景ID对应的广告");
            }
        } else {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
        }
    }

    /**
     * Shows the ad for the scene that eventId maps to. Reward, interstitial and banner ads all go
     * through the shared adPlayer, and a pre-show ping is sent to the server at the same time.
     */
    @Override
    public void showFloatWindow(final Activity activity, final String eventId, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        if (ChannelGuard.isBlocked()) return;
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(eventId);
            if (sceneBean != null) {
                // Banner margins come only from the first call; later calls leave the handler's
                // margins as they are.
                if (adPlayer == null) {
                    adPlayer = new QiHooAdHandler(activity);
                    adPlayer.setScene(sceneBean);
                    adPlayer.setUserId(userId);
                    adPlayer.setUuid(uuid);
                    adPlayer.setExpand(expand);
                    adPlayer.setRole(roleInfo);
                    adPlayer.setCallback(callback);
                    adPlayer.setBannerMarginLeft(marginLeft);
                    adPlayer.setBannerMarginTop(marginTop);
                }
                // The pre-show ping is not awaited; the ad starts right away, whether the ping
                // succeeds or fails.
                AdGetRequest adGetRequest = new AdGetRequest();
                adGetRequest.setUserId(userId);
                adGetRequest.setUuid(uuid);
                adGetRequest.setRole(roleInfo);
                adGetRequest.setExpand(expand);
                adGetRequest.setScene(sceneBean);
                adGetRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String message, String data) {
                        LogUtils.d("广告播放前打点成功");
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e("广告播放前打点失败：code = " + code + ", message = " + message);
                    }
                });
                // Type "1" plays a reward video, "2" an interstitial and "4" a banner; any other
                // type shows nothing, although the ping has already been sent.
                if (sceneBean.getType().equals("1")) {
                    adPlayer.showRewardVideo(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("2")) {
                    adPlayer.showInterstitial(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("4")) {
                    adPlayer.showBanner(sceneBean.getSceneId());
                }
            } else {
                Toast.makeText(activity, "播放失败，" + eventId + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not supported for this channel; it only shows a toast.
     */
    @Override
    public void setChannelParam(Activity activity, String data) {
        Toast.makeText(activity, "暂不支持该功能!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a Matrix dialog with function code 2050 and returns true right away, before the dialog
     * has a result. When the result's "which" is 2, the process is ended.
     */
    @Override
    public boolean isLoggedIn(Activity activity) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", landscape);
        bundle.putInt("function_code", 2050);
        intent.putExtras(bundle);
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                LogUtils.d("data = " + data);
                try {
                    JSONObject dataJson = new JSONObject(data);
                    int which = dataJson.getInt("which");
                    if (which == 2) {
                        System.exit(0);
                    }
                } catch (JSONException e) {
                    // An unparsable result is only logged and the app keeps running.
                    LogUtils.e(e);
                }
            }
        });
        return true;
    }

    /**
     * Only when onlineMode is 0, this opens a dialog that takes a code, sends it to the server and
     * reports a successful reply through payComplete; in the other mode it does nothing.
     */
    @Override
    public void logout(Activity activity) {
        if (ChannelGuard.isBlocked()) return;
        if (onlineMode == 0) {
            final SupplyOrderDialog supplyOrderDialog = new SupplyOrderDialog(activity);
            supplyOrderDialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
                    SecretCodeRequest secretCodeRequest = new SecretCodeRequest();
                    secretCodeRequest.setUserId(userId);
                    secretCodeRequest.setUuid(uuid);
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
        }
    }

    /**
     * Only when onlineMode is 0, this tells the server that the order was delivered along with its
     * code; an empty or null orderId is rejected with a toast before any request is made.
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) return;
        if (onlineMode == 0) {
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            SecretNotifyRequest secretNotifyRequest = new SecretNotifyRequest();
            secretNotifyRequest.setUserId(userId);
            secretNotifyRequest.setUuid(uuid);
            secretNotifyRequest.setOrderId(orderId);
            secretNotifyRequest.setSecretCode(secretCode);
            secretNotifyRequest.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    // Success is shown only as a toast; no callback method is called.
                    Toast.makeText(activity, "服务器已接收到CP发货通知!", Toast.LENGTH_SHORT).show();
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
     * Opens the Matrix container with function code 2090 and a null callback, so nothing here
     * handles its result.
     */
    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) return;
        if (loggedIn) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("screen_orientation", landscape);
            bundle.putInt("function_code", 2090);
            Intent intent = new Intent(activity, ContainerActivity.class);
            intent.putExtras(bundle);
            Matrix.invokeActivity(activity, intent, null);
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getToken(Activity activity) {
        // Always returns the same fixed string, with no server or SDK call.
        return "1.1.3";
    }

    @Override
    public void login2(Activity activity) {

    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfo) {

    }

    @Override
    public String getVersion2(Activity activity) {
        // Returns the uuid saved at the last successful login, or "0" if none has been saved.
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {
        Matrix.onNewIntent(activity, intent);
    }

    @Override
    public void onResume(Activity activity) {
        Matrix.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Matrix.onStop(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Matrix.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Matrix.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Matrix.onRestart(activity);
    }

    /**
     * Shuts down Matrix and, if an ad handler was created, destroys all its ads; adPlayer stays
     * null until showFloatWindow first finds a scene.
     */
    @Override
    public void onBackPressed(Activity activity) {
        Matrix.destroy(activity);
        if (adPlayer != null) {
            adPlayer.destroyAll();
        }
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultId, Intent intent) {
        // Every activity result is forwarded to Matrix without filtering by request code.
        Matrix.onActivityResult(activity, requestCode, resultId, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
