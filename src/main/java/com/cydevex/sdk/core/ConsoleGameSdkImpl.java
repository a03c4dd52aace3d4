/*
 * Runs a game SDK's start-up, login binding, screen launching, payment hand-off and sharing to
 * WeChat, QQ and Weibo. init2 stores the configured ids, prepares database tables and sends an
 * init request, and its success handler fills this object's config fields and then either binds at
 * once or opens the login dialog. The login observer sends bind requests. A successful bind sets
 * initSuccess, writes user and platform data through persistAndInit, creates the share clients and
 * reports to the host through initFinish. The public entry points check initSuccess, and most also
 * check RequestThrottle. The host must forward onActivityResult and onNewIntent so that QQ, Weibo
 * and login results reach their handlers.
 */
package com.cydevex.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.bitmap.BitmapCacheManager;
import cn.draritro.tools.bitmap.BitmapUtils;
import cn.draritro.tools.db.DBManager;
import cn.draritro.tools.location.LocationUtils;

import com.cydevex.sdk.activity.AccountManagerActivity;
import com.cydevex.sdk.activity.AdDetailsActivity;
import com.cydevex.sdk.activity.FAQSActivity;
import com.cydevex.sdk.activity.PayActivity;
import com.cydevex.sdk.callback.DialogCallback;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.AdConfigBean;
import com.cydevex.sdk.entity.NoticeBean;
import com.cydevex.sdk.entity.PayInfoBean;
import com.cydevex.sdk.entity.RealNameTipsBean;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.SettingBean;
import com.cydevex.sdk.entity.ShareInfoBean;
import com.cydevex.sdk.entity.TabBean;
import com.cydevex.sdk.entity.ThirdPartyBean;
import com.cydevex.sdk.entity.TipsDialogBean;
import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.observer.ConsoleGameObserver;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.observer.OtherLoginObserver;
import com.cydevex.sdk.observer.OtherLoginSubject;
import com.cydevex.sdk.request.InitRequest;
import com.cydevex.sdk.request.UserBindRequest;
import com.veldeza.game.common.sdk.util.AppConfig;
import com.cydevex.sdk.resource.RequestThrottle;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.LoginDialog;
import com.cydevex.sdk.ui.NoticeDialog;
import com.cydevex.sdk.ui.TipsDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all SDK state between calls, and every init request that parses successfully
 * overwrites the config fields below with the new response values.
 */
public class ConsoleGameSdkImpl implements ConsoleGameSdkApi {

    /**
     * Set on each init2 call and used there to read the configured package and game ids.
     */
    private Activity mActivity;
    /**
     * Kept so that the retry button in showInitError can restart init2, and so that a successful
     * bind can deliver initFinish.
     */
    private ConsoleGameSDKApiCallBack callback;
    /**
     * Becomes true only inside the bind success handler, and every failure path resets it to
     * false; showMain, pay, share and the other entry points do nothing while it is false.
     */
    private boolean initSuccess;
    /**
     * Database name and version handed to DBManager.init on every init2 call.
     */
    private String dbName = "console_game";
    private int dbVersion = 1;
    /**
     * Null when the server sends an empty init_notice_cfg; createAdDialog uses it either as a
     * follow-up to the ad or as the only dialog.
     */
    private NoticeBean notice;
    /**
     * Null when ad_cfg is empty, which makes createAdDialog skip the ad and fall back to the
     * notice.
     */
    private AdConfigBean adConfig;
    /**
     * Parsed from the bind response and passed to the main screen as an intent extra.
     */
    private RealNameTipsBean realNameTips;
    /**
     * Filled from the bind response; persistAndInit stores its id in preferences and its fields in
     * the user table.
     */
    private UserBean user;
    /**
     * Tab and setting lists from the init response, passed unchanged to the main screen in
     * showMain.
     */
    private ArrayList<TabBean> tabBeans;
    private ArrayList<SettingBean> settingMenus;
    private String evaluateUrl;
    private String playerNotesUrl;
    private String realNameUrl;
    /**
     * A value of 0 takes the standalone branch in init2, which binds at once; any other value
     * binds only if a user id was saved earlier and otherwise opens login.
     */
    private int isOnline;
    /**
     * Platform credentials from package_cfg; persistAndInit passes them to the Weibo, QQ and
     * WeChat libraries.
     */
    private String qqAppId;
    private String wechatAppId;
    private String wechatAppSecret;
    private String weiboAppKey;
    private String weiboRedirectUrl;
    private String weiboScope;
    /**
     * Rows built from bind_cfg and share_cfg; persistAndInit writes them into the third_party_bind
     * and third_party_share tables.
     */
    private List<ContentValues> bindValues;
    private List<ContentValues> shareValues;

    /**
     * Created on the first Weibo share and then reused; while it is null, handleWeiboResult
     * ignores every intent.
     */
    private WbShareHandler wbShareHandler;
    /**
     * Both are created in persistAndInit, so they exist only after a successful bind, which the
     * initSuccess gate in share relies on.
     */
    private Tencent tencent;
    private IWXAPI wxApi;

    /**
     * Read with optInt, so a missing key gives 0 and visitor login stays off; it is consulted only
     * when loginDialog is first built.
     */
    private int visitor;// 是否开启游客登录，1开启，其它禁止

    /**
     * Built once and reused by every later startLogin call; it is dismissed after a successful
     * bind and receives every forwarded activity result.
     */
    private LoginDialog loginDialog;


