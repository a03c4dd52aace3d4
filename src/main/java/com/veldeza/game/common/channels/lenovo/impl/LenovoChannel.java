/*
 * Connects the game to a Lenovo channel through a fusion server, choosing between two modes from
 * the init response. initWithCallback fetches the config, parses ad scenes and reads is_online.
 * Mode 0 uses IAppPay with a locally generated account; otherwise the Lenovo game SDK auto-logs
 * in, then the server login runs. Fields set along the way (activity, initBean, callBack, userId,
 * uuid, isOnline, expand, sceneMap) are read by every later payment, gift, FAQ and ad call, so
 * those calls should come after init has succeeded. Results go back to the game through
 * CommonSDKApiCallBack; most request errors only show a toast.
 */
package com.veldeza.game.common.channels.lenovo.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.channels.kkk.Common3kAdManager;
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
import com.iapppay.alpha.interfaces.callback.IPayResultCallback;
import com.iapppay.alpha.sdk.main.IAppPay;
import com.iapppay.alpha.sdk.main.IAppPayOrderUtils;
import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.lestore.ad.sdk.LestoreAD;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every plugin method shares the fields below; none of them is synchronized, and the server
 * callbacks write to them.
 */
public class LenovoChannel implements ChannelPlugin {
    /**
     * Set by initWithCallback. showErrorDialog reuses it to rebuild the dialog and rerun init, so
     * it must be set before any error dialog appears.
     */
    private Activity activity;

    /**
     * Replaced with a new manager on each 3K ad display. Only the latest one is destroyed in
     * onBackPressed.
     */
    private Common3kAdManager ad3kManager;
    /**
     * Created on the first Lenovo ad display and then reused for every later scene. onStop,
     * onRestart and onBackPressed act on it only when it is non-null.
     */
    private LenovoAdManager lenovoAd;

    /**
     * 当前登录玩家的userId
     */
    private String userId;

    /**
     * 当前玩家的uuid
     */
    private String uuid;

    /**
     * Null until submitRoleInfo is called. Gift-code and ad requests send whatever it holds at
     * that moment.
     */
    private CommonRoleBean roleBean;

    /**
     * Read from ad_status on each init. Only value 1 builds sceneMap and starts the Lestore ad
     * SDK.
     */
    private int adStatus;

    /**
     * 广告来源 1:联想广告，其他:3K广告
     */
    private int expand;

    /**
     * key:CP的场景ID
     */
    private Map<String, SceneBean> sceneMap;

    /**
     * Kept so that a retry can call initWithCallback with the same arguments. In mode 0 its
     * orientation also picks the IAppPay orientation.
     */
    private CommonInitBean initBean;

    /**
     * Null until initWithCallback runs. Every success path below calls it directly.
     */
    private CommonSDKApiCallBack callBack;

    /**
     * 是否为网游 1:网游
     */
    private int isOnline;

