/*
 * Connects the game's common SDK interface to Xiaomi's single-player payment SDK (HyDJ), its
 * online account and payment SDK (MiCommplatform) and the Mimo ad SDK, choosing between the two
 * Xiaomi SDKs by the is_online flag in the init reply. initApplication2 starts crash reporting and
 * HyDJ at application start. initWithCallback must run before the other calls, because it fills
 * the ids, the mode flag, the scene table and the stored callback that they all read. The game
 * hears about init through callBack.initFinish only after a login request succeeds, and most init
 * failures open a dialog whose retry restarts the whole chain. Payments, gift codes, rebates, pay
 * history, the FAQ page and ad scenes all go through requests that carry userId and commonUserId,
 * and their results return through that same callback.
 */
package com.veldeza.game.common.channels.xiaomi.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.request.AdGetRequest;
import com.veldeza.game.common.sdk.request.AdShowRequest;
import com.veldeza.game.common.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayHistoryRequest;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.util.AppConfig;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.FeePurchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiChannelSdk implements ChannelPlugin {
    /**
     * Channel-side user id. In single-player mode it is the device id cached in preferences. In
     * online mode it starts as the Mi account uid and is then replaced by the login reply's
     * user_id.
     */
    private String userId;
    /**
     * Uuid from the login reply, persisted under common_user_id_key. Before the first successful
     * login in this process it is whatever was stored earlier, or "0".
     */
    private String commonUserId;
    /**
     * Ad scenes keyed by the raw cp_scene_id text. It stays null unless ad init succeeded and the
     * reply had scene_cfg, and every ad method checks it before use.
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * The init arguments are kept so showTipDialog can re-run initWithCallback with exactly the
     * same inputs.
     */
    private CommonInitBean initBean;
    /**
     * Receives every result reported to the game: init, payment, gift code, pay history, rebate,
     * and whatever MimoAdManager reports.
     */
    private CommonSDKApiCallBack callBack;
    private Activity activity;
    /**
     * Set only by submitRoleInfo and null until then, so gift-code and ad requests made earlier
     * carry a null role.
     */
    private CommonRoleBean roleBean;
    /**
     * Created lazily by showFloatWindow, and reset to null by setChannelParam after it recycles an
     * ad.
     */
    private MimoAdManager adHelper;

    /**
     * Mode flag from the init reply: 0 selects single-player, and any other value takes the online
     * branches. It is 0 until init parses a reply, so getUserId, isLoggedIn and pay2 act as
     * single-player before then.
     */
    private int isOnline;
    /**
     * appId and appKey come from package_cfg and are used only to build MiAppInfo in online mode.
     */
    private String appId;
    private String appKey;
    /**
     * Read only inside init to decide whether to start the ad SDK.
     */
    private int adStatus;
    /**
     * Copied into every AdShowRequest and AdGetRequest and into the ad helper.
     */
    private int expand;

    @Override
    public void initSdk(Activity activity) {

    }

    @Override
    public void initApplication2(Application application) {
        // Stores "0,0" when LocationUtils returns null or an empty string, so readers of
        // location_key always find a value.
        String xmLocations = LocationUtils.getLocations(application);
        SPUtils.put(application, "location_key", TextUtils.isEmpty(xmLocations) ? "0,0" : xmLocations);

        CrashReport.initCrashReport(application.getApplicationContext());

        String xiaoMiSingleAppId = AppConfig.getString(application, "XIAO_MI_SINGLE_APP_ID");
        String xiaoMiSingleAppKey = AppConfig.getString(application, "XIAO_MI_SINGLE_APP_KEY");
        // HyDJ is initialised here only when both config values are non-empty. Otherwise this step
        // is skipped entirely.
        if (!TextUtils.isEmpty(xiaoMiSingleAppId) && !TextUtils.isEmpty(xiaoMiSingleAppKey)) {
            // Keeps the text after the first underscore, so "ab_123" gives "123" and "a_b_c" gives
            // "b_c". Without an underscore indexOf returns -1, substring(0) runs, and the whole
            // string is kept.
            String actualId = xiaoMiSingleAppId.substring(xiaoMiSingleAppId.indexOf("_") + 1);
            String actualKey = xiaoMiSingleAppKey.substring(xiaoMiSingleAppKey.indexOf("_") + 1);
            // Both outcomes are only logged. Nothing waits on this callback, and it never reaches
            // the game's callback.
            HyDJ.init(application, actualId, actualKey, new InitCallback() {
                @Override
                public void onInitCompleted() {
                    LogUtils.d("小米渠道单机SDK初始化成功!");
                }

                @Override
                public void onInitFail(String s) {
                    LogUtils.d("小米渠道单机SDK初始化失败!");
                }
            });
        }
    }


    @Override
    public void initWithCallback(final Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack) {
        this.activity = activity;
        this.initBean = initBean;
        this.callBack = callBack;
        // Every failure path below ends in showTipDialog, except three: ad init failure only logs,
        // online login code -18006 only logs, and -12 ends the process.
        new InitRequest().request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // Declared final because the ad init listener reads scene_cfg from this object
                    // later, outside this method's flow.
                    final JSONObject object = new JSONObject(message);
                    // 配置信息
                    JSONObject packageCfg = object.getJSONObject("package_cfg");
                    // getString and getInt throw JSONException when a key is missing. That lands
                    // in the catch at the end, which opens the retry dialog.
                    appId = packageCfg.getString("app_id");
                    appKey = packageCfg.getString("app_key");
                    isOnline = object.getInt("is_online"); // 是否是网游用户：0否，1是
                    adStatus = object.getInt("ad_status"); // 后台开关：0 无广告 1有广告
                    expand = object.getInt("expand");

                    // Ad setup runs only when ad_status is exactly 1. A reply without ad_cfg then
                    // fails like any other malformed reply, with the retry dialog.
                    if (adStatus == 1) {
                        JSONObject adConfig = object.getJSONObject("ad_cfg"); // 广告配置信息
                        // 渠道对应参数
                        String adAppId = adConfig.optString("app_id");
                        String adAppKey = adConfig.optString("app_key");
                        String mAppToken = adConfig.optString("app_token");
                        //初始化广告
                        MimoSdk.init(activity, adAppId, adAppKey, mAppToken, new IMimoSdkListener() {
                            @Override
                            public void onSdkInitSuccess() {
                                LogUtils.d("广告初始化成功");
                                // Without scene_cfg the map stays null, and every later ad call
                                // reports that ads are unavailable.
                                if (object.has("scene_cfg")) {
                                    try {
                                        JSONArray sceneJsonArray = object.getJSONArray("scene_cfg");
                                        // A fresh map is built on each successful ad init, so a
                                        // retried init replaces the whole table rather than
                                        // merging into it.
                                        sceneMap = new HashMap<>();
                                        // 渠道对应参数
                                        String sceneId;
                                        String cpSceneId;
                                        String type;
                                        int orientation;
                                        // A bad entry throws out of the loop. Entries parsed
                                        // before it stay in the map, and the failure is toasted. A
                                        // repeated cp_scene_id overwrites the earlier entry.
                                        for (int i = 0; i < sceneJsonArray.length(); i++) {
                                            JSONObject scene = sceneJsonArray.getJSONObject(i);
                                            cpSceneId = scene.getString("cp_scene_id");
                                            sceneId = scene.getString("scene_id");
                                            type = scene.getString("ad_type");
                                            orientation = scene.getInt("orientation");
                                            SceneBean sceneBean = new SceneBean();
                                            // The bean keeps trimmed ids, but the map key at the
                                            // put below is the untrimmed cp_scene_id. Callers must
                                            // pass the exact server text, spaces included.
                                            sceneBean.setSceneId(sceneId.trim());
                                            sceneBean.setType(type);
                                            sceneBean.setCpSceneId(cpSceneId.trim());
                                            sceneBean.setOrientation(orientation);
                                            sceneMap.put(cpSceneId, sceneBean);
                                        }
                                    } catch (JSONException e) {
                                        Toast.makeText(activity, "解析广告参数失败，联系服务端技术人员！", Toast.LENGTH_SHORT).show();
                                        LogUtils.e(e);
                                    }
                                }
                            }

                            @Override
                            public void onSdkInitFailed() {
                                LogUtils.e("小米渠道广告初始化失败");
                            }
                        });
                    }
                    // Single-player branch: identity comes from the device rather than a channel
                    // account.
                    if (isOnline == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                        // The HyDJ main-activity hook gets the activity stored by this init call.
                        HyDJ.getInstance().onMainActivityCreate(XiaomiChannelSdk.this.activity);
                        // "0" marks that no id was cached. On first run the device id is stored,
                        // so later launches send the same userId.
                        userId = (String) SPUtils.get(XiaomiChannelSdk.this.activity, "oppo_single_user_id_key", "0");
                        if (userId.equals("0")) {
                            userId = DeviceInfoUtils.getAndroidDeviceId(XiaomiChannelSdk.this.activity);
                            SPUtils.put(XiaomiChannelSdk.this.activity, "oppo_single_user_id_key", userId);
                        }
                        commonUserId = (String) SPUtils.get(XiaomiChannelSdk.this.activity, "common_user_id_key", "0");
                        // A fresh random token is generated on every init, because this branch has
                        // no channel session to send.
                        String token = UUID.randomUUID().toString();
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setUserId(userId);
                        loginRequest.setUuid(commonUserId);
                        loginRequest.setToken(token);
                        loginRequest.request(XiaomiChannelSdk.this.activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("code = " + code + ",message = " + message);
                                try {
                                    JSONObject json = new JSONObject(message);
                                    // Only uuid is taken from the reply here, so userId stays the
                                    // device id. A reply without uuid throws, and the catch opens
                                    // the retry dialog.
                                    commonUserId = json.getString("uuid");
                                    SPUtils.put(XiaomiChannelSdk.this.activity, "common_user_id_key", commonUserId);
                                    // callback
                                    JSONObject object = new JSONObject();
                                    object.put("code", code);
                                    object.put("message", "初始化成功");
                                    object.put("data", json);
                                    // The game receives {"code": code, "message": ..., "data": the
                                    // server reply as an object}. The online branch sends the same
                                    // shape.
                                    XiaomiChannelSdk.this.callBack.initFinish(object.toString());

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
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                        MiAppInfo appInfo = new MiAppInfo();
                        appInfo.setAppId(appId);
                        appInfo.setAppKey(appKey);
                        // finishInitProcess ignores errorCodeList and nextAction and always goes
                        // straight on to miLogin.
                        MiCommplatform.Init(XiaomiChannelSdk.this.activity, appInfo, new OnInitProcessListener() {
                            @Override
                            public void finishInitProcess(List<String> errorCodeList, int nextAction) {
                                MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                                    @Override
                                    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                                        switch (code) {
                                            case 0:
                                                // The Mi uid and session id become the user id and
                                                // token sent to LoginRequest.
                                                userId = miAccountInfo.getUid();
                                                commonUserId = (String) SPUtils.get(XiaomiChannelSdk.this.activity, "common_user_id_key", "0");
                                                String token = miAccountInfo.getSessionId();
                                                LoginRequest loginRequest = new LoginRequest();
                                                loginRequest.setUserId(userId);
                                                loginRequest.setUuid(commonUserId);
                                                loginRequest.setToken(token);
                                                loginRequest.request(activity, new ResultCallback() {
                                                    @Override
                                                    public void onSuccessMessage(String code, String message) {
                                                        LogUtils.d("code = " + code + ",message = " + message);
                                                        try {
                                                            JSONObject json = new JSONObject(message);
                                                            commonUserId = json.getString("uuid");
                                                            // Unlike the single-player branch, the server's
                                                            // user_id replaces the Mi uid. Every later request
                                                            // sends that value.
                                                            userId = json.getString("user_id");
                                                            SPUtils.put(activity, "common_user_id_key", commonUserId);
                                                            // callback
                                                            JSONObject object = new JSONObject();
                                                            object.put("code", code);
                                                            object.put("message", "初始化成功");
                                                            object.put("data", json);
                                                            XiaomiChannelSdk.this.callBack.initFinish(object.toString());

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
                                                break;
                                            // Only logs. This callback opens no dialog and reports
                                            // nothing to the game.
                                            case -18006:
                                                LogUtils.d("登录操作正在进行中");
                                                break;
                                            // Opens the retry dialog, which restarts init from the
                                            // config request.
                                            case -102:
                                                showTipDialog("提示", "小米渠道网游SDK登陆失败!");
                                                break;
                                            // When login is cancelled, the activity is finished
                                            // and the process is killed, so backing out of login
                                            // closes the game.
                                            case -12:
                                                LogUtils.d("取消登录");
                                                activity.finish();
                                                Process.killProcess(Process.myPid());
                                                break;
                                            // Any other code opens the retry dialog with the
                                            // numeric code appended to the message.
                                            default:
                                                LogUtils.d("登录失败");
                                                showTipDialog("提示", "小米渠道网游SDK登陆失败:" + code);
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                    }

                } catch (JSONException e) {
                    LogUtils.e(e);
                    showTipDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                showTipDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * Retry dismisses the dialog and re-runs the full initWithCallback with the stored activity,
     * initBean and callBack. That repeats the config request, the ad SDK start and the login. Each
     * new failure opens a new dialog.
     */
    private void showTipDialog(String title, String content) {
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, content);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // 失败重试
                initWithCallback(activity, initBean, callBack);
            }
        });
        dialog.show();
    }

    @Override
    public void setAccountInfo(Activity activity, String s, String s1) {

    }

    @Override
    public void login2(Activity activity) {

    }

    @Override
    public void setExtraData(final Activity activity, String giftCode) {
        GiftCodeRequest request = new GiftCodeRequest();
        // userId and commonUserId are null until init has logged in.
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setGiftCode(giftCode);
        request.setRoleInfo(roleBean);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(XiaomiChannelSdk.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callBack.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(XiaomiChannelSdk.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public void pay2(final Activity activity, final CommonPayInfoBean payInfo) {
        // When ChannelGuard reports blocked, the call returns silently with no toast or callback.
        // startPay, rebate, exit2 and showFloatWindow use the same check.
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayOrderRequest request = new PayOrderRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        request.setPayInfo(payInfo);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    if (isOnline == 0) {
                        // 单机支付
                        JSONObject json = new JSONObject(message);
                        final String orderId = json.getString("order_id");
                        final String amount = json.getString("amount");
                        final String productName = json.getString("product_name");

                        // Pay type 2 selects aliPay, 3 selects qqPay, and every other value,
                        // including unknown ones, falls to wxPay.
                        switch (payInfo.getPayType()) {
                            case 2:
                                // 支付宝支付
                                FeePurchase mFeePurchase = new FeePurchase();
                                mFeePurchase.setCpOrderId(orderId);
                                // amount is passed to HyDJ exactly as the server returned it, with
                                // no unit conversion.
                                mFeePurchase.setFeeValue(amount);
                                mFeePurchase.setDisplayName(productName);//显示计费点的名称
                                HyDJ.getInstance().aliPay(activity, mFeePurchase, new PayResultCallback() {
                                    @Override
                                    public void onError(int i, String s) {
                                        LogUtils.e("code = " + i + ", msg = " + s);
                                        // A HyDJ error is only toasted with its code. The game's
                                        // callback is not told.
                                        Toast.makeText(activity, s + ":" + i, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("order_id", orderId);
                                            // The game receives order_id, the server's order id,
                                            // and cp_order_id, the string HyDJ hands to onSuccess.
                                            json.put("cp_order_id", s);
                                            callBack.payComplete(json.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                // QQ
                                mFeePurchase = new FeePurchase();
                                mFeePurchase.setCpOrderId(orderId);
                                mFeePurchase.setFeeValue(amount);
                                mFeePurchase.setDisplayName(productName);//显示计费点的名称
                                HyDJ.getInstance().qqPay(activity, mFeePurchase, new PayResultCallback() {
                                    @Override
                                    public void onError(int i, String s) {
                                        LogUtils.e("code = " + i + ", msg = " + s);
                                        Toast.makeText(activity, s + ":" + i, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("order_id", orderId);
                                            json.put("cp_order_id", s);
                                            callBack.payComplete(json.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                });
                                break;
                            default:
                                // wx
                                mFeePurchase = new FeePurchase();
                                mFeePurchase.setCpOrderId(orderId);
                                mFeePurchase.setFeeValue(amount);
                                mFeePurchase.setDisplayName(productName);//显示计费点的名称
                                HyDJ.getInstance().wxPay(activity, mFeePurchase, new PayResultCallback() {
                                    @Override
                                    public void onError(int i, String s) {
                                        LogUtils.e("code = " + i + ", msg = " + s);
                                        Toast.makeText(activity, s + ":" + i, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("order_id", orderId);
                                            json.put("cp_order_id", s);
                                            callBack.payComplete(json.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                });
                                break;
                        }
                    } else {
                        // 网游支付
                        JSONObject json = new JSONObject(message);
                        String orderId = json.getString("order_id");
                        String callbackInfo = json.getString("callback_info");
                        // parseInt throws NumberFormatException on a non-integer amount. The
                        // catch(Exception) below turns that into the parse-error toast.
                        int amount = Integer.parseInt(json.getString("amount"));
                        MiBuyInfo gameInfo = new MiBuyInfo();
                        gameInfo.setCpOrderId(orderId);
                        // callback_info from the order reply is forwarded unchanged as the cp user
                        // info.
                        gameInfo.setCpUserInfo(callbackInfo);
                        // Integer division by 100 drops any remainder: "600" gives 6, "650" also
                        // gives 6, and "99" gives 0.
                        gameInfo.setAmount(amount / 100);// 设置RMB总价 单位为元
                        MiCommplatform.getInstance().miUniPay(activity, gameInfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(int code) {
                                // Code 0 reports only order_id to the game. -18004 toasts a
                                // cancel, and -18003 and unknown codes toast a failure. -18006
                                // does nothing.
                                switch (code) {
                                    case 0:
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put("order_id", orderId);
                                            callBack.payComplete(json.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                        break;
                                    case -18004:
                                        Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                                        break;
                                    case -18003:
                                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                        break;
                                    case -18006:
                                        break;
                                    default:
                                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                    Toast.makeText(activity, "数据解析错误，无法唤起支付收银台!", Toast.LENGTH_SHORT).show();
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
    public void startPay(final Activity activity, CommonPayInfoBean payInfo) {
        // 支付历史
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayHistoryRequest request = new PayHistoryRequest();
        request.setPayInfo(payInfo);
        request.setUserId(userId);
        request.setUuid(commonUserId);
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
    public void rebate(final Activity activity, CommonRebateBean rebateInfo) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        RebateRequest request = new RebateRequest();
        request.setRebateInfo(rebateInfo);
        request.setUserId(userId);
        request.setUuid(commonUserId);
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
    public void share2(final Activity activity, CommonShareInfoBean shareInfo) {

    }

    @Override
    public void exit2(Activity activity) {
        // 打开常见问题页面
        if (ChannelGuard.isBlocked()) {
            return;
        }
        FaqRequest request = new FaqRequest();
        request.setUserId(userId);
        request.setUuid(commonUserId);
        String url = request.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean roleInfo) {
        // Only stores the role. A MimoAdManager that already exists keeps the role it was given
        // when showFloatWindow created it.
        this.roleBean = roleInfo;
    }

    @Override
    public String getUserId(Activity activity) {
        if (isOnline == 0) {
            return "v3.1.0";
        }
        return "v3.0.0_20190311B";
    }

    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
    }

    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    @Override
    public void onActivityResult2(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void onOrientationChanged(Activity activity, int orientation) {
        SPUtils.put(activity, "net_host_type_key", orientation);//缓存网络设置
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
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {
        if (isDebug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;

            MimoSdk.setDebugOn();
            MimoSdk.setStageOn();
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void logEvent(Activity activity, String cpSceneId) {
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(cpSceneId);
            if (sceneBean != null) {
                AdShowRequest request = new AdShowRequest();
                request.setUserId(userId);
                request.setUuid(commonUserId);
                request.setExpand(expand);
                request.setScene(sceneBean);
                request.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String s, String message) {
                        LogUtils.d("场景展示打点成功");
                    }

                    @Override
                    public void onErrorMessage(String s, String message) {
                        LogUtils.e("场景展示：code = " + s + ", message = " + message);
                    }
                });
            } else {
                LogUtils.e("没找到" + cpSceneId + "场景ID对应的广告");
            }
        } else {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
        }
    }


    @Override
    public void showFloatWindow(final Activity activity, String cpSceneId, int marginLeft, int marginTop, int extra3, int extra4) {
        // 展示
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(cpSceneId);
            if (sceneBean != null) {
                if (adHelper == null) {
                    adHelper = new MimoAdManager(XiaomiChannelSdk.this.activity);
                    adHelper.setScene(sceneBean);
                    adHelper.setUserId(userId);
                    adHelper.setUuid(commonUserId);
                    adHelper.setRole(roleBean);
                    adHelper.setExpand(expand);
                    adHelper.setMarginX(marginLeft);
                    adHelper.setMarginY(marginTop);
                    adHelper.setApiCallback(callBack);
                }
                // The result of this request is only logged, and the load below starts without
                // waiting for it.
                AdGetRequest adGetRequest = new AdGetRequest();
                adGetRequest.setUserId(userId);
                adGetRequest.setUuid(commonUserId);
                adGetRequest.setExpand(expand);
                adGetRequest.setRole(roleBean);
                adGetRequest.setScene(sceneBean);
                adGetRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String s, String message) {
                        LogUtils.d("广告播放前打点成功");
                    }

                    @Override
                    public void onErrorMessage(String s, String message) {
                        LogUtils.e("广告播放前打点失败：code = " + s + ", message = " + message);
                    }
                });
                // Type "1" loads a reward video, "2" an interstitial and "4" a banner. Any other
                // type only toasts, although AdGetRequest has already been sent.
                if (sceneBean.getType().equals("1")) {
                    adHelper.loadRewardVideo(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("2")) {
                    adHelper.loadInterstitial(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("4")) {
                    adHelper.loadBanner(sceneBean.getSceneId());
                } else {
                    Toast.makeText(activity, "不存在该类型的广告，请确认后台配置场景ID是否正确!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (isOnline == 0) {
            return false;
        } else {
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    LogUtils.d("code = " + code);
                    if (code == 10001) {
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
            return true;
        }
    }

    @Override
    public void setChannelParam(Activity activity, String key) {
        // 释放对应场景的广告
        if (sceneMap != null && sceneMap.size() > 0) {
            SceneBean sceneBean = sceneMap.get(key);
            if (sceneBean != null && adHelper != null) {
                if (sceneBean.getType().equals("1")) {
                    adHelper.recycleRewardVideo();
                } else if (sceneBean.getType().equals("2")) {
                    adHelper.recycleInterstitial();
                } else if (sceneBean.getType().equals("4")) {
                    adHelper.recycleBanner();
                }
                adHelper = null;
            }
        }
    }
}