    /**
     * Starts initialization and is also re-entered by the retry button; success is reported later
     * through callback.initFinish, and failure through an error dialog.
     */
    @Override
    public void init2(Activity activity, ConsoleGameSDKApiCallBack consoleGameSDKApiCallBack) {
        this.mActivity = activity;
        callback = consoleGameSDKApiCallBack;

        //读取配置的包id和游戏id
        int package_id = AppConfig.getInt(mActivity, "CONSOLE_GAME_PACKAGE_ID");
        // Both ids must be positive; otherwise the call ends with a toast, without calling the
        // callback and without touching initSuccess.
        int game_id = AppConfig.getInt(mActivity, "CONSOLE_GAME_GAME_ID");
        if (package_id <= 0 || game_id <= 0) {
            Toast.makeText(activity, "初始化失败，缺少参数。", Toast.LENGTH_SHORT).show();
            return;
        }

        //包id
        SPUtils.put(activity, "package_id_key", package_id);
        //游戏id
        SPUtils.put(activity, "game_id_key", game_id);

        //获取经纬度数据
        String locations = LocationUtils.getLocations(activity);
        // An empty location is stored as "0,0", so the stored key is never empty.
        SPUtils.put(activity, "location_key", TextUtils.isEmpty(locations) ? "0,0" : locations);

        //初始化数据库及数据表
        DBManager.getInstance().init(activity, dbName, dbVersion);
        // The user table is keyed by userId; the two platform tables share the ThirdPartyBean
        // layout under different table names.
        DBManager.getInstance().createTable(UserBean.class, "userId");
        DBManager.getInstance().createTable(ThirdPartyBean.class, "id", "third_party_bind");
        DBManager.getInstance().createTable(ThirdPartyBean.class, "id", "third_party_share");

        InitRequest request = new InitRequest();
        request.requestWithData(activity, new PairResultCallback() {

            // Any missing required key makes getInt or getString throw, which ends in the catch
            // below; only visitor is read with optInt and may be absent.
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code);
                try {
                    // Fields are assigned in order, so if a later key is missing, the earlier
                    // fields keep the new values while initSuccess is set to false.
                    JSONObject jObject = new JSONObject(message);
                    isOnline = jObject.getInt("is_online");
                    notice = ConsoleGameSdkImpl.this.parseNotice(jObject);
                    tabBeans = ConsoleGameSdkImpl.this.parseTabs(jObject);
                    settingMenus = ConsoleGameSdkImpl.this.parseSettings(jObject);
                    // Runs before the bind and share lists are parsed and writes the platform ids
                    // to preferences straight away, even when a later key then fails to parse.
                    ConsoleGameSdkImpl.this.saveThirdPartyConfig(activity, jObject);
                    adConfig = ConsoleGameSdkImpl.this.parseAdConfig(jObject);
                    bindValues = ConsoleGameSdkImpl.this.parseBindConfig(activity, jObject);
                    shareValues = ConsoleGameSdkImpl.this.parseShareConfig(activity, jObject);
                    evaluateUrl = jObject.getString("evaluate_url");
                    playerNotesUrl = jObject.getString("player_notes_url");
                    realNameUrl = jObject.getString("realname_url");
                    visitor = jObject.optInt("visitor");

                    // "0" is the default for a user who has never bound; persistAndInit writes the
                    // real id after the first successful bind.
                    String user_id = (String) SPUtils.get(activity, "user_id_key", "0");
                    if (isOnline == 0) {
                        //单机
                        LogUtils.d("游戏模式：单机");
                        // Standalone mode binds with the saved id, which may still be "0", and
                        // empty bind fields, and shows no login dialog.
                        bindThirdParty(activity, user_id, "", "", "");
                    } else {

                        LogUtils.d("游戏模式：网游");

                        //网游
                        if (!user_id.equals("0")) {
                            //用户之前登录过
                            bindThirdParty(activity, user_id, "", "", "");
                        } else {
                            //用户之前未登录过，开启登录页面
                            startLogin(activity, user_id);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is treated the same as a network error: initSuccess becomes
                    // false and a retry-or-exit dialog opens.
                    LogUtils.e(e);
                    initSuccess = false;
                    //初始化失败
                    ConsoleGameSdkImpl.this.showInitError(activity, "初始化失败，解析数据异常");
                }
            }

            @Override
            public void onError(String code, String message) {
                // Request failures carry the server's message straight into the error dialog.
                LogUtils.e("code = " + code + ",message = " + message);
                initSuccess = false;
                //初始化失败
                ConsoleGameSdkImpl.this.showInitError(activity, message);
            }
        });
    }

