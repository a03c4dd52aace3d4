/*
 * Connects the Baidu game SDK and the DuoKu ad SDK to the ChannelPlugin interface used by the
 * common game layer. Startup runs in a fixed order. initApplication2 prepares the SDKs for the
 * whole application. initWithCallback then fetches config from the fusion server, and that config
 * (app key and id, online switch, ad switch, scenes) feeds initBaiduSdk. A successful Baidu init
 * triggers login, which trades the Baidu identity for a fusion uuid and reports it through
 * CommonSDKApiCallBack. The fields channelUserId, commonUserId, roleBean, expand and currentScene
 * are filled by these steps and copied into every later server request. Ad display finds a scene
 * by its cp scene id, sends a pre-play report, picks an SDK call by scene type and maps each ad
 * callback to a report request.
 */
package com.veldeza.game.common.channels.baidu.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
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
import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the session state shared by all asynchronous callbacks below. Each callback
 * reads the fields as they are when it runs, not as they were when its request was sent.
 */
public class BaiduChannelSdk implements ChannelPlugin {

    // 百度账号系统appKey
    private String appKey;
    // 百度账号系统appID
    private int appId;
    // 初始化接口返回的单机/联网渠道开关
    private int isOnline;

    /**
     * Read from the init response's expand key and forwarded unchanged in every ad report request.
     */
    private int expand;
    /**
     * The activity stored by initWithCallback. login, showDialog, the banner layout and the report
     * requests use it even when a method receives a different activity argument.
     */
    private Activity activity;
    /**
     * Receives every result sent to the game layer: initFinish, changeAccount, payComplete,
     * payHistory, rebateComplete, exchangeGift and adAwardSuccess. It stays null until
     * initWithCallback runs.
     */
    private CommonSDKApiCallBack callback;
    // 玩家id(第三方id)
    private String channelUserId;
    // 玩家id(融合id)
    private String commonUserId;
    // 角色信息
    private CommonRoleBean roleBean;

    /**
     * Kept so the retry dialog can call initWithCallback again with the same arguments.
     */
    private CommonInitBean initBean;
    /**
     * Rebuilt from each successful order response in pay2, replacing the data of the previous
     * order.
     */
    private CommonPayValidateBean payValidateBean;

    /**
     * While this reports polling, pay2 refuses to place a new order. When it is null, pay2 skips
     * the check.
     */
    private OrderChecker orderChecker;
    private boolean debugMode;

    /**
     * Filled together with payCallbackTimes from pay_callback_rule.times during init. After a
     * successful parse it equals the list size.
     */
    private int payCallbackCount;
    /**
     * Holds the integer entries of pay_callback_rule.times in server order.
     */
    private List<Integer> payCallbackTimes;

    /**
     * A value of 1 turns on ad SDK init and scene parsing. Any other value leaves scenes null, so
     * every ad method takes its failure branch.
     */
    private int adStatus;
    /**
     * Maps each cp_scene_id to its scene. It is null before init and when ads are switched off. If
     * two entries share a cp_scene_id, the later one wins.
     */
    private Map<String, SceneBean> scenes;
    // 播放广告需要的数据
    private SceneBean currentScene;
    /**
     * Set only by the DuoKu init listener. showFloatWindow refuses to play any ad while it is
     * false.
     */
    private boolean adInitialized;
    /**
     * Wraps bannerFrame and is what gets attached to the content view. Both are created once and
     * reused for every banner.
     */
    private RelativeLayout bannerContainer;
    /**
     * The frame that DuoKuAdSDK draws the banner into and later hides.
     */
    private FrameLayout bannerFrame;
    /**
     * The activity's android.R.id.content view, looked up again on every showBanner call.
     */
    private ViewGroup contentView;
    /**
     * Starts true, so the first banner that shows successfully reports a watch.
     */
    private boolean bannerWatchPending = true;


