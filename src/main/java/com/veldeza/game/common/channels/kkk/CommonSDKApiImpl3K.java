/*
 * Connects the game's common SDK interface to a channel SDK reached through ConsoleGameSDKManager
 * and to one of three ad paths, sending account, role, payment, gift and ad events to a server
 * through request objects. Startup is a fixed chain. initApplication2 reads the package, game and
 * channel ids from the manifest, and initWithCallback fetches the server configuration. The
 * channel's init callback then passes its message to initLogin, and only a successful server login
 * sets initialized and registers the channel observer. The fields userId, uuid, roleBean, expand
 * and sceneMap are filled along that chain and attached to most later requests, while adConfigId
 * chooses which ad path runs. Payment, role, share and account entry points return early when
 * ChannelGuard.isBlocked() and refuse to act until initialized is true.
 */
package com.veldeza.game.common.channels.kkk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.draritro.tools.location.LocationUtils;

import com.veldeza.game.common.channels.toutiao.ads.TouTiaoAdHandler;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonNoticeBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonPayValidateBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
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
import com.veldeza.game.common.sdk.request.RoleAddRequest;
import com.veldeza.game.common.sdk.request.RoleLoginRequest;
import com.veldeza.game.common.sdk.request.RoleUpgradeRequest;
import com.veldeza.game.common.sdk.request.SecretCodeRequest;
import com.veldeza.game.common.sdk.request.SecretNotifyRequest;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.LoadingDialog;
import com.veldeza.game.common.sdk.ui.NetTipsDialog;
import com.veldeza.game.common.sdk.ui.NoNetDialog;
import com.veldeza.game.common.sdk.ui.NoticeDialog;
import com.veldeza.game.common.sdk.ui.PayValidateDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.veldeza.game.common.sdk.ui.UpdateDialog;
import com.veldeza.game.common.sdk.util.AppConfig;
import com.veldeza.game.common.sdk.util.ChannelGuard;
import com.veldeza.game.common.sdk.util.OrderChecker;
import com.cydevex.sdk.core.ConsoleGameSDKApiCallBack;
import com.cydevex.sdk.core.ConsoleGameSDKManager;
import com.cydevex.sdk.entity.PayInfoBean;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.ShareInfoBean;
import com.cydevex.sdk.observer.ConsoleGameObserver;
import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.TGBannerType;
import com.taptap.sdk.TapTapSdk;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSDKApiImpl3K implements ChannelPlugin {
    /**
     * Channel name given at construction; in this class it is read only when the UpdateDialog is
     * built.
     */
    private String channel;
    /**
     * Game-side listener stored by initWithCallback; init, pay, rebate, gift, account-change and
     * ad-reward results all reach the game through it, so that call must come before any method
     * that reports back.
     */
    private CommonSDKApiCallBack callback;
    /**
     * Activity from the latest initWithCallback; used wherever no caller activity is passed, such
     * as the retry, update, notice and gift dialogs and the gift toasts.
     */
    private Activity activity;
    /**
     * Built lazily by showLoading and cleared by dismissLoading once it has been dismissed, so the
     * next showLoading builds a new one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on the first update prompt and then reused, so a later init retry shows the same
     * dialog again.
     */
    private UpdateDialog updateDialog;
    /**
     * Null when the server's update_cfg object is empty; the update dialog is then skipped and the
     * notice step follows directly.
     */
    private CommonUpdateBean updateBean;
    /**
     * Null when init_notice_cfg is empty; the channel init dialog is then shown without a notice
     * first.
     */
    private CommonNoticeBean noticeBean;
    /**
     * Channel account id taken from the channel init message and replaced after a successful
     * account change; it is sent with nearly every server request.
     */
    private String userId;
    /**
     * Server-assigned common id. It is also stored under common_user_id_key so the next launch can
     * send it back, and getVersion2 reads that stored copy.
     */
    private String uuid;
    /**
     * Dialog handed over by the channel's initFinish callback; it is shown only after the update
     * and notice dialogs have been dismissed.
     */
    private Dialog initDialog;
    /**
     * Replaced on every own-ad showing in show3kAd; the lifecycle hooks and setChannelParam act on
     * whichever manager was built last, and it stays null until the first own ad.
     */
    private Common3kAdManager adManager;
    /**
     * Provider app id read from ad_cfg, used to initialise TGSDK or the TouTiaoAdHandler depending
     * on adConfigId.
     */
    private String adAppId;
    /**
     * 0 selects own ads, 1 TGSDK and 2 TouTiaoAdHandler; it stays 0 when ad_status is not 1,
     * because the field is never assigned in that case.
     */
    private int adConfigId;  //广告配置标识id
    /**
     * Details of the latest order created by pay2; OrderChecker polls with it after the channel
     * pay activity returns.
     */
    private CommonPayValidateBean payValidateBean;
    /**
     * Polling intervals from pay_callback_rule.times, kept in the server's order and handed to
     * OrderChecker.
     */
    private List<Integer> payTimes;
    /**
     * Length of payTimes, given to OrderChecker as its maximum attempts; for times [3, 5, 10] the
     * checker gets those three intervals and a cap of 3.
     */
    private int payTimesCount;
    /**
     * Role from the last submitRoleInfo call, null before it; ad, FAQ and gift requests attach it.
     */
    private CommonRoleBean roleBean;
    /**
     * Built only when ad_status is 1 and keyed by cp_scene_id; logEvent, showFloatWindow and
     * setChannelParam treat null or empty as "ads not initialised".
     */
    private Map<String, SceneBean> sceneMap;
    /**
     * Value of expand from the init response, forwarded with ad requests; the TGSDK fallback in
     * showAdByType passes 0 to show3kAd instead.
     */
    private int expand;
    /**
     * ad_status from the init response; 1 enables parsing of the ad configuration.
     */
    private int adStatus;
    /**
     * Manifest ids read in initApplication2; initWithCallback stops before any request when one of
     * them is zero or below.
     */
    private int gameId;
    private int packageId;
    private int channelId;
    /**
     * is_online from the init response; the supply-order dialog, the secret delivery notice and
     * the order polling run only when it is 0.
     */
    private int isOnline;
    private String taptapAppId;//TapTap平台分配的id
    /**
     * Becomes true only at the end of a successful init login; init and init-login failures set it
     * back to false before showing the retry dialog.
     */
    private boolean initialized;//渠道初始化完成标识
    private TouTiaoAdHandler touTiaoAd;//穿山甲广告
    /**
     * Network retry dialog for gift exchange; each call to exchangeGiftWithRetry replaces it with
     * a new one.
     */
    private NoNetDialog retryDialog;
    /**
     * Kept so that the retry button in showErrorDialog can rerun initWithCallback with the same
     * arguments.
     */
    private CommonInitBean initBean;
    /**
     * Polls the order result after the channel pay activity returns; null until the first poll,
     * and pay2 reads it to refuse overlapping orders.
     */
    private OrderChecker orderChecker;


    /**
     * Stores only the channel name; every other field is filled later by initApplication2,
     * initWithCallback and the callbacks they start.
     */
    public CommonSDKApiImpl3K(String channel) {
        this.channel = channel;
    }

    /**
     * Left empty; application-level setup for this channel happens in initApplication2.
     */
    @Override
    public void initApplicationContext(Application application) {

    }

    @Override
    public void initApplication2(Application application) {
        // Must run at application start, before initWithCallback, which rejects ids that are zero
        // or below.
        packageId = AppConfig.getInt(application, "CONSOLE_GAME_COMMON_PACKAGE_ID");
        gameId = AppConfig.getInt(application, "CONSOLE_GAME_COMMON_GAME_ID");
        channelId = AppConfig.getInt(application, "CONSOLE_GAME_CHANNEL_ID");
        String locations = LocationUtils.getLocations(application);//获取地理位置信息
        // The location string is stored under location_key, with "0,0" written in place of an
        // empty one so the stored value is never empty.
        SPUtils.put(application, "location_key", TextUtils.isEmpty(locations) ? "0,0" : locations);
        //bugly崩溃日志采集上报
        CrashReport.initCrashReport(application.getApplicationContext());
    }

    @Override
    public void initWithCallback(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callback) {
        // The activity, bean and callback are stored before any check so that showErrorDialog can
        // repeat this call with the same values.
        this.activity = activity;
        this.callback = callback;
        this.initBean = initBean;
        // All three ids come from the manifest in initApplication2. A value of zero or below
        // means initApplication2 did not run or the key is missing, so init stops here and
        // initialized stays false.
        if (packageId <= 0 || gameId <= 0 || channelId <= 0) {
            Toast.makeText(this.activity, "初始化失败,清单文件缺少参数。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is dismissed only by showUpdateOrNotice, which runs on a successful
        // server login; on failure paths it stays up beneath the retry dialog.
        showLoading(this.activity, "正在初始化...");
        //1.请求init接口获取初始化参数
        InitRequest initRequest = new InitRequest();
        // The whole configuration is parsed in onSuccessMessage before the channel SDK is
        // initialised, so a missing required key ends init at the retry dialog and the channel
        // init never starts.
        initRequest.request(this.activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // getJSONObject and getInt throw when package_cfg or ad_status is absent,
                    // which lands in the catch below; optString and optInt fall back to "" and 0
                    // instead.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject packageJsonObj = jsonObject.getJSONObject("package_cfg");
                    noticeBean = parseNoticeBean(jsonObject);
                    adStatus = jsonObject.getInt("ad_status");
                    taptapAppId = packageJsonObj.optString("taptap_app_id");//TapTap平台分配的id
                    // Ad settings are parsed only when ad_status is 1; otherwise sceneMap is left
                    // as it was, null on a first run, and the scene-based ad methods stop at their
                    // guard.
                    if (adStatus == 1) {
                        expand = jsonObject.optInt("expand");
                        adConfigId = jsonObject.optInt("ad_config_id"); //广告标识ID
                        JSONObject adCfgJsonObject = jsonObject.optJSONObject("ad_cfg");
                        // optJSONObject gives null when ad_cfg is absent, and the optString call
                        // on it then throws, which the catch (Exception) below handles like any
                        // other parse failure.
                        adAppId = adCfgJsonObject.optString("app_id");
                        JSONArray scenesJSONArray = jsonObject.optJSONArray("scene_cfg");
                        sceneMap = new HashMap<>();
                        // optJSONArray gives null when scene_cfg is missing, which also ends in
                        // the catch; each entry must carry all five string keys read below or
                        // getString throws.
                        for (int i = 0; i < scenesJSONArray.length(); i++) {
                            JSONObject sceneObj = scenesJSONArray.getJSONObject(i);
                            String cpSceneId = sceneObj.getString("cp_scene_id");
                            String sceneId = sceneObj.getString("scene_id");
                            String type = sceneObj.getString("ad_type");
                            String ad_url = sceneObj.getString("ad_url");
                            String ad_click_url = sceneObj.getString("ad_click_url");
                            SceneBean sceneBean = new SceneBean();
                            sceneBean.setSceneId(sceneId);
                            sceneBean.setType(type);
                            sceneBean.setCpSceneId(cpSceneId);
                            sceneBean.setAdUrl(ad_url);
                            sceneBean.setAdClickUrl(ad_click_url);
                            // Scenes are keyed by cp_scene_id, the id the game passes to showAd,
                            // showScene and closeAd. A duplicate cp_scene_id keeps only
                            // the last entry.
                            sceneMap.put(cpSceneId, sceneBean);
                        }

                        // Only ids 0, 1 and 2 are handled; any other value initialises no
                        // provider, and showAdByType likewise does nothing for it.
                        switch (adConfigId) {
                            case 0: //自有渠道广告
                                LogUtils.d("使用Acme广告");
                                break;
                            case 1:
                                LogUtils.d("使用yomob广告");
                                //yomob广告
                                TGSDK.initialize(CommonSDKApiImpl3K.this.activity, adAppId,
                                        new TGSDKServiceResultCallBack() {
                                            @Override
                                            public void onSuccess(Object o, Map<String, String> map) {
                                                LogUtils.d("yomob广告初始化成功");
                                            }

                                            @Override
                                            public void onFailure(Object o, String s) {
                                                LogUtils.e("yomob广告初始化失败");
                                            }
                                        });
                                TGSDK.preloadAd(CommonSDKApiImpl3K.this.activity);
                                break;
                            case 2:
                                LogUtils.d("使用穿山甲广告");
                                //穿山甲
                                touTiaoAd = new TouTiaoAdHandler(CommonSDKApiImpl3K.this.activity);
                                touTiaoAd.initSdk(adAppId);
                                break;
                        }
                    }

                    // pay_callback_rule and its times array are required keys; a fresh list
                    // replaces any left from an earlier attempt, so an init retry does not append
                    // to old intervals.
                    JSONObject payCallbackObj = jsonObject.getJSONObject("pay_callback_rule");
                    JSONArray timesJSONArray = payCallbackObj.getJSONArray("times");
                    payTimes = new ArrayList<>();
                    payTimesCount = timesJSONArray.length();
                    for (int i = 0; i < timesJSONArray.length(); i++) {
                        int time = timesJSONArray.getInt(i);
                        payTimes.add(time);
                    }
                    // is_online is required; 0 switches on the offline supply-order, secret-notify
                    // and order-polling paths.
                    isOnline = jsonObject.getInt("is_online");
                    // update_cfg is required as well, but an empty object there gives a null
                    // updateBean rather than an error.
                    updateBean = parseUpdateBean(jsonObject); // 获取检查更新信息

                    //2.调用渠道初始化接口并同步回调
                    ConsoleGameSDKManager.newInstance().init(CommonSDKApiImpl3K.this.activity, new ConsoleGameSDKApiCallBack() {
                        @Override
                        public void initFinish(Dialog dialog, String message) {
                            try {
                                initDialog = dialog;
                                // initLogin throws JSONException when user_id or one of the bind_*
                                // keys is missing, which shows the retry dialog.
                                initLogin(message);
                            } catch (Exception e) {
                                LogUtils.e(e);
                                showErrorDialog("提示", "渠道初始化数据异常，请联系技术人员!");
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(e);
                    // Any parse failure leaves initialized false and offers a retry that repeats
                    // the whole server init request.
                    initialized = false;
                    showErrorDialog("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // A failed init request also keeps initialized false, and the server's message is
                // appended to the retry text.
                initialized = false;
                showErrorDialog("提示", "融合服务器初始化接口：" + message);
            }
        });

    }

    /**
     * The retry button dismisses the dialog and calls initWithCallback with the stored activity,
     * bean and callback, so every retry restarts from the server init request, even when the
     * failure came from a login or an account change.
     */
    private void showErrorDialog(String title, String tips) {
        final RetryTipsDialog dialog = new RetryTipsDialog(this.activity, title, tips);
        dialog.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initWithCallback(activity, initBean, callback);
            }
        });
        dialog.show();
    }

    @Override
    public void setExtraData(Activity activity, String giftCode) {
        // Redeems the gift code for the role from the last submitRoleInfo, which is null until a
        // role has been submitted; unlike the observer's gift path, no network check or retry
        // dialog comes first.
        requestGiftCode(activity, roleBean, giftCode);
    }

    @Override
    public boolean isLoggedIn(Activity activity) {
        // Returns false whatever the login state.
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        TGSDK.onStart(activity);
    }

    @Override
    public String getToken(Activity activity) {
        // Returns a fixed string whatever the session state.
        return "1.1.3";
    }

    /**
     * Parses the channel init message, then logs in to the server with the channel user id, the
     * stored uuid and bind_uid as the unicode id; only this request's success path sets
     * initialized to true.
     */
    private void initLogin(final String message) throws JSONException {
        final JSONObject initJsonObject = new JSONObject(message);
        userId = initJsonObject.getString("user_id");
        final String bindType = initJsonObject.getString("bind_type"); //绑定平台
        final String bindUid = initJsonObject.getString("bind_uid");  //绑定平台Uid
        final String bindUser = initJsonObject.getString("bind_user"); //绑定平台用户名
        // The stored uuid from an earlier launch is sent with the login, or "0" when none has been
        // stored yet.
        uuid = (String) SPUtils.get(activity, "common_user_id_key", "0");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(userId);
        loginRequest.setUuid(uuid);
        loginRequest.setUnicodeId(bindUid);
        loginRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // Loading is dismissed and the update, notice and channel-init dialog chain
                    // starts before the response is parsed, so those dialogs appear even if
                    // parsing below then fails.
                    showUpdateOrNotice();
                    JSONObject loginObject = new JSONObject(message);
                    // The three bind values from the channel message are merged into the server
                    // response so that the game receives both sets of fields in one object.
                    loginObject.put("bind_type", bindType);
                    loginObject.put("bind_uid", bindUid);
                    loginObject.put("bind_user", bindUser);
                    // The server's uuid replaces the local one and is stored, so getVersion2
                    // and later launches return the same id.
                    uuid = loginObject.getString("uuid");
                    SPUtils.put(CommonSDKApiImpl3K.this.activity, "common_user_id_key", uuid);
                    // The game receives {code, message, data}, where data is the merged login
                    // object and message is a fixed success text.
                    JSONObject result = new JSONObject();
                    result.put("code", code);
                    result.put("message", "初始化成功");
                    result.put("data", loginObject);
                    // The observer is registered only after a successful login, so channel events
                    // such as an account change are not handled before init completes.
                    registerObserver();
                    initialized = true;//初始化完成标识，初始化完成以后才可执行其他接口。
                    callback.initFinish(result.toString());
                } catch (Exception e) {
                    LogUtils.e(e);
                    initialized = false;
                    showErrorDialog("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                initialized = false;
                showErrorDialog("提示", "融合服务器登录接口：" + message);
            }
        });
    }

    @Override
    public void initSdk(Activity activity) {
        // Returns without any feedback when blocked.
        if (ChannelGuard.isBlocked()) {
            return;
        }
        // Opens the channel's main screen through showMain once init has completed; before that
        // only a restart toast is shown.
        if (initialized) {
            if (activity == null) {
                Toast.makeText(activity, "操作失败，，缺少参数", Toast.LENGTH_SHORT).show();
                return;
            }
            ConsoleGameSDKManager.newInstance().showMain(activity);
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void login2(Activity activity) {
        // Opens the channel account manager directly, with neither the blocked check nor the
        // initialized check.
        ConsoleGameSDKManager.newInstance().showAccountManager(activity);
    }

    @Override
    public void logEvent(Activity activity, String sceneId) {
        // Reports that a game scene was displayed. The guard covers ads being off or init not
        // done, an unknown scene id is dropped silently, and a failed report only reaches the log.
        if (!initialized || sceneMap == null || sceneMap.size() <= 0) {
            LogUtils.e("广告初始化失败，无法进行场景展示打点。");
            return;
        }
        SceneBean sceneBean = sceneMap.get(sceneId);
        if (sceneBean == null) return;
        final AdShowRequest showRequest = new AdShowRequest();
        showRequest.setUserId(userId);
        showRequest.setUuid(uuid);
        showRequest.setRole(roleBean);
        showRequest.setExpand(expand);
        showRequest.setScene(sceneBean);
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
    }

    @Override
    public void showFloatWindow(Activity activity, String sceneId, int x, int y, int width, int height) {
        // Plays the ad bound to a game scene id, provided init finished and the server sent
        // scenes.
        if (!initialized || sceneMap == null || sceneMap.size() <= 0) {
            Toast.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        final SceneBean sceneBean = sceneMap.get(sceneId);
        if (sceneBean != null) {
            // Both checks must pass for immediate playback; any other connection state leads to
            // the prompt dialog instead.
            if (DeviceInfoUtils.isWifi(activity) && DeviceInfoUtils.isNetworkConnected(activity)) {
                showAdByType(activity, x, y, width, height, sceneBean);
                return;
            }
            final NetTipsDialog netTipsDialog = new NetTipsDialog(activity);
            // Continue plays only when some network is connected, for example mobile data; with
            // none it leaves the dialog open and shows a toast so the player can try again.
            netTipsDialog.setContinuePlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceInfoUtils.isNetworkConnected(activity)) {
                        netTipsDialog.dismiss();
                        showAdByType(activity, x, y, width, height, sceneBean);
                    } else {
                        Toast.makeText(activity, "无法连接网络，请检查网络是否正常。", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            netTipsDialog.setPausePlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netTipsDialog.dismiss();
                }
            });
            netTipsDialog.show();
        } else {
            // The toast names the scene id so it can be matched against the server's scene_cfg
            // entries.
            Toast.makeText(activity, "播放失败，" + sceneId + "对应的广告不存在，请联系Acme技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The provider comes from the server's ad_config_id, not from the scene. x, y, width and height
     * are passed on as given.
     */
    private void showAdByType(Activity activity, int x, int y, int width, int height, SceneBean sceneBean) {
        // 0：自有渠道广告 1：yomob广告  2：穿山甲广告
        switch (adConfigId) {
            // Own ads use the server's expand value; the TGSDK branch below passes 0 instead when
            // it falls back to them.
            case 0: //自有渠道广告
                LogUtils.d("后台配置使用Acme广告");
                show3kAd(activity, sceneBean, expand, x, y, width, height);
                break;
            case 1:// yomob广告
                LogUtils.d("后台配置使用yomob广告");
                // couldShowAd is asked with the provider scene_id; when it refuses, the own ad
                // plays in its place with expand passed as 0.
                if (TGSDK.couldShowAd(sceneBean.getSceneId())) {
                    // loadYomobAd receives the cp_scene_id because it looks the scene up again in
                    // sceneMap, which is keyed by that id; the listener and the pre-show report
                    // are set up before showAd.
                    loadYomobAd(activity, sceneBean.getCpSceneId(), x, y, width, height);
                    TGSDK.setBannerConfig(sceneBean.getSceneId(), TGBannerType.TGBannerNormal, x, y, width, height, 30);
                    TGSDK.showAd(activity, sceneBean.getSceneId());
                } else {
                    LogUtils.d("yomob广告无法播放，播放Acme广告");
                    show3kAd(activity, sceneBean, 0, x, y, width, height);
                }
                break;
            case 2:// 穿山甲广告
                // The handler is given the scene, ids, expand, role and callback before any show
                // call, so its own reports and reward callback can use them.
                if (touTiaoAd != null) {
                    touTiaoAd.setScene(sceneBean);//设置场景id
                    touTiaoAd.setUserId(userId);
                    touTiaoAd.setUuid(uuid);
                    touTiaoAd.setExpand(expand);
                    touTiaoAd.setRole(roleBean);
                    touTiaoAd.setCallback(callback);
                    // Only x and y are passed to the Pangle handler, as its left and top
                    // margins.
                    touTiaoAd.setBannerMarginLeft(x);
                    touTiaoAd.setBannerMarginTop(y);
                }
                // The scene's ad_type picks the call: "1" reward video, "2" interaction ad, "3"
                // full-screen video, "4" banner; any other value shows nothing.
                if (sceneBean.getType().equals("1")) {
                    touTiaoAd.showRewardVideo(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("2")) {
                    touTiaoAd.showInteractionAd(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("3")) {
                    touTiaoAd.showFullScreenVideo(sceneBean.getSceneId());
                } else if (sceneBean.getType().equals("4")) {
                    touTiaoAd.showBanner(sceneBean.getSceneId());
                }
                break;
        }
    }

    @Override
    public void setChannelParam(Activity activity, String sceneId) {
        // Closes the banner for a game scene id on TGSDK and on the last own-ad manager,
        // regardless of which provider is configured; it returns silently before init or without
        // scenes.
        if (!initialized || sceneMap == null || sceneMap.size() <= 0) {
            return;
        }
        SceneBean sceneBean = sceneMap.get(sceneId);
        if (sceneBean != null) {
            TGSDK.closeBanner(activity, sceneBean.getSceneId());
            if (adManager != null) {
                adManager.closeBanner();
            }
        }
    }

    @Override
    public void pay2(Activity activity, CommonPayInfoBean payInfo) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (initialized) {
            // Both an activity and pay info are required before an order is created.
            if (activity == null || payInfo == null) {
                Toast.makeText(activity, "操作失败，缺少参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            // While an earlier order is still being polled, new payments are refused until the app
            // restarts; this dialog uses the init activity, not the caller's.
            if (orderChecker != null && orderChecker.isPolling()) {
                IgnoreTipsDialog ignoreTipsDialog = new IgnoreTipsDialog(this.activity, "提示", "系统检测到有订单未处理完成，需要重启游戏才能终止。");
                ignoreTipsDialog.show();
                return;
            }
            final PayOrderRequest orderRequest = new PayOrderRequest();
            orderRequest.setUserId(userId);
            orderRequest.setUuid(uuid);
            orderRequest.setPayInfo(payInfo);
            // Creates the order on the server first; only the order data it returns, not the
            // game's payInfo, is passed on to the channel pay call.
            orderRequest.request(activity, new ResultCallback() {
                @Override
                public void onSuccessMessage(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    try {
                        // Every field is read with getString, so a missing key aborts before the
                        // channel pay call and only a toast is shown.
                        JSONObject jsonObject = new JSONObject(message);
                        String orderId = jsonObject.getString("order_id");//订单号
                        String channelUserId = jsonObject.getString("user_id");
                        String commonUserId = jsonObject.getString("uuid");
                        String cpProductId = jsonObject.getString("cp_product_id");  // cp商品
                        String productName = jsonObject.getString("product_name");  // 商品名称
                        String amount = jsonObject.getString("amount"); // 商品金额
                        String amountType = jsonObject.getString("amount_type"); // 金额类型
                        String callbackInfo = jsonObject.getString("callback_info"); // callbackinfo
                        String roleId = jsonObject.getString("role_id"); //获取角色id
                        String roleName = jsonObject.getString("role_name");//角色名
                        String serverId = jsonObject.getString("server_id"); //服务器id
                        String serverName = jsonObject.getString("server_name");//服务器名称
                        String notifyUrl = jsonObject.getString("sdk_notify_url");
                        // Overwritten on each order, so only the latest order can be validated
                        // after the pay activity returns.
                        payValidateBean = new CommonPayValidateBean();
                        payValidateBean.setOrderId(orderId);
                        payValidateBean.setChannelUserId(channelUserId);
                        payValidateBean.setCommonUserId(commonUserId);
                        payValidateBean.setCpProductId(cpProductId);
                        payValidateBean.setAmount(amount);
                        payValidateBean.setAmountType(amountType);
                        payValidateBean.setCallbackInfo(callbackInfo);
                        payValidateBean.setRoleId(roleId);
                        payValidateBean.setRoleName(roleName);
                        payValidateBean.setServerId(serverId);
                        payValidateBean.setServerName(serverName);
                        payValidateBean.setNotifyUrl(notifyUrl);

                        PayInfoBean payInfoBean = new PayInfoBean();
                        payInfoBean.setRhOrderId(orderId);
                        payInfoBean.setAmount(amount);//金额
                        payInfoBean.setAmountType(amountType); //获取金额类型
                        payInfoBean.setProductId(cpProductId);  //获取商品id
                        payInfoBean.setProductName(productName); //获取商品名称
                        payInfoBean.setRoleId(roleId); //获取角色id
                        payInfoBean.setRoleName(roleName);//角色名
                        payInfoBean.setServerId(serverId); //服务器id
                        payInfoBean.setServerName(serverName);//服务器名称
                        payInfoBean.setNotifyUrl(notifyUrl);
                        // The timestamp is the device's current time in milliseconds, taken when
                        // the channel pay request is built.
                        payInfoBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                        ConsoleGameSDKManager.newInstance().pay(activity, payInfoBean);//调用渠道支付接口
                    } catch (Exception e) {
                        LogUtils.e(e);
                        Toast.makeText(activity, "服务器返回数据异常，无法获取订单号!", Toast.LENGTH_SHORT).show();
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

    @Override
    public void startPay(Activity activity, CommonPayInfoBean payInfo) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        PayHistoryRequest payHistoryRequest = new PayHistoryRequest();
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

    @Override
    public void rebate(final Activity activity, final CommonRebateBean rebateInfo) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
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
    }

    @Override
    public void logout(final Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (initialized) {
            if (isOnline == 0) {
                if (activity == null) {
                    Toast.makeText(activity, "补单失败，缺少参数", Toast.LENGTH_SHORT).show();
                    return;
                }
                SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
                dialog.setOnConfirmListener(new SupplyOrderDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String secretCode) {
                        // Each confirm sends its own request, so confirming twice sends the code
                        // twice.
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
                dialog.show();
            } else {
                Toast.makeText(activity, "该方法仅限单机游戏使用!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void exit2(Activity activity) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        FaqRequest faqRequest = new FaqRequest();
        faqRequest.setUserId(userId);
        faqRequest.setUuid(uuid);
        faqRequest.setRole(roleBean);
        String url = faqRequest.buildFaqUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void setAccountInfo(Activity activity, String orderId, String secretCode) {

        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (initialized) {
            if (isOnline == 0) {
                if (activity == null || TextUtils.isEmpty(orderId)) {
                    Toast.makeText(activity, "缺少订单号参数。", Toast.LENGTH_SHORT).show();
                    return;
                }
                final SecretNotifyRequest notifyRequest = new SecretNotifyRequest();
                notifyRequest.setUserId(userId);
                notifyRequest.setUuid(uuid);
                notifyRequest.setOrderId(orderId);
                notifyRequest.setSecretCode(secretCode);
                notifyRequest.requestRaw(activity, new ResultCallback() {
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
        } else {
            Toast.makeText(activity, "初始化失败，请重启应用!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void submitRoleInfo(final Activity activity, CommonRoleBean role) {
        if (ChannelGuard.isBlocked()) {
            return;
        }
        if (initialized) {
            if (activity == null || role == null) {
                Toast.makeText(activity, "操作失败，缺少参数。", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored before the switch, so later ad, FAQ and gift requests carry the newest role,
            // even for type 3.
            roleBean = role;
            switch (roleBean.getType()) {
                case 1: // 角色登录数据接口
                    // Copied into the channel's RoleBean type before the request, so the success
                    // callback can hand it on.
                    final RoleBean roleLoginBean = new RoleBean();
                    roleLoginBean.setRoleId(roleBean.getRoleId());
                    roleLoginBean.setRoleName(roleBean.getRoleName());
                    roleLoginBean.setServerId(roleBean.getServerId());
                    roleLoginBean.setServerName(roleBean.getServerName());
                    roleLoginBean.setRoleLevel(roleBean.getRoleLevel());
                    //角色登录打点接口
                    RoleLoginRequest loginRequest = new RoleLoginRequest();
                    loginRequest.setRoleInfo(roleBean);
                    loginRequest.setUserId(userId);
                    loginRequest.setUuid(uuid);
                    loginRequest.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            ConsoleGameSDKManager.newInstance().roleLogin(activity, roleLoginBean);//调用渠道角色登录接口
                            LogUtils.d("角色登录打点成功");
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 2:  // 角色升级数据接口
                    final RoleBean roleLevelBean = new RoleBean();
                    roleLevelBean.setRoleId(roleBean.getRoleId());
                    roleLevelBean.setRoleName(roleBean.getRoleName());
                    roleLevelBean.setServerId(roleBean.getServerId());
                    roleLevelBean.setServerName(roleBean.getServerName());
                    roleLevelBean.setRoleLevel(roleBean.getRoleLevel());

                    final RoleUpgradeRequest upgradeRequest = new RoleUpgradeRequest();
                    upgradeRequest.setRoleInfo(roleBean); //角色升级
                    upgradeRequest.setUserId(userId);
                    upgradeRequest.setUuid(uuid);
                    upgradeRequest.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            // Upgrades also go through roleLogin, so the channel receives each
                            // level change as a role login carrying the new level.
                            ConsoleGameSDKManager.newInstance().roleLogin(activity, roleLevelBean); //同步调用渠道角色登录接口
                            LogUtils.d("角色升级打点成功");
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 3: // 角色退出数据接口
                    Toast.makeText(activity, "角色退出功能暂未开放!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // This local RoleBean shadows the field, which is why the values are read
                    // through this.roleBean.
                    final RoleBean roleBean = new RoleBean();
                    roleBean.setRoleId(this.roleBean.getRoleId());
                    roleBean.setRoleName(this.roleBean.getRoleName());
                    roleBean.setServerId(this.roleBean.getServerId());
                    roleBean.setServerName(this.roleBean.getServerName());
                    roleBean.setRoleLevel(this.roleBean.getRoleLevel());
                    //创建角色
                    RoleAddRequest roleAddRequest = new RoleAddRequest();
                    roleAddRequest.setRoleInfo(this.roleBean); //创建角色
                    roleAddRequest.setUserId(userId);
                    roleAddRequest.setUuid(uuid);
                    roleAddRequest.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            ConsoleGameSDKManager.newInstance().roleLogin(activity, roleBean);//调用渠道角色登录接口
                            LogUtils.d("角色创建打点成功");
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

    @Override
    public void share2(Activity activity, CommonShareInfoBean shareInfoBean) {
        // Returns silently when blocked or not initialised; otherwise the common share fields are
        // copied into the channel's ShareInfoBean and shared through the channel.
        if (ChannelGuard.isBlocked() || !initialized) {
            return;
        }
        if (activity == null || shareInfoBean == null) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareInfoBean info = new ShareInfoBean();
        info.setTitle(shareInfoBean.getTitle());
        info.setContent(shareInfoBean.getContent());
        info.setLocalImgUrl(shareInfoBean.getLocalImgUrl());
        info.setShareType(shareInfoBean.getShareType());
        info.setBitmap(shareInfoBean.getBitmap());
        info.setUrl(shareInfoBean.getUrl());
        info.setShareChannel(shareInfoBean.getShareChannel());
        ConsoleGameSDKManager.newInstance().share(activity, info);
    }

    @Override
    public String getUserId(Activity activity) {
        // Returns the channel manager's getVersion value, not the userId field.
        return ConsoleGameSDKManager.newInstance().getVersion(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TGSDK.onStop(activity);
    }

    @Override
    public void onStop(Activity activity) {
        TGSDK.onPause(activity);
        if (adManager != null) {
            adManager.onPause();
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        TGSDK.onDestroy(activity);
        if (adManager != null) {
            adManager.onDestroy();
        }
    }

    @Override
    public void onOrientationChanged(Activity activity, int hostType) {
        // Persists hostType under net_host_type_key and passes it to the channel SDK's setHost; no
        // screen orientation value is read.
        SPUtils.put(activity, "net_host_type_key", hostType);
        ConsoleGameSDKManager.newInstance().setHost(activity, hostType);
    }

    @Override
    public void setDebugMode(boolean debug) {
        // Debug turns on logging with useEncypt off and TGSDK debug mode; release turns logging
        // off and useEncypt on.
        if (debug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
            TGSDK.setDebugModel(true);
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
            TGSDK.setDebugModel(false);
        }
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {
        TGSDK.onResume(activity);
        if (adManager != null) {
            adManager.onResume();
        }
    }

    @Override
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // The channel SDK sees every result first, and TGSDK gets it last, after the validation
        // check.
        ConsoleGameSDKManager.newInstance().onActivityResult(activity, requestCode, resultCode, data);
        // Request code 1008 with RESULT_OK, a pending order and an offline game opens the
        // validation dialog; only its confirm button starts polling, so dismissing it another way
        // polls nothing.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK && payValidateBean != null && isOnline == 0) {
            final PayValidateDialog dialog = new PayValidateDialog(this.activity);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A new OrderChecker replaces any earlier one. pay() reads this field to
                    // refuse new orders while isPolling() is true, so the player cannot start a
                    // second order while one is still being confirmed.
                    orderChecker = new OrderChecker(activity, new OrderChecker.OrderCallback() {
                        @Override
                        public void onResult(String result) {
                            callback.payComplete(result);
                        }
                    });
                    // The checker is configured from the latest order and from the
                    // pay_callback_rule intervals and count parsed at init before polling starts.
                    orderChecker.setValidateBean(payValidateBean);
                    orderChecker.setIntervals(payTimes);
                    orderChecker.setMessage("订单正在处理...");
                    orderChecker.setMaxAttempts(payTimesCount);
                    orderChecker.startPolling();
                }
            });
            dialog.show();
        }
        TGSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent2(Activity activity, Intent intent) {
        ConsoleGameSDKManager.newInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        TGSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public String getVersion2(Activity activity) {
        // Reads the stored uuid rather than the field, so it returns "0" before the first
        // successful login and the last stored id after a restart.
        return (String) SPUtils.get(activity, "common_user_id_key", "0");
    }

    /**
     * 展示自有广告
     */
    private void show3kAd(Activity activity, SceneBean sceneBean, int expand, int x, int y, int width, int height) {
        final AdGetRequest adGetRequest = new AdGetRequest();
        adGetRequest.setUserId(userId);
        adGetRequest.setUuid(uuid);
        adGetRequest.setRole(roleBean);
        adGetRequest.setExpand(expand);
        adGetRequest.setScene(sceneBean);
        // This report is sent with the init activity, while the manager below gets the caller's.
        adGetRequest.requestRaw(CommonSDKApiImpl3K.this.activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告播放前打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("广告播放前：code = " + code + ", message = " + message);
            }
        });
        adManager = new Common3kAdManager(activity);
        adManager.setScene(sceneBean);
        adManager.setUserId(userId);
        adManager.setUuid(uuid);
        adManager.setExpand(expand);
        adManager.setRole(roleBean);
        adManager.setCallback(callback);
        adManager.setBannerMarginLeft(x);
        adManager.setBannerMarginTop(y);
        adManager.setBannerWidth(width);
        adManager.setBannerHeight(height);
        adManager.showAd();
    }

    /**
     * 加载yomob广告
     */
    private void loadYomobAd(Activity activity, String sceneId, int x, int y, int width, int height) {
        // sceneId here is the cp_scene_id, the key of sceneMap.
        final SceneBean sceneBean = sceneMap.get(sceneId);

        TGSDK.setADListener(new ITGADListener() {
            @Override
            public void onADClose(String adUnitID, String adID, boolean reward) {
                reportAdClose(activity, sceneBean);
                if (reward) {
                    reportAdSuccess(activity, sceneBean);
                }
            }

            @Override
            public void onShowSuccess(String adUnitID, String adID) {
                reportAdWatch(activity, sceneBean);
            }

            @Override
            public void onShowFailed(String adUnitID, String adID, String error) {
                //广告播放失败
                LogUtils.e("广告播放失败: scene = " + adUnitID + ",result = " + adID + ",error = " + error);
                // The full failure details, including the error text, are also shown to the player
                // in a toast.
                Toast.makeText(activity, "广告播放失败: scene = " + adUnitID + ",result = " + adID + ",error = " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onADClick(String adUnitID, String adID) {
                reportAdClick(activity, sceneBean);
            }

            // These shorter overloads are required by ITGADListener but left empty; only the
            // overloads that carry adID send reports.
            @Override
            public void onShowSuccess(String adUnitId) {
            }

            @Override
            public void onShowFailed(String adUnitId, String errorMsg) {
            }

            @Override
            public void onADClose(String adUnitId) {
            }

            @Override
            public void onADClick(String adUnitId) {
            }

            @Override
            public void onADComplete(String adUnitId) {
            }
        });
        // Runs after the listener is installed and before TGSDK.showAd in showAdByType; its
        // outcome is only logged.
        final AdGetRequest adGetRequest = new AdGetRequest();
        adGetRequest.setUserId(userId);
        adGetRequest.setUuid(uuid);
        adGetRequest.setRole(roleBean);
        adGetRequest.setExpand(expand);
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
     * 广告播放成功，上报服务器
     */
    private void reportAdSuccess(final Activity activity, final SceneBean sceneBean) {
        // The game is rewarded with adAwardSuccess(null) only after the server accepts this
        // report, and only then does the reward-condition report go out; a failed report grants
        // nothing.
        final AdSuccessRequest successRequest = new AdSuccessRequest();
        successRequest.setUserId(userId);
        successRequest.setUuid(uuid);
        successRequest.setRole(roleBean);
        successRequest.setScene(sceneBean);
        successRequest.setExpand(expand);
        successRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告播放结束打点成功");
                callback.adAwardSuccess(null);
                reportRewardCondition(activity, sceneBean);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 奖励条件达成打点
     */
    private void reportRewardCondition(final Activity activity, final SceneBean sceneBean) {
        final AdRewardRequest adRewardRequest = new AdRewardRequest();
        adRewardRequest.setUserId(userId);
        adRewardRequest.setUuid(uuid);
        adRewardRequest.setRole(roleBean);
        adRewardRequest.setScene(sceneBean);
        adRewardRequest.setExpand(expand);
        // "1" is the only status value this class sends.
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
     * 广告被点击打点
     */
    private void reportAdClick(final Activity activity, final SceneBean sceneBean) {
        // Fire-and-forget: the result is only logged and the game is not notified of the click.
        final AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(userId);
        adClickRequest.setUuid(uuid);
        adClickRequest.setRole(roleBean);
        adClickRequest.setScene(sceneBean);
        adClickRequest.setExpand(expand);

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
     * 观看广告打点
     */
    private void reportAdWatch(final Activity activity, final SceneBean sceneBean) {
        // Sent on each successful showing; the result is only logged.
        final AdWatchRequest watchRequest = new AdWatchRequest();
        watchRequest.setUserId(userId);
        watchRequest.setUuid(uuid);
        watchRequest.setRole(roleBean);
        watchRequest.setScene(sceneBean);
        watchRequest.setExpand(expand);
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
    }

    /**
     * 关闭广告后打点
     */
    private void reportAdClose(final Activity activity, final SceneBean sceneBean) {
        // Sent before any success report when the ad closes; the result is only logged.
        final AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(userId);
        adCloseRequest.setUuid(uuid);
        adCloseRequest.setRole(roleBean);
        adCloseRequest.setExpand(expand);
        adCloseRequest.setScene(sceneBean);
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
     * 显示加载Dialog
     *
     * @param context context
     */
    private void showLoading(Context context, String message) {
        // A builder is made on every call, but its message applies only when no dialog exists yet;
        // an existing loadingDialog is shown with its old text.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        if (loadingDialog == null) {
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    /**
     * 加载dialog取消
     */
    private void dismissLoading() {
        // The field is cleared only when the dialog was showing, so a dialog that was built but
        // hidden is kept and reused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示检查更新或公告
     */
    private void showUpdateOrNotice() {
        // First step of the chain update, then notice, then channel init dialog; each dialog's
        // button starts the next step.
        dismissLoading();
        if (updateBean != null) {
            // Built only once, so on a later init retry the dialog built with the first updateBean
            // is shown again.
            if (updateDialog == null) {
                updateDialog = new UpdateDialog(activity, updateBean, channel, taptapAppId);
                // Continue and later both lead to the same next step, so the update prompt never
                // stops the chain from this code.
                updateDialog.setContinueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        showNoticeOrInitDialog();
                    }
                });
                updateDialog.setLaterClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        showNoticeOrInitDialog();
                    }
                });
            }
            updateDialog.show();
        } else {
            showNoticeOrInitDialog();
        }
    }

    /**
     * 选择显示公告或登录界面
     */
    private void showNoticeOrInitDialog() {
        // The channel's init dialog is shown after the notice is confirmed, or at once when there
        // is no notice; if the channel supplied no dialog, the chain ends here.
        if (noticeBean != null) {
            final NoticeDialog noticeDialog = new NoticeDialog(activity, noticeBean);
            noticeDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.dismiss();
                    if (initDialog != null) {
                        initDialog.show();
                    }
                }
            });

            noticeDialog.show();
        } else {
            if (initDialog != null) {
                initDialog.show();
            }
        }
    }

    private CommonUpdateBean parseUpdateBean(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws when update_cfg is absent; an empty object returns null, and a
        // non-empty one must hold title, content, url, is_update and sign.
        JSONObject updateObj = jsonObject.getJSONObject("update_cfg");
        if (updateObj != null) {
            if (updateObj.length() > 0) {
                CommonUpdateBean updateBean = new CommonUpdateBean();
                String title = updateObj.getString("title");
                String content = updateObj.getString("content");
                String url = updateObj.getString("url");
                // is_update is stored as the int the server sent.
                int isForce = updateObj.getInt("is_update");
                String sign = updateObj.getString("sign");
                updateBean.setTitle(title);
                updateBean.setContent(content);
                updateBean.setUrl(url);
                updateBean.setIsUpdate(isForce);
                updateBean.setSign(sign);
                LogUtils.d(updateBean.toString());
                return updateBean;
            }
        }
        return null;
    }

    private CommonNoticeBean parseNoticeBean(JSONObject jsonObject) throws JSONException {
        // init_notice_cfg is required; an empty object gives null, and a non-empty one must hold
        // title, content, image, url and url_type.
        JSONObject notice = jsonObject.getJSONObject("init_notice_cfg");
        if (notice != null && notice.length() > 0) {
            CommonNoticeBean commonNoticeBean = new CommonNoticeBean();
            String title = notice.getString("title");
            String content = notice.getString("content");
            String image = notice.getString("image");
            String url = notice.getString("url");
            String urlType = notice.getString("url_type");
            commonNoticeBean.setNoticeContent(content);
            commonNoticeBean.setNoticeTitle(title);
            commonNoticeBean.setNoticeImage(image);
            commonNoticeBean.setNoticeUrl(url);
            commonNoticeBean.setNoticeUrlType(urlType);
            return commonNoticeBean;
        }
        return null;
    }

    /**
     * observer消息监听
     */
    private void registerObserver() {
        // Routes channel events: an account change triggers a new server login, server change,
        // game start and share success go straight to the game, a gift exchange goes through the
        // network-retry flow, and the TapTap entry opens the forum.
        ConsoleGameSDKManager.newInstance().observer(activity, new ConsoleGameObserver() {
            @Override
            public void changeAccount(String message) {
                try {
                    JSONObject messageObj = new JSONObject(message);
                    // The switched account id replaces userId once the new login succeeds,
                    // together with the server's uuid for it, as on the init login.
                    final String newUserId = messageObj.getString("userId");
                    final LoginRequest loginRequest = new LoginRequest();
                    // Only the new user id is sent; the stored uuid and bind_uid that the init
                    // login includes are not set here.
                    loginRequest.setUserId(newUserId);
                    loginRequest.request(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            try {
                                JSONObject dataObj = new JSONObject(message);
                                uuid = dataObj.getString("uuid");
                                // userId and uuid change only on a successful reply, so a failed
                                // switch keeps the old account's ids.
                                userId = newUserId;
                                SPUtils.put(activity, "common_user_id_key", uuid);
                                JSONObject resultObj = new JSONObject();
                                resultObj.put("code", code);
                                resultObj.put("data", dataObj);
                                // The game receives code and data only, without the message key
                                // that the init result carries.
                                callback.changeAccount(resultObj.toString());
                            } catch (JSONException e) {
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
                } catch (JSONException e) {
                    // A malformed account-change message is only logged and the game is not told.
                    LogUtils.e(e);
                }
            }

            @Override
            public void changeServer(String message) {
                callback.changeServer(message);
            }

            @Override
            public void startGame(String message) {
                callback.startGame(message);
            }

            @Override
            public void shareSuccess(String message) {
                callback.shareSuccess(message);
            }

            @Override
            public void exchangeGift(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // gift.gift_code is required; role is optional, and each of its fields falls
                    // back to "" so a partial role still passes.
                    String giftCode = jsonObject.getJSONObject("gift").getString("gift_code");
                    final CommonRoleBean roleInfo = new CommonRoleBean();
                    if (jsonObject.has("role")) {
                        JSONObject roleInfoObj = jsonObject.getJSONObject("role");
                        String serverId = getStringOrEmpty(roleInfoObj, "serverId");
                        String serverName = getStringOrEmpty(roleInfoObj, "serverName");
                        String roleId = getStringOrEmpty(roleInfoObj, "roleId");
                        String roleName = getStringOrEmpty(roleInfoObj, "roleName");
                        String roleLevel = getStringOrEmpty(roleInfoObj, "roleLevel");
                        String balance = getStringOrEmpty(roleInfoObj, "balance");
                        roleInfo.setServerId(serverId);
                        roleInfo.setServerName(serverName);
                        roleInfo.setRoleId(roleId);
                        roleInfo.setRoleName(roleName);
                        roleInfo.setRoleLevel(roleLevel);
                        roleInfo.setBalance(balance);
                    }
                    // Without a role object the request carries a CommonRoleBean with no fields
                    // set.
                    exchangeGiftWithRetry(roleInfo, giftCode);
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(activity, "兑换礼包失败，解析参数错误。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void enterTapTap(String message) {
                try {
                    // Class.forName checks that the TapTap SDK is packaged; without it a
                    // ClassNotFoundException shows a toast instead.
                    Class.forName("com.taptap.sdk.TapTapSdk");
                    String channelName = AppConfig.getString(activity, "CONSOLE_GAME_CHANNEL_NAME");
                    if (!TextUtils.isEmpty(channelName)) {
                        // The forum opens only for the channel name "taptap", in the current
                        // screen orientation, using the TapTap id from the init response.
                        if (channelName.equals("taptap")) {
                            Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
                            int ori = mConfiguration.orientation; //获取屏幕方向
                            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                                TapTapSdk.openTapTapForum(activity, taptapAppId, TapTapSdk.ORIENTATION_PORTRAIT);  //竖屏
                            } else {
                                TapTapSdk.openTapTapForum(activity, taptapAppId, TapTapSdk.ORIENTATION_LANDSCAPE);  //横屏
                            }
                            return;
                        }
                    }
                    Toast.makeText(activity, "该渠道功能暂未开放!", Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    Toast.makeText(activity, "该功能暂未开放，请检查包体是否正确!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new retry dialog on every call. With a connection it redeems the code; without one
     * it shows the dialog, whose retry button dismisses it and calls this method again, so it
     * repeats until a connection is found or the player leaves the dialog.
     */
    private void exchangeGiftWithRetry(final CommonRoleBean roleInfo, final String giftCode) {
        retryDialog = new NoNetDialog(activity, "网络提示", "网络不给力，暂时无法获取礼包，请检查网络是否连接正常!", "重试");
        retryDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryDialog != null) {
                    if (retryDialog.isShowing()) {
                        retryDialog.dismiss();
                        retryDialog = null;
                    }
                }
                exchangeGiftWithRetry(roleInfo, giftCode);
            }
        });
        if (DeviceInfoUtils.isNetworkConnected(activity)) {
            if (retryDialog != null) {
                if (retryDialog.isShowing()) {
                    retryDialog.dismiss();
                    retryDialog = null;
                }
            }
            // Uses the init activity, since this path starts from a channel event with no caller
            // activity.
            requestGiftCode(activity, roleInfo, giftCode);
        } else {
            retryDialog.show();
        }
    }

    private String getStringOrEmpty(JSONObject jsonObject, String key) throws JSONException {
        // has() guards the lookup, so a missing key yields "" instead of a JSONException.
        return jsonObject.has(key) ? jsonObject.getString(key) : "";
    }

    private void requestGiftCode(final Activity activity, CommonRoleBean roleInfo, String giftCode) {
        // Redeems giftCode for roleInfo with the current ids; toasts use the init activity, and on
        // success the raw server message goes to callback.exchangeGift.
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setRoleInfo(roleInfo);
        giftCodeRequest.setUserId(userId);
        giftCodeRequest.setUuid(uuid);
        giftCodeRequest.setGiftCode(giftCode);

        giftCodeRequest.request(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(CommonSDKApiImpl3K.this.activity, "兑换成功", Toast.LENGTH_SHORT).show();
                callback.exchangeGift(message);
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                Toast.makeText(CommonSDKApiImpl3K.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