    /**
     * Opens the login dialog and turns each kind of login result into a bind request that carries
     * this call's user_id.
     */
    private void startLogin(Activity activity, String user_id) {
        if (loginDialog == null) {
            // The visitor flag affects only the first construction, because later calls reuse the
            // existing dialog.
            if (visitor == 1) {
                loginDialog = new LoginDialog(activity, true);
            } else {
                loginDialog = new LoginDialog(activity);
            }
        }
        loginDialog.show();
        // A new observer is attached on every call, including each retry after a "1000" bind
        // error. OtherLoginSubject keeps only the latest, so a login binds with this call's user_id.
        OtherLoginSubject.newInstance().attach(new OtherLoginObserver() {
            // The WeChat result must be JSON; unionid becomes bind_uid with bind type "2", the
            // same id parseBindConfig maps to the WeChat icon.
            @Override
            public void wechatLogin(String data) {
                LogUtils.d("微信登录返回：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bind_uid = jsonObject.optString("unionid");
                    String bind_user = jsonObject.optString("nickname");
                    ConsoleGameSdkImpl.this.bindThirdParty(activity, user_id, bind_uid, "2", bind_user);
                } catch (JSONException e) {
                    // On malformed JSON the error is only logged, so the dialog stays open and no
                    // bind request is sent.
                    LogUtils.e(e);
                }
            }

            // QQ results use openId as bind_uid with bind type "1", the id parseBindConfig maps to
            // the QQ icon.
            @Override
            public void qqLogin(String data) {
                LogUtils.d("QQ登录返回：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bind_uid = jsonObject.optString("openId");
                    String bind_user = jsonObject.optString("bind_user");
                    ConsoleGameSdkImpl.this.bindThirdParty(activity, user_id, bind_uid, "1", bind_user);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }

            // Unlike QQ and WeChat, a phone login supplies its own bind_type inside the payload.
            @Override
            public void phoneLogin(String data) {
                LogUtils.d("手机登录返回：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String bind_uid = jsonObject.optString("bind_uid");
                    String bind_type = jsonObject.optString("bind_type");
                    String bind_user = jsonObject.optString("bind_user");
                    ConsoleGameSdkImpl.this.bindThirdParty(activity, user_id, bind_uid, bind_type, bind_user);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }

            // The payload is logged but not parsed; a visitor binds with empty fields, as the
            // standalone path does.
            @Override
            public void visitorLogin(String data) {
                LogUtils.d("游客登录返回：" + data);
                ConsoleGameSdkImpl.this.bindThirdParty(activity, user_id, "", "", "");
            }
        });
    }


    /**
     * Sends one bind request, and on success finishes initialization; it is reached from both
     * init2 branches and from every login observer callback.
     */
    private void bindThirdParty(Activity activity, String user_id, String bind_uid, String bind_type, String bind_user) {

        UserBindRequest userBindRequest = new UserBindRequest();
        userBindRequest.setUserId(user_id);
        userBindRequest.setBindUid(bind_uid);
        userBindRequest.setBindType(bind_type);
        userBindRequest.setBindUser(bind_user);
        userBindRequest.requestWithData(activity, new PairResultCallback() {

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",response = " + message);
                try {
                    JSONObject jObject = new JSONObject(message);
                    // Both parsers throw on a missing key, and that sends control to the catch,
                    // which clears initSuccess again.
                    user = ConsoleGameSdkImpl.this.parseUser(jObject);
                    realNameTips = ConsoleGameSdkImpl.this.parseRealNameTips(jObject);
                    // Set before persistAndInit, so a throw from persisting or from building the
                    // reply still ends with initSuccess false.
                    initSuccess = true;
                    // Must run before any share, because it creates the tencent and wxApi clients
                    // that the share helpers call without null checks.
                    ConsoleGameSdkImpl.this.persistAndInit(activity);


                    // The reply for the host is a JSON string with exactly four keys, user_id,
                    // bind_type, bind_uid and bind_user, copied from the parsed user.
                    JSONObject jObject2 = new JSONObject();
                    jObject2.put("user_id", user.getUserId());
                    jObject2.put("bind_type", user.getBindType());
                    jObject2.put("bind_uid", user.getBindUid());
                    jObject2.put("bind_user", user.getBindUser());


                    // On the standalone path no dialog was created, so the null check lets that
                    // path through.
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }

                    // The dialog may be null when the response had neither an ad nor a notice, and
                    // the host receives that null together with the user JSON.
                    Dialog dialog = ConsoleGameSdkImpl.this.createAdDialog(activity);
                    callback.initFinish(dialog, jObject2.toString());

                } catch (Exception e) {
                    LogUtils.e(e);
                    initSuccess = false;
                    ConsoleGameSdkImpl.this.showInitError(activity, "初始化失败，解析数据异常");
                }

            }

            @Override
            public void onError(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // Code "1000" reopens login with the same user_id, so a failed bind returns the
                // player to the reused login dialog; any other code shows the error dialog.
                if (code.equals("1000")) {
                    startLogin(activity, user_id);
                } else {
                    initSuccess = false;
                    ConsoleGameSdkImpl.this.showInitError(activity, message);
                }
            }
        });
    }

    /**
     * 主界面
     */
    @Override
    public void showMain(Activity activity) {
        // Each screen-opening and sharing entry point first asks RequestThrottle and returns
        // silently if the interval has not passed.
        if (!RequestThrottle.isIntervalElapsed()) {
            return;
        }
        // Before a successful bind this does nothing and shows no message.
        if (initSuccess) {
            if (activity == null) {
                Toast.makeText(activity, "无法进入SDK主界面，缺少参数", Toast.LENGTH_SHORT).show();
                return;
            }
            // The main screen gets its data only from these three extras, all from the latest init
            // and bind responses.
            Intent intent = new Intent(activity, ConsoleGameMainActivity.class);
            intent.putExtra("realNameTipsBean", realNameTips);
            intent.putExtra("tabBeans", tabBeans);
            intent.putExtra("settingMenus", settingMenus);
            activity.startActivity(intent);
        }
    }

    /**
     * 账号管理中心
     */
    @Override
    public void showAccountManager(Activity activity) {
        // Same throttle and initSuccess gate as showMain, but with no check on the activity.
        if (!RequestThrottle.isIntervalElapsed()) {
            return;
        }
        if (initSuccess) {
            Intent intent = new Intent(activity, AccountManagerActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转支付中心
     */
    @Override
    public void pay(Activity activity, PayInfoBean payInfoBean) {
        // Checks run in this order: throttle, null arguments with a toast, initialization state
        // returning silently, then the required order fields.
        if (!RequestThrottle.isIntervalElapsed()) {
            return;
        }

        if (activity == null || payInfoBean == null) {
            Toast.makeText(activity, "无法跳转支付中心，支付参数不完整。", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!initSuccess) {
            return;
        }

        // One empty field is enough to stop the payment; the toast lists all four names, not the
        // one that is missing.
        if (TextUtils.isEmpty(payInfoBean.getAmount())
                || TextUtils.isEmpty(payInfoBean.getRhOrderId())
                || TextUtils.isEmpty(payInfoBean.getNotifyUrl())
                || TextUtils.isEmpty(payInfoBean.getTimestamp())) {
            Toast.makeText(activity, "amount || rhOrderId || notifyUrl || timestamp " +
                    "为空", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("payBean", payInfoBean);
        // The pay screen is started for a result with request code 1008, and this class's
        // onActivityResult has no branch for that code.
        activity.startActivityForResult(intent, 1008);
    }

    /**
     * 弹出初始化错误的对话框
     */
    private void showInitError(final Activity activity, String message) {
        // Error dialog for init and bind failures, with retry on the left and exit on the right.
        TipsDialogBean tipsDialogBean = new TipsDialogBean();
        tipsDialogBean.setTitle("提示");
        tipsDialogBean.setContent(message);
        tipsDialogBean.setLeftText("重试");
        tipsDialogBean.setRightText("退出游戏");
        new TipsDialog(activity, tipsDialogBean, new DialogCallback() {
            @Override
            public void onRightButton(Dialog dialog) {
                dialog.dismiss();
                //杀死进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onLeftButton(Dialog dialog, String content) {
                dialog.dismiss();
                //重试
                ConsoleGameSdkImpl.this.init2(activity, callback);
            }
        }).show();
    }

    /**
     * 设置域名地址类型
     */
    @Override
    public void setHost(Activity activity, int host) {
        // Only stores the host type; nothing in this class reads the key.
        SPUtils.put(activity, "net_host_type_key", host);
    }

    /**
     * 是否开启日志
     */
    @Override
    public void setDebug(boolean debug) {
        // Debug mode turns logging on and switches log encryption off; release mode does the
        // opposite.
        if (debug) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            LogUtils.LOG_ON = false;
            LogUtils.useEncypt = true;
        }
    }

    /**
     * 常见问题
     */
    @Override
    public void showFAQS(Activity activity) {
        if (!RequestThrottle.isIntervalElapsed()) {
            return;
        }
        if (initSuccess) {
            Intent intent = new Intent(activity, FAQSActivity.class);
            activity.startActivity(intent);
        }
    }


    @Override
    public void share(final Activity activity, ShareInfoBean shareInfoBean) {
        // Unlike the other entry points, the initialization check runs before the null check, so a
        // share before binding fails silently and without a toast.
        if (!RequestThrottle.isIntervalElapsed() || !initSuccess) {
            return;
        }

        if (!(activity != null && shareInfoBean != null)) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }

        //1微信好友2朋友圈3QQ4微博
        switch (shareInfoBean.getShareChannel()) {
            case 1:
                // Both WeChat channels write false under this key before sharing; the value is
                // written to preferences and not read in this class.
                SPUtils.put(activity, "wechat_channel_sdk_share", false);
                switch (shareInfoBean.getShareType()) {
                    case 1:
                        //文字分享
                        shareTextToWechat(activity, 0, shareInfoBean.getContent());
                        break;
                    case 2:
                        //图片分享
                        shareImageToWechat(activity, 0, shareInfoBean.getBitmap());
                        break;
                    case 3:
                        //网页分享
                        shareWebpageToWechat(activity, 0, shareInfoBean.getTitle(), shareInfoBean.getContent(), shareInfoBean.getUrl(), shareInfoBean.getBitmap());
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                SPUtils.put(activity, "wechat_channel_sdk_share", false);
                switch (shareInfoBean.getShareType()) {
                    case 1:
                        //文字分享
                        shareTextToWechat(activity, 1, shareInfoBean.getContent());
                        break;
                    case 2:
                        //图片分享
                        shareImageToWechat(activity, 1, shareInfoBean.getBitmap());
                        break;
                    case 3:
                        //网页分享
                        shareWebpageToWechat(activity, 1, shareInfoBean.getTitle(), shareInfoBean.getContent(), shareInfoBean.getUrl(), shareInfoBean.getBitmap());
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (shareInfoBean.getShareType()) {
                    case 1:
                        //QQ不支持单纯文本分享
                        Toast.makeText(activity, "QQ暂不支持纯文本分享", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        //图片分享
                        shareImageToQq(activity, shareInfoBean.getLocalImgUrl());
                        break;
                    case 3:
                        //图文分享
                        shareWebpageToQq(activity, shareInfoBean.getTitle(), shareInfoBean.getContent(), shareInfoBean.getUrl(), shareInfoBean.getLocalImgUrl());
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                try {
                    // The handler is built and registered once, on the first Weibo share, and it
                    // also makes handleWeiboResult start working.
                    if (wbShareHandler == null) {
                        wbShareHandler = new WbShareHandler(activity);
                        wbShareHandler.registerApp();
                    }

                    // Without the Weibo client installed, no share is attempted and only a toast
                    // is shown.
                    if (wbShareHandler.isWbAppInstalled()) {
                        switch (shareInfoBean.getShareType()) {
                            case 1:
                                //文字分享
                                shareTextToWeibo(activity, shareInfoBean.getContent());
                                break;
                            case 2:
                                //图片分享
                                shareImageToWeibo(activity, shareInfoBean.getBitmap());
                                break;
                            case 3:
                                //网页分享
                                shareWebpageToWeibo(activity, shareInfoBean.getTitle(), shareInfoBean.getContent(), shareInfoBean.getBitmap(), shareInfoBean.getUrl());
                                break;
                            default:
                                break;
                        }
                    } else {
                        Toast.makeText(activity, "目前微博分享需要客户端支持，请确保已安装微博客户端", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Exceptions from the Weibo library are only logged; the caller gets no toast
                    // and no callback.
                    LogUtils.e(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存角色信息
     *
     * @param roleBean 角色信息
     */
    @Override
    public void roleLogin(Activity activity, RoleBean roleBean) {
        if (!(activity != null && roleBean != null)) {
            Toast.makeText(activity, "上传角色信息失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved role is attached, when present, to every share-success notice that the QQ and
        // Weibo handlers send.
        SPUtils.putBean(activity, "role_bean_key", roleBean);
    }

    /**
     * 注册SDK回调观察者
     */
    @Override
    public void observer(Activity activity, ConsoleGameObserver consoleGameObserver) {
        // Observers registered here receive the shareSuccess notices sent after QQ and Weibo
        // shares.
        ConsoleGameSubject.newInstance().attach(consoleGameObserver);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Weibo can return its share result through a new intent as well as through an activity
        // result, so both paths lead to handleWeiboResult.
        handleWeiboResult(activity, intent);
    }

    /**
     * Passes one activity result to up to three consumers in turn: the QQ share listener, the
     * login dialog and the Weibo handler.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {

        //QQ分享
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            // The success payload is {"role":{...}} when a role was saved through roleLogin, and
            // "{}" otherwise.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    RoleBean roleBean = (RoleBean) SPUtils.getBean(activity, "role_bean_key");
                    JSONObject jObject = new JSONObject();
                    if (roleBean != null) {
                        try {
                            JSONObject jObject2 = new JSONObject();
                            jObject2.put("serverId", roleBean.getServerId());
                            jObject2.put("serverName", roleBean.getServerName());
                            jObject2.put("roleId", roleBean.getRoleId());
                            jObject2.put("roleName", roleBean.getRoleName());
                            jObject2.put("roleLevel", roleBean.getRoleLevel());
                            jObject2.put("balance", roleBean.getBalance());
                            jObject.put("role", jObject2);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                    Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_SHORT).show();
                    ConsoleGameSubject.newInstance().shareSuccess(jObject.toString());
                }

                @Override
                public void onError(UiError uiError) {
                    Toast.makeText(activity, "QQ分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(activity, "取消QQ分享", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The login dialog sees every forwarded result whatever the request code, so its own login
        // flows can finish.
        if (loginDialog != null) {
            loginDialog.onActivityResult(requestCode, resultCode, data);
        }

        //微博分享
        handleWeiboResult(activity, data);
    }

    /**
     * 转发处理微博的结果
     */
    private void handleWeiboResult(final Activity activity, Intent intent) {
        // Builds the same role payload as the QQ handlers before notifying observers; cancel and
        // failure only show a toast.
        if (wbShareHandler != null) {
            wbShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {

                    RoleBean roleBean = (RoleBean) SPUtils.getBean(activity, "role_bean_key");
                    JSONObject jObject = new JSONObject();
                    if (roleBean != null) {
                        try {
                            JSONObject jObject2 = new JSONObject();
                            jObject2.put("serverId", roleBean.getServerId());
                            jObject2.put("serverName", roleBean.getServerName());
                            jObject2.put("roleId", roleBean.getRoleId());
                            jObject2.put("roleName", roleBean.getRoleName());
                            jObject2.put("roleLevel", roleBean.getRoleLevel());
                            jObject2.put("balance", roleBean.getBalance());
                            jObject.put("role", jObject2);
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }
                    Toast.makeText(activity, "微博分享成功", Toast.LENGTH_SHORT).show();
                    ConsoleGameSubject.newInstance().shareSuccess(jObject.toString());
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(activity, "取消微博分享", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(activity, "微博分享失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns a fixed string, and the activity argument is not used.
     */
    @Override
    public String getVersion(Activity activity) {
        return "1.1.0";
    }

    /**
     * 分享网页到QQ
     *
     * @param activity      页面
     * @param title         标题
     * @param content       内容
     * @param url           跳转页面
     * @param localImageUrl 图标路径
     */
    private void shareWebpageToQq(final Activity activity, String title, String content, String url, String localImageUrl) {

        // The installed check runs first and uses the tencent client, so this helper depends on
        // persistAndInit having run.
        if (!tencent.isQQInstalled(activity)) {
            Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        // Title, summary, target URL and local image path are all required; an empty one stops the
        // share with a toast.
        if (!(activity != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(localImageUrl))) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }

        // No SHARE_TO_QQ_KEY_TYPE is set here, unlike shareImageToQq, so the QQ library's default
        // share type applies.
        Bundle urlBundle = new Bundle();
        urlBundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        urlBundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        urlBundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        urlBundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImageUrl);
        // Success sends the same role payload as the activity-result path, built from the role
        // saved by roleLogin.
        tencent.shareToQQ(activity, urlBundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                RoleBean roleBean = (RoleBean) SPUtils.getBean(activity, "role_bean_key");
                JSONObject jObject = new JSONObject();
                if (roleBean != null) {
                    try {
                        JSONObject jObject2 = new JSONObject();
                        jObject2.put("serverId", roleBean.getServerId());
                        jObject2.put("serverName", roleBean.getServerName());
                        jObject2.put("roleId", roleBean.getRoleId());
                        jObject2.put("roleName", roleBean.getRoleName());
                        jObject2.put("roleLevel", roleBean.getRoleLevel());
                        jObject2.put("balance", roleBean.getBalance());
                        jObject.put("role", jObject2);
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    }
                }
                Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_SHORT).show();
                ConsoleGameSubject.newInstance().shareSuccess(jObject.toString());
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(activity, "QQ分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "取消QQ分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 分享图片到QQ
     */
    private void shareImageToQq(final Activity activity, String localImageUrl) {

        // Also depends on tencent having been created by persistAndInit before the installed
        // check.
        if (!tencent.isQQInstalled(activity)) {
            Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!(activity != null && !TextUtils.isEmpty(localImageUrl))) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle urlBundle = new Bundle();
        urlBundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImageUrl);
        // The explicit image type makes QQ send only the local image, with no title or link.
        urlBundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        tencent.shareToQQ(activity, urlBundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                RoleBean roleBean = (RoleBean) SPUtils.getBean(activity, "role_bean_key");
                JSONObject jObject = new JSONObject();
                if (roleBean != null) {
                    try {
                        JSONObject jObject2 = new JSONObject();
                        jObject2.put("serverId", roleBean.getServerId());
                        jObject2.put("serverName", roleBean.getServerName());
                        jObject2.put("roleId", roleBean.getRoleId());
                        jObject2.put("roleName", roleBean.getRoleName());
                        jObject2.put("roleLevel", roleBean.getRoleLevel());
                        jObject2.put("balance", roleBean.getBalance());
                        jObject.put("role", jObject2);
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    }
                }
                Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_SHORT).show();
                ConsoleGameSubject.newInstance().shareSuccess(jObject.toString());
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(activity, "QQ分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "取消QQ分享", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 分享网页到微博
     *
     * @param activity    页面
     * @param title       标题
     * @param description 描述
     * @param bitmap      图片
     * @param actionUrl   跳转页面
     */
    private void shareWebpageToWeibo(Activity activity, String title, String description, Bitmap bitmap, String actionUrl) {
        // Every text field and the bitmap are required, and the bitmap is used only to make the
        // thumbnail.
        if (!(activity != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(actionUrl) && bitmap != null)) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // Each webpage object gets a fresh GUID as its identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        // The thumbnail is a copy scaled down until its PNG is at most 32 KB (imageCompressL's
        // maxKb). It is recycled right after setThumbImage, which therefore must have taken what
        // it needs before this line.
        Bitmap bitmap2 = BitmapUtils.imageCompressL(bitmap, 32);
        // 设置缩略图
        mediaObject.setThumbImage(bitmap2);
        bitmap2.recycle();

        // The full description and the action URL go into the message unchanged; only the image is
        // shrunk.
        mediaObject.actionUrl = actionUrl;
        weiboMultiMessage.mediaObject = mediaObject;
        wbShareHandler.shareMessage(weiboMultiMessage, false);
    }

    /**
     * 分享图片到微博
     */
    private void shareImageToWeibo(Activity activity, Bitmap bitmap) {
        // The full bitmap is attached without compression and is not recycled, so it stays with
        // the caller.
        if (!(activity != null && bitmap != null)) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        weiboMultiMessage.imageObject = imageObject;
        wbShareHandler.shareMessage(weiboMultiMessage, false);
    }


    /**
     * 分享文本到微博
     */
    private void shareTextToWeibo(Activity activity, String text) {
        // A text-only Weibo message; an empty string is rejected before the handler is called.
        if (!(activity != null && !TextUtils.isEmpty(text))) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMultiMessage.textObject = textObject;
        wbShareHandler.shareMessage(weiboMultiMessage, false);
    }

    /**
     * 分享网页到微信
     *
     * @param activity    页面
     * @param scene       0：微信好友，1：微信朋友圈
     * @param title       标题
     * @param description 描述
     * @param webpageUrl  跳转页面
     * @param bitmap      缩略图
     */
    private void shareWebpageToWechat(Activity activity, int scene, String title, String description, String webpageUrl, Bitmap bitmap) {
        // Depends on wxApi from persistAndInit; the installed check comes before the argument
        // check.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!(activity != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(webpageUrl) && bitmap != null)) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }

        //处理scene
        if (scene > 1 || scene < 0) {
            scene = 0;
        }
        // Records 4 for moments and 3 for friends under wxentryactivity_result_type before the
        // request is sent.
        if (scene == 1) {
            SPUtils.put(activity, "wxentryactivity_result_type", 4);
        } else {
            SPUtils.put(activity, "wxentryactivity_result_type", 3);
        }

        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        msg.mediaObject = webpageObject;//设置要发送的媒体对象
        msg.title = title;//设置标题
        msg.description = description;//设置描述

        // The thumbnail is compressed to at most 32 KB and turned into bytes first; only then is
        // the compressed copy recycled, which the byte conversion makes possible.
        Bitmap bitmap2 = BitmapUtils.imageCompressL(bitmap, 32);
        msg.thumbData = BitmapUtils.bitmap2Bytes(bitmap2);//设置缩略图
        bitmap2.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the share kind plus the current milliseconds, for example "webpage"
        // followed by the time, so two quick shares still get different ids.
        req.transaction = "webpage" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * 分享图片到微信
     *
     * @param activity 页面
     * @param scene    0微信好友，1朋友圈
     * @param bitmap   图片
     */
    private void shareImageToWechat(Activity activity, int scene, Bitmap bitmap) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(activity != null && bitmap != null)) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }

        //处理scene
        if (scene > 1 || scene < 0) {
            scene = 0;
        }
        if (scene == 1) {
            SPUtils.put(activity, "wxentryactivity_result_type", 4);
        } else {
            SPUtils.put(activity, "wxentryactivity_result_type", 3);
        }

        WXMediaMessage msg = new WXMediaMessage();
        // The message carries the full image, and its thumbnail is a separate 150 by 150 copy that
        // does not keep the aspect ratio.
        WXImageObject imageObject = new WXImageObject(bitmap);
        msg.mediaObject = imageObject;//设置要发送的媒体对象
        //缩略图缩放为150x150
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = BitmapUtils.bitmap2Bytes(thumb);
        // Only the scaled thumbnail copy is recycled here. The Bitmap passed in stays with the
        // caller.
        if (thumb != bitmap) {
            thumb.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Text shares follow the same install check, argument check and scene handling as the image
     * and webpage helpers.
     */
    private void shareTextToWechat(Activity activity, int scene, String text) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(activity != null && !TextUtils.isEmpty(text))) {
            Toast.makeText(activity, "分享失败，缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }

        //处理scene
        if (scene > 1 || scene < 0) {
            scene = 0;
        }
        if (scene == 1) {
            SPUtils.put(activity, "wxentryactivity_result_type", 4);
        } else {
            SPUtils.put(activity, "wxentryactivity_result_type", 3);
        }

        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        msg.mediaObject = textObject;//设置要发送的媒体对象
        // The text is used both as the content and as the message description.
        msg.description = text;//设置描述

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * 解析实名认证数据
     */
    private RealNameTipsBean parseRealNameTips(JSONObject jObject) throws JSONException {
        // remind_status is read from the top level and the other four strings from the nested
        // real_name_cfg; each key is required.
        RealNameTipsBean bean = new RealNameTipsBean();
        bean.setRemindStatus(jObject.getInt("remind_status"));
        JSONObject jObject2 = jObject.getJSONObject("real_name_cfg");
        bean.setTitle(jObject2.getString("title"));
        bean.setContent(jObject2.getString("content"));
        bean.setConfirm(jObject2.getString("btn_confirm"));
        bean.setCancel(jObject2.getString("btn_cancel"));
        return bean;
    }

    /**
     * 解析用户数据
     */
    private UserBean parseUser(JSONObject jObject) throws JSONException {
        // All five keys are required; real_name_status must be numeric and the others are read as
        // strings.
        String user_id = jObject.getString("user_id");
        String bind_type = jObject.getString("bind_type");
        String bind_uid = jObject.getString("bind_uid");
        String bind_user = jObject.getString("bind_user");
        int real_name_status = jObject.getInt("real_name_status");

        UserBean bean = new UserBean();
        bean.setUserId(user_id);
        bean.setRealNameStatus(real_name_status);
        bean.setBindType(bind_type);
        bean.setBindUid(bind_uid);
        bean.setBindUser(bind_user);
        return bean;
    }

    /**
     * 解析启动广告配置
     */
    private AdConfigBean parseAdConfig(JSONObject jObject) throws JSONException {
        // A missing ad_cfg throws, while an empty one yields null and disables the ad dialog.
        AdConfigBean bean = null;
        JSONObject jObject2 = jObject.getJSONObject("ad_cfg");
        if (jObject2.length() > 0) {
            String adConfigUrl = jObject2.getString("url");
            String adImg = jObject2.getString("image");
            // The display time is kept as a string, while jump must be an integer.
            String adSecond = jObject2.getString("second");
            int adIsJump = jObject2.getInt("jump");
            bean = new AdConfigBean();
            bean.setAdConfigUrl(adConfigUrl);
            bean.setAdImg(adImg);
            bean.setAdSecond(adSecond);
            bean.setAdIsJump(adIsJump);
        }
        return bean;
    }

    /**
     * 解析更新公告配置
     */
    private NoticeBean parseNotice(JSONObject jObject) throws JSONException {
        // Same pattern as the ad config: a missing object throws, and an empty one gives a null
        // notice.
        NoticeBean bean = null;
        JSONObject jObject2 = jObject.getJSONObject("init_notice_cfg");
        if (jObject2 != null && jObject2.length() > 0) {
            bean = new NoticeBean();
            String noticeTitle = jObject2.getString("title");
            String noticeContent = jObject2.getString("content");
            String noticeImage = jObject2.getString("image");
            String noticeUrl = jObject2.getString("url");
            String noticeUrlType = jObject2.getString("url_type");
            bean.setNoticeTitle(noticeTitle);
            bean.setNoticeContent(noticeContent);
            bean.setNoticeImage(noticeImage);
            bean.setNoticeUrl(noticeUrl);
            bean.setNoticeUrlType(noticeUrlType);
        }
        return bean;
    }


    /**
     * Keeps the server's order; an empty one_menu_cfg gives an empty list rather than null.
     */
    private ArrayList<TabBean> parseTabs(JSONObject jObject) throws JSONException {
        ArrayList<TabBean> tabs = new ArrayList<>();
        JSONArray jArray2 = jObject.getJSONArray("one_menu_cfg");
        for (int j = 0; j < jArray2.length(); j++) {
            JSONObject jObject3 = jArray2.getJSONObject(j);
            int id = jObject3.getInt("id");
            String name = jObject3.getString("name");
            String img = jObject3.getString("img");

            TabBean tabBean = new TabBean();
            tabBean.setId(id);
            tabBean.setName(name);
            tabBean.setImg(img);
            tabs.add(tabBean);
        }
        return tabs;
    }


    /**
     * Parses two_menu_cfg in order; unlike tabs, img may be missing here.
     */
    private ArrayList<SettingBean> parseSettings(JSONObject jObject) throws JSONException {
        ArrayList<SettingBean> settings = new ArrayList<>();
        JSONArray jArray2 = jObject.getJSONArray("two_menu_cfg");
        for (int j = 0; j < jArray2.length(); j++) {
            JSONObject jObject3 = jArray2.getJSONObject(j);
            int id = jObject3.getInt("id");
            String name = jObject3.getString("name");
            // A missing or empty img is replaced by a local icon name chosen by id; for example id
            // 4 gets the real-name icon, and id 9 gets the default case.
            String img = jObject3.optString("img");

            if (TextUtils.isEmpty(img)) {
                switch (id) {
                    case 1:
                        img = "console_game_setting_account_management_icon";
                        break;
                    case 2:
                        img = "console_game_setting_appraise_icon";
                        break;
                    case 3:
                        img = "console_game_setting_share_icon";
                        break;
                    case 4:
                        img = "console_game_setting_real_name_verification_icon";
                        break;
                    case 5:
                        img = "console_game_setting_playes_know_icon";
                        break;
                    case 6:
                        img = "console_game_setting_secret_order_icon";
                        break;
                    default:
                        img = "console_game_setting_taptap_icon";
                        break;
                }
            }

            SettingBean settingBean = new SettingBean();
            settingBean.setId(id);
            settingBean.setName(name);
            settingBean.setImg(img);
            settings.add(settingBean);
        }
        return settings;
    }

    /**
     * 保存第三方appid等数据
     */
    private void saveThirdPartyConfig(Activity activity, JSONObject jObject) throws JSONException {
        // All six keys are required; a missing one throws into init2's catch after the earlier
        // ones have already been assigned.
        JSONObject jObject2 = jObject.getJSONObject("package_cfg"); // QQ_APP_ID WECHAT_APP_ID WECHAT_APP_SECRET WEIBO_APP_KEY WEIBO_REDIRECT_URL WEIBO_SCOPE
        qqAppId = jObject2.getString("QQ_APP_ID");
        wechatAppId = jObject2.getString("WECHAT_APP_ID");
        wechatAppSecret = jObject2.getString("WECHAT_APP_SECRET");
        weiboAppKey = jObject2.getString("WEIBO_APP_KEY");
        weiboRedirectUrl = jObject2.getString("WEIBO_REDIRECT_URL");
        weiboScope = jObject2.getString("WEIBO_SCOPE");

        // Each credential is also mirrored into preferences, so other parts of the SDK can read
        // it.
        SPUtils.put(activity, "qq_app_id_key", qqAppId);
        SPUtils.put(activity, "wechat_app_id_key", wechatAppId);
        SPUtils.put(activity, "wechat_app_secret_key", wechatAppSecret);
        SPUtils.put(activity, "weibo_app_key", weiboAppKey);
        SPUtils.put(activity, "weibo_redirect_url_key", weiboRedirectUrl);
        SPUtils.put(activity, "weibo_scope_key", weiboScope);
    }

    /**
     * 解析绑定平台配置数据
     */
    private List<ContentValues> parseBindConfig(Activity activity, JSONObject jObject) throws JSONException {
        // Each entry becomes one row with id, name, img and a local drawable resId for the
        // third_party_bind table.
        List<ContentValues> list = new ArrayList<ContentValues>();
        JSONArray jArray2 = jObject.getJSONArray("bind_cfg");
        for (int j = 0; j < jArray2.length(); j++) {
            JSONObject jObject3 = jArray2.getJSONObject(j);
            int id = jObject3.getInt("id");
            String name = jObject3.getString("name");
            String img = jObject3.getString("img");

            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("img", img);

            int resId;

            // Id 1 maps to the QQ icon, 2 to WeChat, and any other id, such as 3, to the phone
            // icon.
            switch (id) {
                case 1:
                    //QQ平台ID
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_setting_account_thirdparty_qq_icon");
                    break;
                case 2:
                    //微信平台ID
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_setting_account_thirdparty_wechat_icon");
                    break;
                default:
                    //默认手机
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_setting_account_thirdparty_phone_icon");
                    break;
            }
            values.put("resId", resId);
            list.add(values);
        }
        return list;
    }

    /**
     * 解析分享平台配置数据
     */
    private List<ContentValues> parseShareConfig(Activity activity, JSONObject jObject) throws JSONException {
        // Builds rows for third_party_share in the same way as parseBindConfig.
        List<ContentValues> list = new ArrayList<ContentValues>();
        JSONArray jArray2 = jObject.getJSONArray("share_cfg");
        for (int j = 0; j < jArray2.length(); j++) {
            JSONObject jObject3 = jArray2.getJSONObject(j);
            int id = jObject3.getInt("id");
            String name = jObject3.getString("name");
            String img = jObject3.getString("img");

            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            values.put("img", img);

            int resId;
            // The ids match share's channel numbers: 1 for WeChat friends, 2 for moments, 3 for
            // QQ, and anything else for Weibo.
            switch (id) {
                case 1:
                    //默认微信好友平台ID
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_account_thirdparty_share_wechat");
                    break;
                case 2:
                    //默认微信朋友圈平台ID
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_account_thirdparty_share_moments");
                    break;
                case 3:
                    //默认QQ平台ID
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_account_thirdparty_share_qq");
                    break;
                default:
                    //默认微博平台ID
                    resId = ResourceHelper.getResourceId(activity, "drawable", "console_game_account_thirdparty_share_weibo");
                    break;
            }
            values.put("resId", resId);
            list.add(values);
        }
        return list;
    }


    /**
     * 持久化数据，并根据这部分数据进行第三方平台的初始化
     */
    private void persistAndInit(Activity activity) {
        //清空third_party_bind和third_party_share表，再用初始化返回的bind_cfg和share_cfg重新填充
        DBManager.getInstance().deleteData("third_party_bind");
        // Called only after a successful bind; the tables are cleared before inserting, so an
        // empty config list leaves its table empty.
        DBManager.getInstance().deleteData("third_party_share");

        if (bindValues != null && bindValues.size() > 0) {
            DBManager.getInstance().insert(bindValues, "third_party_bind");
        }

        if (shareValues != null && shareValues.size() > 0) {
            DBManager.getInstance().insert(shareValues, "third_party_share");
        }

        //用户数据保存
        if (user != null) {
            // Saving the id lets the next online init2 bind straight away instead of opening
            // login.
            SPUtils.put(activity, "user_id_key", user.getUserId());

            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("bindType", user.getBindType());
            values.put("bindUid", user.getBindUid());
            values.put("bindUser", user.getBindUser());
            values.put("realNameStatus", user.getRealNameStatus());
            // Deleting before inserting keeps exactly one user row, that of the latest bind.
            DBManager.getInstance().deleteData(UserBean.class);
            DBManager.getInstance().insert(UserBean.class, values);
        }


        // These URLs come from the init response and are only stored here, for other screens to
        // read.
        SPUtils.put(activity, "evaluate_url_key", evaluateUrl);
        SPUtils.put(activity, "player_notes_url_key", playerNotesUrl);
        SPUtils.put(activity, "realname_url_key", realNameUrl);

        //微博分享初始化
        WbSdk.install(activity, new AuthInfo(activity, weiboAppKey, weiboRedirectUrl, weiboScope));
        //QQ分享初始化
        tencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
        //微信分享初始化
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(wechatAppId);
    }

    /**
     * 创建显示广告所需的Dialog
     */
    private Dialog createAdDialog(final Activity activity) {
        //有广告时返回广告Dialog，否则有公告时返回公告Dialog，都没有时返回null
        if (adConfig != null) {
            // Dialog style, layout and view ids are looked up by resource name at runtime, and
            // touching outside does not dismiss the ad.
            final Dialog dialog = new Dialog(activity, ResourceHelper.getResourceId(activity, "style", "ConsoleGameAdDialog"));
            dialog.setContentView(ResourceHelper.getResourceId(activity, "layout", "console_game_ad_dialog"));
            dialog.setCanceledOnTouchOutside(false);

            // Closing the ad opens the notice when there is one, so the player sees the ad first
            // and then the notice.
            ImageView ivClose = (ImageView) dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "iv_ad_close"));
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (ConsoleGameSdkImpl.this.notice != null) {
                        new NoticeDialog(activity, ConsoleGameSdkImpl.this.notice).show();
                    }
                }
            });
            ImageView ivAd = (ImageView) dialog.findViewById(ResourceHelper.getResourceId(activity, "id", "iv_ad_img"));
            // The ad image is loaded from adConfig's image URL into the dialog's image view
            // through a new cache manager.
            BitmapCacheManager cacheManager = new BitmapCacheManager(activity);
            cacheManager.loadImage(ivAd, adConfig.getAdImg(), false);
            ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty ad URL a tap does nothing, and the dialog stays open until
                    // closed.
                    if (TextUtils.isEmpty(adConfig.getAdConfigUrl())) {
                        return;
                    }
                    Intent intent = new Intent(activity, AdDetailsActivity.class);
                    intent.putExtra("url", adConfig.getAdConfigUrl());
                    activity.startActivity(intent);
                }
            });
            return dialog;
        } else if (notice != null) {
            //只显示公告
            return new NoticeDialog(activity, notice);
        }
        // With neither an ad nor a notice, initFinish receives a null dialog.
        return null;
    }
}