    /**
     * Runs at application level, before any activity exists. It gets the ad SDK, the Baidu SDK,
     * the saved location and crash reporting ready ahead of initWithCallback.
     */
    @Override
    public void initApplication2(Application application) {
        // A null or empty location is replaced by "0,0", so the stored location_key preference
        // always holds a value.
        String locations = LocationUtils.getLocations(application);
        if (TextUtils.isEmpty(locations)) {
            locations = "0,0";
        }

        // The ad SDK gets its application context before online mode and debug logging are set on
        // the same instance.
        DuoKuAdSDK.getInstance().initApplication(application);
        DuoKuAdSDK.getInstance().setOnline(true, application);
        DuoKuAdSDK.getInstance().setDebug(true);

        // Application-level Baidu setup. The full init with app key and id happens later in
        // initBaiduSdk, once the server config has arrived.
        BDGameSDK.initApplication(application);
        SPUtils.put(application, "location_key", locations);

        // Crash reporting is started with the application context, not an activity, so it does not
        // hold a reference to any one screen.
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    @Override
    public void initApplicationContext(Application application) {

    }

    /**
     * Stores activity, callback and initBean before the request so that retry dialogs and later
     * callbacks can reach them. If any required key (package_cfg, pay_callback_rule, is_online,
     * ad_status, expand) is missing, getJSONObject or getInt throws JSONException. That skips
     * initBaiduSdk and shows the retry dialog.
     */
    @Override
    public void initWithCallback(final Activity activity, CommonInitBean initBean, CommonSDKApiCallBack commonSDKApiCallBack) {
        this.activity = activity;
        this.callback = commonSDKApiCallBack;
        this.initBean = initBean;
        // The first server call of startup. Everything else in the init chain happens inside its
        // success callback.
        InitRequest request = new InitRequest();
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("初始化结果 code = " + code + ",message = " + message);

                // The Baidu keys must be parsed before initBaiduSdk, because that method reads
                // appKey and appId from the fields.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject packageConfig = jsonObject.getJSONObject("package_cfg");
                    appKey = packageConfig.getString("app_key");
                    appId = packageConfig.getInt("app_id");

                    // Each element of times must be an integer, or getInt throws and the whole
                    // init goes to the retry dialog.
                    JSONObject payCallbackRule = jsonObject.getJSONObject("pay_callback_rule");
                    JSONArray times = payCallbackRule.getJSONArray("times");
                    payCallbackTimes = new ArrayList<>();
                    // The count and the list are rebuilt on every init. A retry therefore replaces
                    // earlier values instead of appending to them.
                    payCallbackCount = times.length();
                    for (int i = 0; i < times.length(); i++) {
                        int time = times.getInt(i);
                        payCallbackTimes.add(time);
                    }

                    // An is_online value of 0 opens the secret-code paths in logout and
                    // setAccountInfo. Any other value makes both of them show a toast instead.
                    isOnline = jsonObject.getInt("is_online");
                    adStatus = jsonObject.getInt("ad_status");
                    expand = jsonObject.getInt("expand");

                    // Baidu init is requested before the ad config is parsed. Its result arrives
                    // asynchronously, so login may start while the scenes below are still being
                    // registered.
                    initBaiduSdk(activity);

                    // Ad init and the scene map are both gated on ad_status being exactly 1.
                    if (adStatus == 1) {
                        initAd(activity);

                        // optJSONArray returns null when scene_cfg is missing. That case is
                        // treated as an empty list, so no scenes are registered.
                        JSONArray sceneJsonArry = jsonObject.optJSONArray("scene_cfg");
                        if (sceneJsonArry == null) {
                            sceneJsonArry = new JSONArray();
                        }
                        // A new map is built on every init, so a retry drops scenes that the new
                        // response no longer lists.
                        scenes = new HashMap<>();
                        for (int i = 0; i < sceneJsonArry.length(); i++) {
                            JSONObject sceneJson = sceneJsonArry.getJSONObject(i);
                            SceneBean bean = new SceneBean();
                            // optString returns an empty string for a missing key. A scene with
                            // missing fields is still registered, not rejected.
                            String sceneId = sceneJson.optString("scene_id");
                            String type = sceneJson.optString("ad_type");
                            String cpSceneId = sceneJson.optString("cp_scene_id");
                            bean.setSceneId(sceneId);
                            bean.setType(type);
                            bean.setCpSceneId(cpSceneId);
                            // Keyed by the game-side cp_scene_id because showFloatWindow and
                            // logEvent look scenes up by that id.
                            scenes.put(cpSceneId, bean);
                        }
                    } else {
                        LogUtils.d("后台广告开关为关闭状态");
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    showDialog("提示", "数据解析异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                // A failed config request opens the retry dialog, and its button reruns this whole
                // method.
                LogUtils.e("初始化失败code = " + code + ",message = " + message);
                showDialog("提示", "融合服务器初始化接口：" + message);
            }
        });
    }

    /**
     * Starts the ad SDK. Until the listener fires, adInitialized stays false and showFloatWindow
     * rejects requests.
     */
    private void initAd(Activity activity) {
        InitListener listener = new InitListener() {

            @Override
            public void onBack(int status, String reason) {
                if (status == 0) {
                    LogUtils.d("百度广告SDK初始化成功");
                    adInitialized = true;
                } else {
                    LogUtils.d("百度广告SDK初始化失败");
                    adInitialized = false;
                }
            }
        };
        // Init is asynchronous. Only the listener's status, 0 for success and anything else for
        // failure, decides adInitialized.
        DuoKuAdSDK.getInstance().init(activity, listener);
    }

