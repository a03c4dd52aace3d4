/*
 * Connects a host game to the UC game SDK and the NGA ad SDK through the ChannelPlugin methods,
 * and sends most calls to a backend request first. initWithCallback fetches the server
 * configuration (game id, ad switch, expand value, online flag, ad and scene settings) and then
 * starts the UC SDK. The registered event receiver begins UC login when init succeeds. When login
 * succeeds, it trades the UC sid for the user id and uuid in the login response and only then
 * reports initFinish to the host. The sid, uuid, roleBean, expand, sceneMap and adManager fields
 * set along this path are read by the later pay, rebate, gift, FAQ and ad methods, so any of these
 * called before login or before submitRoleInfo send null values. A failure anywhere in the init
 * and login chain opens a retry dialog that reruns initWithCallback from the start.
 */
package com.veldeza.game.common.channels.uc.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.location.LocationUtils;
import cn.sirius.nga.NGASDK;
import cn.uc.gamesdk.UCGameSdk;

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
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UcChannelAdapter implements ChannelPlugin {
    /**
     * UC SDK instance obtained in initApplication2. Every UC call dereferences it, so if it is
     * still null, initUcSdk throws inside its try block and shows the retry dialog.
     */
    private UCGameSdk ucSdk;
    /**
     * Activity from the latest initWithCallback call, used by the retry dialog, the UC login call
     * and several toasts in later callbacks.
     */
    private Activity activity;
    /**
     * Kept together with apiCallBack so the retry dialog can replay initWithCallback with the same
     * arguments.
     */
    private CommonInitBean initBean;
    private CommonSDKApiCallBack apiCallBack;
    /**
     * Current UC event receiver. Each initUcSdk run unregisters the previous one before creating a
     * new one, so retries do not stack duplicate handlers.
     */
    private SDKEventReceiver eventReceiver;
    /**
     * Read from package_cfg.game_id in the init response and passed to the UC ParamInfo.
     */
    private int gameId;
    /**
     * Copied from the init response and forwarded unchanged to the ad show, ad get and ad manager
     * calls.
     */
    private int expand;
    /**
     * Ad setup runs only when this is 1.
     */
    private int adStatus;
    /**
     * Only logged; no other code here branches on it.
     */
    private int isOnline;
    /**
     * sid starts as the sid from UC login and is then replaced by the login response's user_id.
     * uuid is the login response's uuid, also persisted under common_user_id_key.
     */
    private String uuid, sid;
    /**
     * Set only by submitRoleInfo; gift and ad requests send whatever it holds, null before the
     * first role submission.
     */
    private CommonRoleBean roleBean;
    //广告管理类
    private NgaAdManager adManager;
    //广告场景
    private Map<String, SceneBean> sceneMap;

    /**
     * Returns a constant string; the activity argument is not used.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Returns a constant string; the activity argument is not used.
     */
    @Override
    public String getUserId(Activity activity) {
        return "net-sdk-8.0.4";
    }


    @Override
    public void initApplicationContext(Application application) {
    }

    /**
     * Stores the device location under location_key, starts Bugly crash reporting and fetches the
     * UC SDK instance that every later UC call needs.
     */
    @Override
    public void initApplication2(Application application) {
        String locations = LocationUtils.getLocations(application);
        // A null or empty location is stored as "0,0", so location_key never holds an empty value.
        if (TextUtils.isEmpty(locations)) {
            locations = "0,0";
        }
        SPUtils.put(application, "location_key", locations);
        //Bugly 异常上报
        CrashReport.initCrashReport(application.getApplicationContext());
        ucSdk = UCGameSdk.defaultSdk();
    }

    /**
     * Entry point of the init chain. The init request's response drives ad setup and UC init, and
     * any parse failure or request error opens the retry dialog, which calls this method again.
     */
    @Override
    public void initWithCallback(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack apiCallBack) {
        this.activity = activity;
        this.initBean = initBean;
        this.apiCallBack = apiCallBack;
        InitRequest request = new InitRequest();

        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // getJSONObject and getInt throw JSONException when a key is missing or not
                    // numeric. That lands in the catch below, so a missing game_id, ad_status,
                    // expand or is_online shows the retry dialog and UC is never initialised.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject packageCfg = jsonObject.getJSONObject("package_cfg");
                    gameId = packageCfg.getInt("game_id");
                    adStatus = jsonObject.getInt("ad_status");
                    expand = jsonObject.getInt("expand");
                    isOnline = jsonObject.getInt("is_online");
                    if (isOnline == 0) {
                        LogUtils.d("后台配置游戏类型开关为：单机模式");
                    } else {
                        LogUtils.d("后台配置游戏类型开关为：网游模式");
                    }
                    // Ads are set up only when ad_status is 1 and ad_cfg is present; otherwise
                    // adManager and sceneMap stay as they were, null on a first run.
                    if (adStatus == 1) {
                        if(jsonObject.has("ad_cfg")){
                            JSONObject adCfg = jsonObject.getJSONObject("ad_cfg");
                            String appID = adCfg.optString("app_id"); //应用ID
                            // The scene table is built only in this callback's success branch, so
                            // if ad init fails, sceneMap stays null and logEvent, showFloatWindow
                            // and setChannelParam all take their empty-map branch.
                            adManager = new NgaAdManager(activity, appID, new NGASDK.InitCallback() {
                                @Override
                                public void success() {
                                    LogUtils.d("广告初始化成功");
                                    if(jsonObject.has("scene_cfg")){
                                        try {
                                            JSONArray sceneCfg = jsonObject.getJSONArray("scene_cfg");
                                            // A fresh map replaces the old one. Keys are
                                            // cp_scene_id, so two entries with the same
                                            // cp_scene_id leave only the later one. A missing
                                            // field throws and stops the loop, keeping the entries
                                            // already added.
                                            sceneMap = new HashMap<>();
                                            for(int i=0; i<sceneCfg.length(); i++){
                                                JSONObject sceneObject = sceneCfg.getJSONObject(i);
                                                String cpSceneId = sceneObject.getString("cp_scene_id");
                                                String sceneId = sceneObject.getString("scene_id");
                                                String adType = sceneObject.getString("ad_type");
                                                SceneBean sceneBean = new SceneBean();
                                                sceneBean.setSceneId(sceneId);
                                                sceneBean.setType(adType);
                                                sceneBean.setCpSceneId(cpSceneId);
                                                sceneMap.put(cpSceneId, sceneBean);
                                            }
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                }

                                @Override
                                public void fail(Throwable throwable) {
                                    LogUtils.e("" + throwable.getMessage());
                                }
                            });
                        }
                    }
                    // UC init runs here whether or not ad setup was attempted or succeeded, since
                    // neither the ad switch nor the ad init callbacks gate it.
                    initUcSdk(activity, UcChannelAdapter.this.initBean);
                } catch (JSONException e) {
                    LogUtils.e(e);
                    showErrorDialog("", "");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                showErrorDialog("", "" + message);
            }
        });
    }

    /**
     * Shows a retry dialog whose button dismisses it and reruns the whole initWithCallback chain
     * (init request, UC init and login), not just the step that failed. It reads the saved
     * activity, initBean and apiCallBack, so initWithCallback must have run first.
     */
    private void showErrorDialog(String title, String message) {
        RetryTipsDialog customDialog = new RetryTipsDialog(activity, title, message);
        customDialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                initWithCallback(activity, initBean, apiCallBack);
            }
        });
        customDialog.show();
    }

    /**
     * Swaps in a new event receiver, builds the UC game parameters from gameId and the init bean's
     * orientation, and starts UC init. Any exception, including a null ucSdk, opens the retry
     * dialog.
     */
    private void initUcSdk(final Activity activity, final CommonInitBean initBean) {
        try {
            // Without this, a retry would leave the old receiver registered, and a single UC event
            // could start login or call initFinish twice.
            if (this.ucSdk != null && this.eventReceiver != null) {
                this.ucSdk.unregisterSDKEventReceiver(this.eventReceiver);
            }
            eventReceiver = new SDKEventReceiver() {
                // Each handler is matched to a UC event by the number in @Subscribe, so that
                // number, not the method name, decides when it runs.
                @Subscribe(event = 1)
                private void onInitSucc() {
                    LogUtils.d("init success");
                    try {
                        // Login starts as soon as init succeeds, with null params; its outcome
                        // returns as event 4 or 5 on this same receiver.
                        UCGameSdk.defaultSdk().login(UcChannelAdapter.this.activity, null);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }

                @Subscribe(event = 2)
                private void onInitFailed(String msg) {
                    final String message = "" + msg;
                    LogUtils.e(message);
                    // Posted to the UI thread because the dialog is a view and must be shown
                    // there, while this event handler may run on another thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog("", message);
                        }
                    });
                }

                @Subscribe(event = 4)
                private void onLoginSucc(String sid) {
                    LogUtils.d("login success");
                    UcChannelAdapter.this.sid = sid;
                    // uuid saved by an earlier login, or "0" on the first login on this device.
                    UcChannelAdapter.this.uuid = (String) SPUtils.get(UcChannelAdapter.this.activity, "common_user_id_key", "0");
                    // A new random UUID is sent as the token on every login.
                    String nonce = UUID.randomUUID().toString();
                    final LoginRequest request = new LoginRequest();
                    request.setUserId(UcChannelAdapter.this.sid);
                    request.setUuid(UcChannelAdapter.this.uuid);
                    request.setToken(nonce);
                    request.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            try {
                                final JSONObject object = new JSONObject(message);
                                // The response's uuid and user_id overwrite both fields, so all
                                // later requests use these values and not the raw UC sid.
                                // Persisting uuid means the next login sends it instead of "0".
                                UcChannelAdapter.this.uuid = object.getString("uuid");
                                UcChannelAdapter.this.sid = object.getString("user_id");
                                SPUtils.put(activity, "common_user_id_key", UcChannelAdapter.this.uuid);
                                // The host receives the login result wrapped as {"code": <code>,
                                // "message": ..., "data": <response object>} through initFinish,
                                // not through a separate login callback.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", code);
                                jsonObject.put("message", "");
                                jsonObject.put("data", object);
                                UcChannelAdapter.this.apiCallBack.initFinish(jsonObject.toString());
                            } catch (Exception e) {
                                LogUtils.e(e);
                                // Any parse error, such as a missing uuid or user_id, restarts the
                                // whole chain through the dialog.
                                showErrorDialog("", "");
                            }

                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            showErrorDialog("", "" + message);
                        }
                    });
                }

                @Subscribe(event = 5)
                private void onLoginFailed(String msg) {
                    final String message = "" + msg;
                    LogUtils.e(message);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog("", message);
                        }
                    });
                }

                @Subscribe(event = 7)
                private void onCreateOrderSucc(OrderInfo orderInfo) {
                    if (orderInfo != null) {
                        LogUtils.d("create order success >>> " + (orderInfo.getOrderAmount() + ","
                                + orderInfo.getOrderId() + "," + orderInfo.getPayWay()));
                    } else {
                        LogUtils.d("create order success but order info is null.");
                    }
                }

                @Subscribe(event = 8)
                private void onPayUserExit(OrderInfo orderInfo) {
                    if (orderInfo != null) {
                        LogUtils.d("exit pay >>> " + (orderInfo.getOrderAmount() + "," + orderInfo.getOrderId()
                                + "," + orderInfo.getPayWay()));
                    } else {
                        LogUtils.d("exit pay but order info is null.");
                    }
                }

                @Subscribe(event = 15)
                private void onExit(String msg) {
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };
            // Registered before initSdk so the init result events (1 and 2) reach this receiver.
            this.ucSdk.registerSDKEventReceiver(eventReceiver);

            ParamInfo gameParamInfo = new ParamInfo();
            gameParamInfo.setGameId(gameId);

            // Orientation 1 maps to portrait; every other value maps to landscape.
            if (initBean.getOrientation() == 1) {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            } else {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            }

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);

            // The result is not returned; it comes back as event 1 or 2 on the receiver registered
            // above.
            ucSdk.initSdk(activity, sdkParams);
        } catch (Exception e) {
            LogUtils.e(e);
            showErrorDialog("", "");
        }
    }

    /**
     * Returns the uuid persisted by login, or "0" if no login has stored one.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
    }

    /**
     * Redeems giftCode with the current role, sid and uuid. On success, the raw response goes to
     * exchangeGift; on failure, only a toast with the error message is shown.
     */
    @Override
    public void setExtraData(Activity activity, String giftCode) {
        GiftCodeRequest request = new GiftCodeRequest();
        request.setRoleInfo(this.roleBean);
        request.setUserId(this.sid);
        request.setUuid(this.uuid);
        request.setGiftCode(giftCode);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(UcChannelAdapter.this.activity, "", Toast.LENGTH_SHORT).show();
                UcChannelAdapter.this.apiCallBack.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(UcChannelAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing while ChannelGuard.isBlocked() is true. Otherwise it creates an order through
     * PayOrderRequest, then passes the signed fields from the response to UC pay. Any missing
     * field throws and only shows a toast.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean infoBean) {
        if (!ChannelGuard.isBlocked()) {
            PayOrderRequest payOrderRequest = new PayOrderRequest();
            payOrderRequest.setUserId(this.sid);
            payOrderRequest.setUuid(this.uuid);
            payOrderRequest.setPayInfo(infoBean);
            payOrderRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        jsonObject = jsonObject.getJSONObject("");
                        String accountId = jsonObject.getString("accountId");
                        String sign = jsonObject.getString("SIGN");
                        String signType = jsonObject.getString("SIGN_TYPE");
                        String notifyUrl = jsonObject.getString("notifyUrl");
                        String gameOrderId = jsonObject.getString("");
                        String callbackInfo = jsonObject.getString("callbackInfo");
                        String amount = jsonObject.getString("amount");
                        // Copies the server fields onto the parameter names handed to UC pay,
                        // renaming SIGN to sign and SIGN_TYPE to signType, while the other keys
                        // keep their names.
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("callbackInfo", callbackInfo);
                        paramMap.put("notifyUrl", notifyUrl);
                        paramMap.put("amount", amount);
                        paramMap.put("", gameOrderId);
                        paramMap.put("accountId", accountId);
                        paramMap.put("signType", signType);
                        paramMap.put("sign", sign);
                        SDKParams sdkParams = new SDKParams();
                        sdkParams.putAll(paramMap);
                        // After this call, the receiver's order events (7 and 8) only log, so no
                        // pay result reaches apiCallBack from this class.
                        UcChannelAdapter.this.ucSdk.pay(activity, sdkParams);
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
    }

    /**
     * Despite its name, this starts no payment: it queries payment history and hands the raw
     * response to payHistory. It is skipped while ChannelGuard.isBlocked() is true.
     */
    @Override
    public void startPay(final Activity activity, CommonPayInfoBean infoBean) {
        if (!ChannelGuard.isBlocked()) {
            PayHistoryRequest historyRequest = new PayHistoryRequest();
            historyRequest.setPayInfo(infoBean);
            historyRequest.setUserId(this.sid);
            historyRequest.setUuid(this.uuid);
            historyRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    UcChannelAdapter.this.apiCallBack.payHistory(message);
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
     * Sends the rebate info with the current sid and uuid and hands the raw response to
     * rebateComplete. It is skipped while blocked.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean infoBean) {
        if (!ChannelGuard.isBlocked()) {
            RebateRequest rebateRequest = new RebateRequest();
            rebateRequest.setRebateInfo(infoBean);
            rebateRequest.setUserId(this.sid);
            rebateRequest.setUuid(this.uuid);
            rebateRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    UcChannelAdapter.this.apiCallBack.rebateComplete(message);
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
     * Opens CommonFAQSActivity with the URL that FaqRequest builds from sid and uuid, passed in
     * the "url" extra. It is skipped while blocked.
     */
    @Override
    public void exit2(Activity activity) {
        if (!ChannelGuard.isBlocked()) {
            FaqRequest faqRequest = new FaqRequest();
            faqRequest.setUserId(this.sid);
            faqRequest.setUuid(this.uuid);
            String url = faqRequest.buildFaqUrl(activity);
            Intent intent = new Intent(activity, CommonFAQSActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * No-op; UC init is started from initWithCallback's success path instead.
     */
    @Override
    public void initSdk(Activity activity) {
    }

    /**
     * Asks the UC SDK to exit unless blocked, and returns true in every case, whatever the login
     * state.
     */
    @Override
    public boolean isLoggedIn(Activity activity) {
        if (!ChannelGuard.isBlocked()) {
            try {
                this.ucSdk.exit(activity, new SDKParams());
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return true;
    }


    /**
     * No-op; UC login is started by the receiver's init-success handler.
     */
    @Override
    public void login2(Activity activity) {
    }

    /**
     * Unregisters the UC receiver, so UC events after this point, the exit event included, are no
     * longer handled here. It also releases the video ad if ads were set up.
     */
    @Override
    public void onBackPressed(Activity activity) {
        if (this.eventReceiver != null) {
            this.ucSdk.unregisterSDKEventReceiver(this.eventReceiver);
        }
        if (this.adManager != null) {
            this.adManager.destroyVideoAd();
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfoBean) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Stores roleBean for later gift and ad requests, reports the role login, and then forwards
     * the role to UC, using the response's reg_time as the creation time. While blocked, even
     * roleBean is left unchanged.
     */
    @Override
    public void submitRoleInfo(final Activity activity, CommonRoleBean roleBean) {
        if (!ChannelGuard.isBlocked()) {
            this.roleBean = roleBean;
            RoleLoginRequest loginRequest = new RoleLoginRequest();
            loginRequest.setRoleInfo(this.roleBean);
            loginRequest.setUserId(this.sid);
            loginRequest.setUuid(this.uuid);
            loginRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("角色登录打点成功 : code = " + code + ",message = " + message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // A missing reg_time throws, so the UC role submission is skipped and the
                        // error is only logged.
                        String regTime = jsonObject.getString("reg_time");
                        // The values below are read from the roleBean field, not from the
                        // argument, so another submitRoleInfo call made before this response
                        // arrives changes what is submitted.
                        SDKParams params = new SDKParams();
                        //角色ID
                        params.put("roleId", UcChannelAdapter.this.roleBean.getRoleId());
                        //角色名称
                        params.put("roleName", UcChannelAdapter.this.roleBean.getRoleName());
                        //角色的等级
                        params.put("roleLevel", UcChannelAdapter.this.roleBean.getRoleLevel());
                        //角色创建时间
                        params.put("roleCTime", regTime);
                        //角色所属游戏区服ID
                        params.put("zoneId", UcChannelAdapter.this.roleBean.getServerId());
                        //角色所属游戏区服名称
                        params.put("zoneName", UcChannelAdapter.this.roleBean.getServerName());
                        UcChannelAdapter.this.ucSdk.submitRoleData(activity, params);
                    } catch (Exception e) {
                        LogUtils.e(e);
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
    public void onOrientationChanged(Activity activity, int hostType) {
        // Only stores hostType under net_host_type_key; the orientation itself is not handled
        // here.
        SPUtils.put(activity, "net_host_type_key", hostType);
    }

    @Override
    public void setAccountInfo(Activity activity, String key, String params) {
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Sets LogUtils.LOG_ON to isDebug and useEncypt to its opposite.
     */
    @Override
    public void setDebugMode(boolean isDebug) {
        if (isDebug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Reports that the ad scene for cpSceneId was shown, sending the current user, role and expand
     * value. Unknown scene ids, or an empty or missing scene table, are only logged.
     */
    @Override
    public void logEvent(Activity activity, String cpSceneId) {
        if(sceneMap!=null && sceneMap.size()>0){
            SceneBean sceneBean =sceneMap.get(cpSceneId);
            if(sceneBean !=null){
                AdShowRequest showRequest = new AdShowRequest();
                showRequest.setUserId(sid);
                showRequest.setRole(roleBean);
                showRequest.setUuid(uuid);
                showRequest.setExpand(expand);
                showRequest.setScene(sceneBean);
                // The result is only logged and is not passed on to the host.
                showRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("场景展示打点成功");
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e(""+code+", message = "+message);
                    }
                });
            } else {
                LogUtils.e(""+cpSceneId+"场景ID对应的广告");
            }
        } else {
            LogUtils.e("");
        }
    }

    @Override
    public void showFloatWindow(Activity activity, String cpSceneId, int offsetX, int offsetY, int adWidth, int adHeight) {
        // Looks up the scene, loads its settings onto the single shared adManager, sends a
        // pre-play report and loads the ad. Each call overwrites the settings the previous call
        // left on the manager.
        if(sceneMap!=null && sceneMap.size()>0){
            SceneBean sceneBean =sceneMap.get(cpSceneId);
            if(sceneBean !=null){
                // sceneMap is filled only from adManager's init success callback, so adManager has
                // already been created by the time this branch runs.
                adManager.setScene(sceneBean);
                adManager.setUserId(sid);
                adManager.setCommonUserId(uuid);
                adManager.setExpand(expand);
                adManager.setRoleBean(roleBean);
                adManager.setApiCallback(apiCallBack);
                adManager.setOffsetX(offsetX);
                adManager.setOffsetY(offsetY);
                AdGetRequest getRequest = new AdGetRequest();
                getRequest.setUserId(sid);
                getRequest.setUuid(uuid);
                getRequest.setRole(roleBean);
                getRequest.setExpand(expand);
                getRequest.setScene(sceneBean);
                // The ad load below starts without waiting for this report, and the report's
                // outcome is only logged.
                getRequest.requestRaw(activity, new ResultCallback() {
                    @Override
                    public void onSuccessMessage(String code, String message) {
                        LogUtils.d("广告播放前打点成功");
                    }

                    @Override
                    public void onErrorMessage(String code, String message) {
                        LogUtils.e(""+code+", message = "+message);
                    }
                });
                // The type comes from ad_type. For example, a scene with ad_type "1" calls
                // loadVideoAd with its scene_id, while "2" loads an insert ad, "4" a banner, and
                // any other value a general ad.
                if(sceneBean.getType().equals("1")){
                    adManager.loadVideoAd(sceneBean.getSceneId());
                } else if(sceneBean.getType().equals("2")){
                    adManager.loadInsertAd(sceneBean.getSceneId());
                } else if(sceneBean.getType().equals("4")){
                    adManager.loadBannerAd(sceneBean.getSceneId());
                } else {
                    adManager.loadGeneralAd(sceneBean.getSceneId());
                }
            } else {
                Toast.makeText(activity, ""+cpSceneId+"对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the ad shown for cpSceneId: type "2" closes the insert ad, "4" the banner, and
     * anything else, "1" included, calls closeGeneralAd. Unknown scenes, or a missing adManager,
     * do nothing.
     */
    @Override
    public void setChannelParam(Activity activity, String cpSceneId) {
        if(sceneMap!=null && sceneMap.size()>0){
            SceneBean sceneBean =sceneMap.get(cpSceneId);
            if(sceneBean !=null){
                if(adManager!=null) {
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
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent result) {

    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {

    }
}