    /**
     * Stores the device location under "location_key", writing "0,0" when LocationUtils returns
     * null or empty, and then starts Bugly crash reporting on the application context.
     */
    @Override
    public void initApplication2(Application application) {
        String longLat = LocationUtils.getLocations(application);
        SPUtils.put(application, "location_key", TextUtils.isEmpty(longLat) ? "0,0" : longLat);
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    /**
     * Runs the whole startup chain: server init, optional ad-scene parsing, then a mode-specific
     * login, ending in callBack.initFinish. Every failure point opens a retry dialog that reruns
     * this method from the start.
     */
    @Override
    public void initWithCallback(final Activity activity, CommonInitBean bean, final CommonSDKApiCallBack callBack) {
        this.activity = activity;
        this.initBean = bean;
        this.callBack = callBack;
        // 请求初始化
        InitRequest request = new InitRequest();
        // The ResultCallback splits server replies into success (parsed below) and error (retry
        // dialog).
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // getJSONObject throws when package_cfg is missing. The outer catch then shows
                    // the retry dialog, so a reply without it never reaches login.
                    JSONObject packageCfg = jsonObject.getJSONObject("package_cfg");

                    // Both ad fields are required. A missing key throws before scenes or login are
                    // handled.
                    adStatus = jsonObject.getInt("ad_status");
                    expand = jsonObject.getInt("expand");
                    if (adStatus == 1) {
                        // Scene parsing has its own catch. A malformed entry stops the loop, but
                        // entries already added stay in the map, and LestoreAD.init and the login
                        // still run.
                        try {
                            JSONArray sceneCfg = jsonObject.getJSONArray("scene_cfg");
                            // A fresh map on every init, so a retry replaces the previous scenes
                            // instead of merging with them.
                            sceneMap = new HashMap<>();
                            for (int i = 0; i < sceneCfg.length(); i++) {
                                JSONObject sceneItem = sceneCfg.getJSONObject(i);
                                String cpSceneId = sceneItem.getString("cp_scene_id");
                                String sceneId = sceneItem.getString("scene_id");
                                String type = sceneItem.getString("ad_type");
                                int orientation = sceneItem.getInt("orientation");
                                SceneBean bean = new SceneBean();
                                bean.setSceneId(sceneId.trim());
                                bean.setType(type);
                                bean.setCpSceneId(cpSceneId.trim());
                                bean.setOrientation(orientation);
                                bean.setAdUrl(sceneItem.optString("ad_url"));
                                bean.setAdClickUrl(sceneItem.optString("ad_click_url"));
                                // The key is the raw cp_scene_id while the bean stores a trimmed
                                // copy. For example " a1" is stored under " a1", so a lookup for
                                // "a1" finds nothing. A repeated cp_scene_id keeps the last entry.
                                sceneMap.put(cpSceneId, bean);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                        LestoreAD.init(activity);
                    }

                    // The app id serves both modes: it goes to IAppPay.init in mode 0 and to
                    // LenovoGameApi.doInit otherwise.
                    String appId = packageCfg.getString("app_id");
                    // Until this runs, isOnline keeps its default 0, so calls made before init
                    // finishes take the mode-0 branches.
                    isOnline = jsonObject.getInt("is_online");
                    if (isOnline == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                        // Only orientation 1 passes through as 1. Any other value, such as 2,
                        // becomes 0.
                        int orientation = initBean.getOrientation() != 1 ? 0 : 1;
                        IAppPay.init(activity, orientation, appId);
                        // A dash-free UUID is 32 hex characters. userId takes the first 16 and the
                        // token takes all 32, so both change on every launch in this mode.
                        userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 32);
                        uuid = (String) SPUtils.get(activity, "common_user_id_key", "0");
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setUserId(userId);
                        loginRequest.setUuid(uuid);
                        loginRequest.setToken(token);
                        loginRequest.request(activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                try {
                                    JSONObject jsonObject = new JSONObject(message);
                                    uuid = jsonObject.getString("uuid");
                                    SPUtils.put(activity, "common_user_id_key", uuid);
                                    JSONObject jb = new JSONObject();
                                    jb.put("code", code);
                                    jb.put("message", "初始化成功");
                                    jb.put("data", jsonObject);
                                    Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();
                                    // The server's login reply is wrapped as
                                    // {"code","message","data"} before it is handed to the game.
                                    callBack.initFinish(jb.toString());
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                    // Any parse failure, including a missing uuid, opens the retry
                                    // dialog, and the retry repeats IAppPay.init and the server
                                    // init.
                                    showErrorDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                }
                            }

                            @Override
                            public void onErrorMessage(String code, String message) {
                                LogUtils.e("code = " + code + ",message = " + message);
                                showErrorDialog("提示", "融合服务器登录接口：" + message);
                            }
                        });
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                        // Online mode: the Lenovo SDK is initialised with the server's app id, and
                        // its auto-login token becomes the server login token.
                        LenovoGameApi.doInit(activity, appId);
                        LenovoGameApi.doAutoLogin(activity, new IAuthResult() {
                            @Override
                            public void onFinished(final boolean success, final String message) {
                                // Moves to the UI thread so the toast, retry dialog and follow-up
                                // request run on the main thread whatever thread delivers the auth
                                // result.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            userId = UUID.randomUUID().toString();
                                            uuid = (String) SPUtils.get(activity, "common_user_id_key", "0");
                                            LoginRequest request = new LoginRequest();
                                            request.setUserId(userId);
                                            request.setUuid(uuid);
                                            // In this branch the auth result's message is the
                                            // token, not an error text.
                                            request.setToken(message);
                                            request.request(activity, new ResultCallback() {
                                                @Override
                                                public void onSuccessMessage(String code, String message) {
                                                    LogUtils.d("code = " + code + ",message = " + message);
                                                    try {
                                                        JSONObject jb = new JSONObject(message);
                                                        // Unlike mode 0, online mode takes both user_id and
                                                        // uuid from the server reply.
                                                        userId = jb.getString("user_id");
                                                        uuid = jb.getString("uuid");
                                                        SPUtils.put(activity, "common_user_id_key", uuid);
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("code", code);
                                                        jsonObject.put("message", "初始化成功");
                                                        jsonObject.put("data", jb);
                                                        Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();
                                                        //成功登录
                                                        callBack.initFinish(jsonObject.toString());
                                                    } catch (Exception e) {
                                                        LogUtils.e(e);
                                                        showErrorDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                                                    }
                                                }

                                                @Override
                                                public void onErrorMessage(String code, String message) {
                                                    LogUtils.e("code = " + code + ",message = " + message);
                                                    showErrorDialog("提示", "融合服务器登录接口：" + message);
                                                }
                                            });
                                        } else {
                                            // A failed Lenovo auto-login shows the SDK's message
                                            // and offers the same full-init retry.
                                            showErrorDialog("提示", "联想渠道登录失败：" + message);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    showErrorDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // Transport or server errors from the init request end here, with the same retry
                // path as parse errors.
                showErrorDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * 展示弹窗
     *
     * @param title   标题
     * @param content 内容
     */
    private void showErrorDialog(String title, String content) {
        // Each call builds a new dialog. Retry dismisses it and reruns initWithCallback with the
        // stored activity, initBean and callBack, so these fields must already be set.
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, content);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initWithCallback(activity, initBean, callBack);
            }
        });
        dialog.show();
    }

    @Override
    public void setExtraData(final Activity activity, String giftCode) {
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setUserId(userId);
        giftCodeRequest.setUuid(uuid);
        giftCodeRequest.setGiftCode(giftCode);
        giftCodeRequest.setRoleInfo(roleBean);
        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callBack.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void pay2(final Activity activity, final CommonPayInfoBean bean) {
        // A blocked channel returns silently and no payComplete is ever sent.
        if (ChannelGuard.isBlocked()) return;

        PayOrderRequest request = new PayOrderRequest();
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setPayInfo(bean);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                // 返回数据中含有支付私钥，不打印
                LogUtils.d("code = " + code);
                try {
                    // The shape of the ext object differs by mode, so each branch reads its own
                    // field names and types.
                    if (isOnline == 0) {
                        JSONObject jsonObject = new JSONObject(message);
                        final String orderId = jsonObject.getString("order_id");
                        JSONObject ext = jsonObject.getJSONObject("ext");

                        String appId = ext.getString("appid");
                        int waresId = ext.getInt("waresid");
                        String cpOrderId = ext.getString("cporderid");
                        String appuserId = ext.getString("appuserid");
                        String notifyurl = ext.getString("notifyurl");
                        String price = ext.getString("price");
                        String cpPrivateInfo = ext.getString("cpprivateinfo");
                        String waresName = ext.getString("waresname");
                        String privateKey = ext.getString("private_key");
                        final String publicKey = ext.getString("public_key");

                        IAppPayOrderUtils payOrderUtils = new IAppPayOrderUtils();
                        payOrderUtils.setAppid(appId);
                        payOrderUtils.setWaresid(waresId);
                        payOrderUtils.setCporderid(cpOrderId);
                        payOrderUtils.setAppuserid(appuserId);

                        // The pay type starts at 4. Pay type 1 selects 403 and 2 selects 401.
                        // Every case sets the same price.
                        int paytype = 4;
                        int type = bean.getPayType();
                        switch (type) {
                            case 1:
                                paytype = 403;
                                payOrderUtils.setPrice(Float.parseFloat(price) / 100);
                                break;
                            case 2:
                                paytype = 401;
                                payOrderUtils.setPrice(Float.parseFloat(price) / 100);
                                break;
                            default :
                                payOrderUtils.setPrice(Float.parseFloat(price) / 100);
                                break;
                        }
                        payOrderUtils.setWaresname(waresName);
                        payOrderUtils.setCpprivateinfo(cpPrivateInfo);
                        payOrderUtils.setNotifyurl(notifyurl);
                        String transData = payOrderUtils.getTransdata(privateKey);
                        IAppPay.startPay(activity, transData, new IPayResultCallback() {

                            @Override
                            public void onPayResult(int resultCode, String signValue, String resultInfo) {
                                LogUtils.d("resultCode = " + resultCode + ",resultInfo = " + resultInfo + ", signvalue = " + signValue);
                                try {
                                    // Only result 0 is verified. A bad signature turns it into -1
                                    // with its own message, and any other code passes through with
                                    // the SDK's resultInfo.
                                    switch(resultCode) {
                                        case 0:
                                            boolean payState = IAppPayOrderUtils.checkPayResult(signValue, publicKey);
                                            if (payState) {
                                                resultInfo = "支付成功";
                                            } else {
                                                resultCode = -1;
                                                resultInfo = "支付成功但验证签失败!";
                                            }
                                            break;
                                    }
                                    // The payload has the form
                                    // {"code":resultCode,"order_id":server order id,"msg":text}
                                    // and is sent whatever the outcome.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", resultCode);
                                    jsonObject.put("order_id", orderId);
                                    jsonObject.put("msg", resultInfo);
                                    callBack.payComplete(jsonObject.toString());
                                } catch (JSONException e) {
                                    LogUtils.e(e);
                                }
                            }
                        }, paytype);
                    } else {
                        // In online mode waresid is a string, the order number comes from
                        // "Exorderno" with a capital E, and price is read as an integer that is
                        // passed on without conversion.
                        JSONObject jsonObject = new JSONObject(message);
                        final String orderId = jsonObject.getString("order_id");
                        JSONObject ext = jsonObject.getJSONObject("ext");

                        String appId = ext.getString("appid");
                        String waresId = ext.getString("waresid");
                        String notifyurl = ext.getString("notifyurl");
                        String outOrderNo = ext.getString("Exorderno");
                        int price = ext.getInt("price");
                        String cpPrivateInfo = ext.getString("cpprivateinfo");
                        //初始化参数
                        GamePayRequest request = new GamePayRequest();
                        request.addParam("notifyurl", notifyurl);
                        request.addParam("appid", appId);
                        request.addParam("waresid", waresId);
                        request.addParam("exorderno", outOrderNo);
                        request.addParam("price", price);
                        request.addParam("cpprivateinfo", cpPrivateInfo);

                        LenovoGameApi.doPay(activity, "", request, new IPayResult(){

                            @Override
                            public void onPayResult(int resultCode, String signValue, String resultInfo) {
                                String payMessage = null;
                                // 1001 maps to success and 1003 to cancel; every other code counts
                                // as failure. The raw resultCode is still passed to the game.
                                if (1001 == resultCode) {
                                    payMessage = "支付成功";
                                } else if(1003 == resultCode) {
                                    payMessage = "取消支付";
                                } else {
                                    payMessage = "支付失败";
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", resultCode);
                                    jsonObject.put("order_id", orderId);
                                    jsonObject.put("msg", payMessage);
                                    callBack.payComplete(jsonObject.toString());
                                } catch (JSONException e) {
                                    LogUtils.e(e);
                                }
                            }

                        });

                    }
                } catch (JSONException e) {
                    // A malformed order reply in either branch only shows a toast, and the game
                    // gets no payComplete.
                    LogUtils.e(e);
                    Toast.makeText(activity, "支付失败：融合服务器下单接口数据异常!", Toast.LENGTH_SHORT).show();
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
    public void startPay(Activity activity, CommonPayInfoBean bean) {
        if (ChannelGuard.isBlocked()) return;

        PayHistoryRequest request = new PayHistoryRequest();
        request.setPayInfo(bean);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.request(activity, new ResultCallback() {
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

    @Override
    public void rebate(Activity activity, CommonRebateBean bean) {
        if (ChannelGuard.isBlocked()) return;

        RebateRequest request = new RebateRequest();
        request.setRebateInfo(bean);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.request(activity, new ResultCallback() {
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

        if (isOnline == 0) {
            SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
            dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
                    SecretCodeRequest request = new SecretCodeRequest();
                    request.setUserId(userId);
                    request.setUuid(uuid);
                    request.setSecretCode(secretCode);
                    request.request(activity, new ResultCallback() {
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
        } else {
            Toast.makeText(activity, "网游暂未开放该功能!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) return;

        FaqRequest request = new FaqRequest();
        request.setUserId(userId);
        request.setUuid(uuid);
        String url = request.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void setAccountInfo(Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) return;


        if (isOnline == 0) {
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            SecretNotifyRequest request = new SecretNotifyRequest();
            request.setUserId(userId);
            request.setUuid(uuid);
            request.setOrderId(orderId);
            request.setSecretCode(secretCode);
            request.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    // A successful notice only shows a toast; no callback reaches the game.
                    Toast.makeText(activity, "服务器已接收到CP发货通知!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onErrorMessage(String code, String message) {
                    LogUtils.e("code = " + code + ",message = " + message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "网游暂未开放该功能!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean bean) {
        this.roleBean = bean;
    }

    @Override
    public String getUserId(Activity activity) {
        if (isOnline == 0) {
            return "iapppay_1.0.8";
        } else {
            return "gamesdk-180709-0284";
        }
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

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean infoBean) {

    }

    @Override
    public void initSdk(Activity activity) {

    }

    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    @Override
    public void onOrientationChanged(Activity activity, int orientation) {
        SPUtils.put(activity, "net_host_type_key", orientation);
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
    public void setDebugMode(boolean flag) {
        if (flag) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void logEvent(Activity activity, String key) {
        if (!(sceneMap != null && sceneMap.size() > 0)) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }
        SceneBean sceneBean = sceneMap.get(key);
        if (sceneBean != null) {
            AdShowRequest request = new AdShowRequest();
            request.setUserId(userId);
            request.setUuid(uuid);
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
        } else {
            // An unknown key is logged and no request is sent.
            LogUtils.e("没找到" + key+"场景ID对应的广告");
        }
    }

    @Override
    public void showFloatWindow(Activity activity, String key, int marginLeft, int marginTop, int width, int height) {
        if (ChannelGuard.isBlocked()) return;

        if (!(sceneMap != null && sceneMap.size() > 0)) {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }

        SceneBean sceneBean = sceneMap.get(key);
        // The key must match the untrimmed cp_scene_id used when sceneMap was built.
        if (sceneBean == null) {
            Toast.makeText(activity, "播放失败，" + key + "对应的广告不存在，请联系3K技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }

        AdGetRequest request = new AdGetRequest();
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setExpand(expand);
        request.setScene(sceneBean);
        request.setRole(roleBean);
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

        // expand 1 selects Lenovo ads; any other value, including 0, falls to the 3K manager.
        if (expand == 1) {
            LogUtils.d("后台配置使用联想广告");
            // The manager keeps the activity from its first creation. Later calls only refresh the
            // setters below.
            if (lenovoAd == null) {
                lenovoAd = new LenovoAdManager(activity);
            }
            lenovoAd.setScene(sceneBean);
            lenovoAd.setUserId(userId);
            lenovoAd.setUuid(uuid);
            // expand is always 1 in this branch.
            lenovoAd.setAdSource(expand);
            lenovoAd.setRole(roleBean);
            lenovoAd.setCallBack(callBack);
            lenovoAd.setMarginLeft(marginLeft);
            lenovoAd.setMarginTop(marginTop);
            // Type "1" shows a video, "2" an interstitial and "4" a banner. Any other type shows
            // nothing after the report has been sent.
            if (sceneBean.getType().equals("1")) {
                lenovoAd.showVideo(sceneBean.getSceneId());
            } else if (sceneBean.getType().equals("2")) {
                lenovoAd.showInterstitial(sceneBean.getSceneId());
            } else if (sceneBean.getType().equals("4")) {
                lenovoAd.showBanner(sceneBean.getSceneId());
            }
        } else {
            LogUtils.d("后台配置使用3K广告");
            show3kAd(activity, sceneBean, expand, marginLeft, marginTop, width, height);
        }
    }

    private void show3kAd(Activity activity, SceneBean bean, int expand, int marginLeft, int marginTop, int width, int height) {
        // A new manager is built for every call, so the previous instance is no longer referenced
        // here and will not be destroyed in onBackPressed.
        ad3kManager = new Common3kAdManager(activity);
        ad3kManager.setScene(bean);
        ad3kManager.setUserId(userId);
        ad3kManager.setUuid(uuid);
        ad3kManager.setExpand(expand);
        ad3kManager.setCallback(callBack);
        ad3kManager.setBannerMarginLeft(marginLeft);
        ad3kManager.setBannerMarginTop(marginTop);
        ad3kManager.setBannerWidth(width);
        ad3kManager.setBannerHeight(height);
        ad3kManager.showAd();
    }

    @Override
    public void setChannelParam(Activity activity, String param) {
        Toast.makeText(activity, "暂不支持该功能!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (isOnline == 1) {
            LenovoGameApi.doQuit(activity, new IAuthResult() {
                @Override
                public void onFinished(boolean flag, String message) {
                    if (flag) {
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
    }

    @Override
    public void onStop(Activity activity) {
        if (lenovoAd != null) {
            lenovoAd.pauseBanner();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (lenovoAd != null) {
            lenovoAd.resumeBanner();
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        if (lenovoAd != null) {
            lenovoAd.destroy();
        }
        if (ad3kManager != null) {
            ad3kManager.onDestroy();
        }
    }

}