    /**
     * Builds the Baidu settings from the server-provided key and id plus the current screen
     * orientation, then starts init. The account-switch and session listeners are registered
     * straight after init is called, without waiting for its response.
     */
    private void initBaiduSdk(final Activity activity) {
        LogUtils.d("初始化百度 SDK");
        // Only ORIENTATION_PORTRAIT maps to portrait. Landscape and an undefined orientation both
        // map to LANDSCAPE.
        int orientation = activity.getResources().getConfiguration().orientation;
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppKey(appKey);
        mBDGameSDKSetting.setAppID(appId);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        } else {
            mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        }

        // The response arrives later. Everything from login onward hangs off this callback.
        BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                LogUtils.d("百度SDK初始化结果: code: " + resultCode + "\tresult: " + resultDesc);
                // Login starts only after Baidu init reports 0. On any other code the retry
                // dialog is shown.
                if (resultCode == 0) {
                    login(false);
                    // 获取公告
                    BDGameSDK.getAnnouncementInfo(activity);
                } else {
                    showDialog("提示", "resultCode = " + resultCode + ",resultDesc = " + resultDesc);
                }
            }
        });

        // Both listeners are registered on every init, including retries, so the latest
        // registration is the one the SDK holds.
        registerAccountSwitch(activity);
        registerSessionListener();
    }

    /**
     * When the Baidu session becomes invalid and the SDK returns 0, login(false) runs again. The
     * fusion result then goes to initFinish, not changeAccount.
     */
    private void registerSessionListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                    login(false);
                } else {
                    showDialog("提示", "resultCode = " + resultCode + ",resultDesc = " + resultDesc);
                }
            }
        });
    }

    /**
     * Reacts to an account change from the Baidu floating window. Code 0 logs in again with
     * isChangeAccount true, so the fusion result goes to callback.changeAccount.
     */
    private void registerAccountSwitch(final Activity activity) {
        BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                LogUtils.d("百度账号切换: " + resultCode + "\tresult: " + resultDesc);
                switch (resultCode) {
                    case 0:
                        login(true);
                        break;
                    // Code -20 means the player cancelled. It opens the retry dialog, which
                    // restarts the full init.
                    case -20:
                        showDialog("提示", "取消登录");
                        break;
                    // Code -21 and any unrecognised code share the failure dialog.
                    case -21:
                    default:
                        showDialog("提示", "登录失败");
                        break;
                }
            }
        });
    }

    /**
     * Logs in to Baidu, picks the channel user id, then exchanges it with the fusion server for a
     * uuid. isChangeAccount only selects which callback receives the result, changeAccount or
     * initFinish. The payload is the same apart from its message.
     */
    private void login(final boolean isChangeAccount) {
        BDGameSDK.login(activity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                LogUtils.d("百度SDK登录结果: code: " + resultCode + "\tresult: " + resultDesc);
                switch (resultCode) {
                    case 0:
                        // The floating window is shown only after a successful login.
                        BDGameSDK.showFloatView(activity);

                        // The token is sent to the fusion server along with the user id, and both
                        // are read only on result code 0.
                        String loginAccessToken = BDGameSDK.getLoginAccessToken();
                        String loginUid = BDGameSDK.getLoginUid();
                        String userId = "";
                        // An empty Baidu uid means a guest session. The guest id is taken from
                        // prefs first and then from the Android device id, and is stored back so
                        // it stays stable across launches. Its default is the current channelUserId,
                        // which is null on first run.
                        if (TextUtils.isEmpty(loginUid)) {
                            // If the stored preference is missing, it falls back to the current
                            // channelUserId. If that is empty too, the device id below is used.
                            userId = (String) SPUtils.get(activity, "bd_guest_user_id_key", channelUserId);
                            if (TextUtils.isEmpty(userId)) {
                                userId = DeviceInfoUtils.getAndroidDeviceId(activity);
                            }
                            SPUtils.put(activity, "bd_guest_user_id_key", userId);
                            // Set before the fusion request, so requests made while it is in
                            // flight already carry the new user id.
                            channelUserId = userId;
                        } else {
                            userId = loginUid;
                            channelUserId = userId;
                        }
                        LogUtils.d("第三方UID: " + userId);

                        // "0" is sent as the uuid when no fusion id has been stored yet. The
                        // server's answer replaces it and is saved under common_user_id_key.
                        commonUserId = (String) SPUtils.get(activity, "common_user_id_key", "0");
                        // uuid is "0" on first run, or whatever the last successful login saved.
                        LoginRequest commonLoginRequest = new LoginRequest();
                        commonLoginRequest.setUserId(userId);
                        commonLoginRequest.setUuid(commonUserId);
                        commonLoginRequest.setToken(loginAccessToken);
                        commonLoginRequest.request(activity, new ResultCallback() {
                            @Override
                            public void onSuccessMessage(String code, String message) {
                                LogUtils.d("融合登录结果code = " + code + ",message = " + message);
                                try {
                                    // A response without a uuid throws and ends in the retry
                                    // dialog. An exception thrown by the game-side callback is
                                    // also caught here and shows the same dialog.
                                    JSONObject jsonObject = new JSONObject(message);
                                    commonUserId = jsonObject.getString("uuid");
                                    SPUtils.put(activity, "common_user_id_key", commonUserId);
                                    // The payload sent to the game is {"code", "data", "message"},
                                    // where data is the server's whole response object, including
                                    // uuid.
                                    JSONObject object = new JSONObject();
                                    object.put("code", code);
                                    object.put("data", jsonObject);

                                    if (isChangeAccount) {
                                        object.put("message", "登录成功");
                                        callback.changeAccount(object.toString());
                                    } else {
                                        object.put("message", "初始化成功");
                                        callback.initFinish(object.toString());
                                    }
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
                        break;
                    // Code -21 is a channel login failure. Every other non-zero code is treated as
                    // a player cancel.
                    case -21:
                        showDialog("提示", "渠道登录失败");
                        break;
                    default:
                        showDialog("提示", "用户取消登录");
                        break;
                }
            }
        });
    }

    /**
     * Every failure dialog in the init and login chain uses this method. Retry dismisses it and
     * reruns initWithCallback from the config request, not just the step that failed.
     */
    private void showDialog(String title, String message) {
        final RetryTipsDialog dialog = new RetryTipsDialog(activity, title, message);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reuses the stored activity, initBean and callback, so it repeats the original
                // init exactly.
                initWithCallback(activity, initBean, callback);
            }
        });
        dialog.show();
    }

    @Override
    public void initSdk(Activity activity) {
    }

    @Override
    public void login2(Activity activity) {
    }

    /**
     * In offline mode (isOnline 0), it asks for a code in SupplyOrderDialog and redeems it through
     * SecretCodeRequest. The server message goes to callback.payComplete. In any other mode it
     * only shows a toast.
     */
    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // isOnline keeps its default of 0 until the init response is parsed, so this branch is
        // also taken before init completes.
        if (isOnline == 0) {
            SupplyOrderDialog secretCodeDialog = new SupplyOrderDialog(activity);
            secretCodeDialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String secretCode) {
                    SecretCodeRequest codeRequest = new SecretCodeRequest();
                    codeRequest.setUserId(channelUserId);
                    codeRequest.setUuid(commonUserId);
                    codeRequest.setSecretCode(secretCode);
                    codeRequest.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            // The raw server message is passed to the game as is. Redemption
                            // errors only appear as a toast.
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
            secretCodeDialog.show();
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an FAQ URL from the current user ids and the last submitted role, then opens it in
     * CommonFAQSActivity under the extra key "url".
     */
    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        FaqRequest request = new FaqRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setRole(roleBean);
        // roleBean is whatever submitRoleInfo last stored, or null if no role has been submitted
        // yet.
        String url = request.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Starts the Baidu exit flow and returns true in every case, including when ChannelGuard
     * blocks it. The activity is finished only if the SDK calls onGameExit.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return true;
        }
        BDGameSDK.gameExit(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                activity.finish();
            }
        });
        // The return value is fixed at true and does not reflect the result of the exit dialog.
        return true;
    }


    /**
     * Places an order with the fusion server, stores the returned order data in payValidateBean,
     * then hands the order to Baidu payment. The Baidu pay result is only logged. Delivery is not
     * reported to the game from here.
     */
    @Override
    public void pay2(final Activity activity, CommonPayInfoBean commonPayInfoBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // While an earlier order is still being polled, a new payment is refused, and the dialog
        // tells the player to restart the game.
        if (orderChecker != null && orderChecker.isPolling()) {
            IgnoreTipsDialog dialog = new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
            dialog.show();
            return;
        }
        // The order is built from the current channelUserId and commonUserId, so payment assumes
        // login has completed.
        final PayOrderRequest request = new PayOrderRequest();
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setPayInfo(commonPayInfoBean);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("下单code = " + code + ",message = " + message);
                try {
                    JSONObject object = new JSONObject(message);
                    // Each getString throws if its key is missing. That ends in the catch block's
                    // toast, and no Baidu payment starts.
                    String orderId = object.getString("order_id");
                    String userId = object.getString("user_id");
                    String uuid = object.getString("uuid");
                    String cpProductId = object.getString("cp_product_id");
                    String baiDuProductId = object.getString("product_id");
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

                    // ext must be present, while its extend key may be missing.
                    JSONObject extJsonObject = object.getJSONObject("ext");
                    String extend = extJsonObject.optString("extend");

                    // A fresh bean per order, so a failed parse above leaves the previous order's
                    // bean in place.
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

                    LogUtils.d("支付金额: " + amount);
                    // The fusion order id is used both as the cooperator serial and as the ext
                    // info, which links the Baidu payment back to the server order.
                    PayOrderInfo payOrderInfo = new PayOrderInfo();
                    payOrderInfo.setCooperatorOrderSerial(orderId);
                    // The cp uid comes from the Baidu session at the moment of payment, not from
                    // channelUserId. For a device-id guest the two can differ.
                    payOrderInfo.setCpUid(BDGameSDK.getLoginUid());
                    payOrderInfo.setExtInfo(orderId);
                    // The amount string must be a whole number, for example "600" becomes 600L
                    // cents. A value such as "6.00" throws NumberFormatException, which the catch
                    // below turns into the parse-failure toast.
                    payOrderInfo.setTotalPriceCent(Long.parseLong(amount));
                    payOrderInfo.setProductName(productName);
                    // A ratio of 1 keeps the price passed above as the amount charged.
                    payOrderInfo.setRatio(1);
                    // null is passed as the third argument. The response callback only logs, so
                    // the game learns the outcome through other channels.
                    BDGameSDK.pay(activity, payOrderInfo, null, new IResponse<PayOrderInfo>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                            LogUtils.d(String.format("百度SDK支付结果: code:%s  result:%s ", resultCode, resultDesc));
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
     * Despite its name, it requests the player's payment history from the fusion server and passes
     * the raw response to callback.payHistory. Errors are shown as a toast.
     */
    @Override
    public void startPay(final Activity activity, final CommonPayInfoBean commonPayInfoBean) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayHistoryRequest historyRequest = new PayHistoryRequest();
        historyRequest.setPayInfo(commonPayInfoBean);
        historyRequest.setUserId(channelUserId);
        historyRequest.setUuid(commonUserId);
        historyRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                // The raw server message is passed on without parsing.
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
     * Sends a rebate request for the current user and passes the server's raw response to
     * callback.rebateComplete. Errors only produce a toast.
     */
    @Override
    public void rebate(final Activity activity, CommonRebateBean commonRebateBean) {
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
     * Stores the role used by every later gift, FAQ, payment-related and ad request. A new call
     * replaces the previous role.
     */
    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    // 兑换礼包
    @Override
    public void setExtraData(final Activity activity, String data) {
        // Redeems the gift code passed in as data for the current role and user. Both toasts use
        // the stored activity rather than the parameter. Success also passes the raw response to
        // callback.exchangeGift.
        GiftCodeRequest request = new GiftCodeRequest();
        request.setRoleInfo(roleBean);
        request.setUserId(channelUserId);
        request.setUuid(commonUserId);
        request.setGiftCode(data);
        request.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(BaiduChannelSdk.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(BaiduChannelSdk.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offline-only delivery notice. It sends the order id and secret code to the fusion server,
     * and success shows a toast with no callback to the game.
     */
    @Override
    public void setAccountInfo(final Activity activity, String orderId, String secretCode) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // As in logout, isOnline stays 0 until the init response has been parsed.
        if (isOnline == 0) {
            // Only the order id is required here. The secret code is sent as given, even when
            // empty.
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                return;
            }

            SecretNotifyRequest secretNotifyRequest = new SecretNotifyRequest();
            secretNotifyRequest.setUserId(channelUserId);
            secretNotifyRequest.setUuid(commonUserId);
            secretNotifyRequest.setOrderId(orderId);
            secretNotifyRequest.setSecretCode(secretCode);
            // requestRaw is used here as in the ad reports, and success only confirms with a
            // toast.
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
        } else {
            Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the fusion uuid saved by the last successful login, or "0" when none has been saved.
     * It reads preferences, not the commonUserId field.
     */
    @Override
    public String getVersion2(Activity activity) {
        return (String) SPUtils.get(this.activity, "common_user_id_key", "0");
    }

    /**
     * Stores the given code as an int preference under net_host_type_key. It does not change the
     * screen orientation.
     */
    @Override
    public void onOrientationChanged(Activity activity, int code) {
        SPUtils.put(activity, "net_host_type_key", code);
    }

    /**
     * Debug mode turns logging on and log encryption off. Release mode does the opposite. Both are
     * static flags on LogUtils, so they apply to the whole process.
     */
    @Override
    public void setDebugMode(boolean isDebugMode) {
        debugMode = isDebugMode;
        if (isDebugMode) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }


    /**
     * Returns the same constant string on every call, whatever the session state.
     */
    @Override
    public String getToken(Activity activity) {
        return "1.1.3";
    }

    /**
     * Always returns an empty string, whatever the login state.
     */
    @Override
    public String getUserId(Activity activity) {
        return "";
    }

    @Override
    public void setChannelParam(Activity activity, String cpSceneId) {
        if (scenes != null && scenes.size() > 0) {

        }
    }

    /**
     * Sends a scene-shown report for a known cp scene id. It needs only the scene map, not
     * adInitialized. An unknown id or a missing map is logged and nothing is sent.
     */
    @Override
    public void logEvent(Activity activity, String cpSceneId) {
        // A null or empty map, from ads being off or init not finished, takes the final branch.
        if (scenes != null && scenes.size() > 0) {
            SceneBean bean = scenes.get(cpSceneId);
            if (bean != null) {
                AdShowRequest showRequest = new AdShowRequest();
                showRequest.setUserId(channelUserId);
                showRequest.setRole(roleBean);
                showRequest.setUuid(commonUserId);
                showRequest.setExpand(expand);
                showRequest.setScene(bean);
                showRequest.requestRaw(activity, new ResultCallback() {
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
     * Plays the ad for a cp scene id. The checks run in order: guard, ad SDK ready, scene map
     * loaded, scene found. Only after all four does it send the pre-play report and choose a
     * player by type. x and y are used only for banners.
     */
    @Override
    public void showFloatWindow(final Activity activity, String cpSceneId, int x, int y, int floatWindowType, int orientation) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // A failed or still-pending DuoKu init stops here, before any server report is sent.
        if (!adInitialized) {
            Toast.makeText(activity, "广告SDK初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtils.d("显示广告");
        // If the scene map is null or empty, the "初始化失败" toast is shown instead.
        if (scenes != null && scenes.size() > 0) {
            // Every report method reads currentScene when it runs. This assignment decides the
            // scene under which later ad callbacks report, including callbacks from an ad started
            // earlier.
            currentScene = scenes.get(cpSceneId);
            if (currentScene == null) {
                Toast.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The pre-play report is fire-and-forget. Playback starts right away, whether the
            // report succeeds or not.
            AdGetRequest getRequest = new AdGetRequest();
            getRequest.setUserId(channelUserId);
            getRequest.setUuid(commonUserId);
            getRequest.setRole(roleBean);
            getRequest.setExpand(expand);
            getRequest.setRole(roleBean);
            getRequest.setScene(currentScene);
            getRequest.requestRaw(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("广告播放前打点成功");
                }

                @Override
                public void onErrorMessage(String code, String message) {
                    LogUtils.e("广告播放前打点失败：code = " + code + ", message = " + message);
                }
            });

            // Type "1" plays a video, "2" an interstitial and "4" a banner. Any other value, for
            // example "3", shows the "暂未开放" toast.
            if (currentScene.getType().equals("1")) {
                String sceneId = currentScene.getSceneId();
                LogUtils.d("播放视频广告 ID:" + sceneId);
                // Integer.parseInt requires scene_id to be a numeric string.
                showVideo(activity, Integer.parseInt(sceneId));
            } else if (currentScene.getType().equals("2")) {
                String sceneId = currentScene.getSceneId();
                LogUtils.d("播放静态广告 ID:" + sceneId);
                showInterstitial(activity, Integer.parseInt(sceneId));
            } else if (currentScene.getType().equals("4")) {
                String sceneId = currentScene.getSceneId();
                LogUtils.d("播放横幅广告 ID:" + sceneId);
                showBanner(activity, Integer.parseInt(sceneId), x, y);
            } else {
                Toast.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an interstitial (entity type 1) for the given seat id. Success reports a watch. Click
     * state 2 reports a click, and any other state counts as closing: it reports a close and
     * destroys the block view.
     */
    private void showInterstitial(final Activity activity, int scene_id) {
        final ViewEntity entity = new ViewEntity();
        entity.setType(1);
        entity.setSeatId(scene_id);
        // The listener reports back later, so the reports use whatever currentScene is at that
        // moment.
        DuoKuAdSDK.getInstance().showBlockView(activity, entity, new TimeOutListener() {
            @Override
            public void onSuccess(String adSrc) {
                LogUtils.d("插屏广告展示成功: " + adSrc);
                reportAdWatch();
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d("插屏广告展示失败: " + code);
            }

            @Override
            public void onClick(int state) {
                LogUtils.d("插屏广告点击: " + state);
                // Any state other than 2 is treated as closing.
                if (state == 2) {
                    reportAdClick();
                } else {
                    reportAdClose();
                    DuoKuAdSDK.getInstance().onDestoryBlock();
                }
            }
        });
    }

    /**
     * Caches a video (entity type 4) and plays it as soon as it is ready. Completion sends the end
     * report, which can lead on to the reward callback, then a close report, and finally releases
     * the video.
     */
    private void showVideo(final Activity activity, int scene_id) {
        final ViewEntity entity = new ViewEntity();
        entity.setType(4);
        entity.setSeatId(scene_id);
        // Nothing plays until onReady, and a cache failure is only logged.
        DuoKuAdSDK.getInstance().cacheVideo(activity, entity, new CallBackListener() {

            @Override
            public void onReady() {
                LogUtils.d("视频广告缓存成功");
                // The watch is reported when playback starts, not when it finishes.
                DuoKuAdSDK.getInstance().showVideoImmediate(activity, entity);
                reportAdWatch();
            }

            // reportVideoEnd is called before reportAdClose, but both requests run asynchronously,
            // so the server may receive them in either order.
            @Override
            public void onComplete() {
                LogUtils.d("视频广告播放完成");
                reportVideoEnd();
                reportAdClose();
                DuoKuAdSDK.getInstance().onDestoryVideo();
            }

            @Override
            public void onFailMsg(String error) {
                LogUtils.d("视频广告播放失败: " + error);
            }

            // As with interstitials, state 2 is a click and any other state is reported as a
            // close. Here, however, the video is not destroyed.
            @Override
            public void onClick(int state) {
                LogUtils.d("视频广告点击; " + state);
                if (state == 2) {
                    reportAdClick();
                } else {
                    reportAdClose();
                }
            }
        });
    }

    /**
     * Shows a banner (entity type 0) in a reused frame and container, then attaches the container
     * to the activity's content view at margins x and y. The close callback, state 1, detaches the
     * container and hides the banner.
     */
    private void showBanner(final Activity activity, int scene_id, int x, int y) {
        // Uses the stored activity's window, not the parameter, to find the content view that the
        // banner is added to and removed from.
        contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);

        final ViewEntity entity = new ViewEntity();
        entity.setType(0);
        entity.setSeatId(scene_id);

        // The frame and container are created together and reused by every later banner, so the
        // frame handed to the SDK stays the same.
        if (bannerContainer == null && bannerFrame == null) {
            bannerContainer = new RelativeLayout(this.activity);
            bannerFrame = new FrameLayout(this.activity);
        }

        // showBannerView is called before the container is attached to the content view. The
        // attach happens after this call returns.
        DuoKuAdSDK.getInstance().showBannerView(activity, entity, bannerFrame, new TimeOutListener() {
            @Override
            public void onSuccess(String adSrc) {
                LogUtils.d("横幅广告播放成功: " + adSrc);
                // reportAdWatch sets bannerWatchPending to false, and closing the banner sets it
                // back to true. As a result, a banner counts one watch per show/close cycle, and
                // repeated onSuccess calls do not report again.
                if (bannerWatchPending) {
                    reportAdWatch();
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d("横幅广告播放失败: " + code);
            }

            @Override
            public void onClick(int state) {
                LogUtils.d("横幅广告点击: " + state);
                // State 1 is the close button. It resets bannerWatchPending so the next banner can
                // report a watch again.
                if (state == 1) {
                    bannerWatchPending = true;
                    reportAdClose();
                    if (bannerContainer != null) {
                        contentView.removeView(bannerContainer);
                        // The container is removed from the view tree first, and the SDK then
                        // hides and destroys its own banner.
                        boolean isOk = DuoKuAdSDK.getInstance().hideBannerView(activity, bannerFrame);
                        DuoKuAdSDK.getInstance().onDestoryBanner();
                        LogUtils.d("横幅广告隐藏: " + isOk);
                    }
                } else if (state == 2) {
                    LogUtils.d("横幅点击广告");
                    reportAdClick();
                }
            }
        });
        // An Android view can have only one parent. The frame may still be inside the container
        // from an earlier call, so it is removed before being added again.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerFrame);
        // MATCH_PARENT width with WRAP_CONTENT height lets the banner span the screen while the
        // margins place it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The x and y arguments are in dp and become the left and top margins in pixels. For
        // example, x = 10 on a density-2 screen gives 20 px.
        layoutParams.setMargins(DensityUtils.dip2px(this.activity, x), DensityUtils.dip2px(this.activity, y), 0, 0);
        // Detaching first keeps the container from being added twice, which would throw because it
        // would already have a parent.
        if (bannerContainer != null) {
            contentView.removeView(bannerContainer);
        }
        contentView.addView(bannerContainer, layoutParams);
    }

    /**
     * Each of the report methods below copies the current user, uuid, role, expand and
     * currentScene into one request and sends it with requestRaw. The outcome is only logged, and
     * nothing is retried.
     */
    private void reportAdClick() {
        AdClickRequest clickRequest = new AdClickRequest();
        clickRequest.setUserId(channelUserId);
        clickRequest.setUuid(commonUserId);
        clickRequest.setScene(currentScene);
        clickRequest.setExpand(expand);
        clickRequest.setRole(roleBean);
        clickRequest.requestRaw(activity, new ResultCallback() {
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
     * The watch report is sent on interstitial show, video start and the first successful banner
     * show.
     */
    private void reportAdWatch() {
        AdWatchRequest watchRequest = new AdWatchRequest();
        watchRequest.setUserId(channelUserId);
        watchRequest.setUuid(commonUserId);
        watchRequest.setScene(currentScene);
        watchRequest.setExpand(expand);
        watchRequest.setRole(roleBean);
        watchRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("观看广告打点失败：code = " + code + ", message = " + message);
            }
        });
        // Every watch report, for any ad type, clears bannerWatchPending, not just banner reports.
        bannerWatchPending = false;
    }

    /**
     * A close report is sent from every ad type's close path and after a video completes.
     */
    private void reportAdClose() {
        AdCloseRequest closeRequest = new AdCloseRequest();
        closeRequest.setUserId(channelUserId);
        closeRequest.setUuid(commonUserId);
        closeRequest.setScene(currentScene);
        closeRequest.setExpand(expand);
        closeRequest.setRole(roleBean);
        closeRequest.requestRaw(activity, new ResultCallback() {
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
     * Sends the playback-finished report. Only if the server accepts it, and only when
     * currentScene is still a video (type "1"), does the game receive adAwardSuccess(null)
     * followed by a reward report. A failed end report therefore grants no reward.
     */
    private void reportVideoEnd() {
        AdSuccessRequest successRequest = new AdSuccessRequest();
        successRequest.setUserId(channelUserId);
        successRequest.setUuid(commonUserId);
        successRequest.setScene(currentScene);
        successRequest.setExpand(expand);
        successRequest.setRole(roleBean);
        successRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告播放结束打点成功");
                // The check uses currentScene as it is when the response arrives, so a scene
                // change in the meantime decides whether the reward is sent.
                if (currentScene != null) {
                    if (currentScene.getType().equals("1")) {
                        if (callback != null) {
                            callback.adAwardSuccess(null);
                        }
                        reportRewardReached();
                    }
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Sent only from the success path of reportVideoEnd, after the game has been told about the
     * reward.
     */
    private void reportRewardReached() {
        AdRewardRequest rewardRequest = new AdRewardRequest();
        rewardRequest.setUserId(channelUserId);
        rewardRequest.setUuid(commonUserId);
        rewardRequest.setScene(currentScene);
        rewardRequest.setRole(roleBean);
        rewardRequest.setExpand(expand);
        // The status is always "1", meaning the reward condition was reached. There is no path
        // here that sends a different status.
        rewardRequest.setStatus("1");
        rewardRequest.requestRaw(activity, new ResultCallback() {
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

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The Baidu SDK is paused on onStop and resumed on onRestart. The onPause and onResume hooks
     * below stay empty.
     */
    @Override
    public void onStop(Activity activity) {
        BDGameSDK.onPause(activity);
    }

    /**
     * Pairs with onStop. The Baidu SDK resumes only when the activity restarts after being
     * stopped.
     */
    @Override
    public void onRestart(Activity activity) {
        BDGameSDK.onResume(activity);
    }

    /**
     * Back press only closes the Baidu floating window. It does not start the exit flow in
     * isLoggedIn.
     */
    @Override
    public void onBackPressed(Activity activity) {
        BDGameSDK.closeFloatView(activity);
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
    public void share2(Activity context, CommonShareInfoBean commonShareInfoBean) {
    }
}
