/*
 * Shows the share targets configured in the local database and sends server-supplied share content
 * to WeChat (friend or moments), QQ or Weibo when one is tapped. onCreate registers the three SDKs
 * and binds the views, then loadShareData fills the shared shareBean field and downloads its image
 * to the one file path that the share methods later read. Results come back through qqListener and
 * handleWeiboResult. Both report a status through ShareLogRequest and, on success, pass the saved
 * role as JSON to ConsoleGameSubject. A loading dialog stays up until the request and any download
 * have finished.
 */
package com.cydevex.sdk.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SDCardUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.bitmap.BitmapUtils;
import cn.draritro.tools.db.DBManager;
import cn.draritro.tools.download.DownloadManager;
import cn.draritro.tools.download.OnDownloadListener;

import com.cydevex.sdk.adapter.BaseListAdapter;
import com.cydevex.sdk.adapter.ViewHolder;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.ShareBean;
import com.cydevex.sdk.entity.ThirdPartyBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.request.ShareLogRequest;
import com.cydevex.sdk.request.ShareRequest;
import com.cydevex.sdk.resource.RequestThrottle;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.LoadingDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方分享
 */
public class ThirdPartyShareActivity extends BaseActivity {

    /**
     * Made visible only when at least one share target row exists; otherwise it is hidden and the
     * activity finishes.
     */
    private LinearLayout thirdPartyLayout;
    private TextView bottomDescription;
    private ListView shareListView;
    /**
     * Rows from the "third_party_share" table; the click handler indexes this list by position,
     * and each row's getId picks the platform (1 to 4).
     */
    private List<ThirdPartyBean> thirdPartyBeans;
    private Tencent tencent;
    private IWXAPI wxApi;
    private WbShareHandler weiboShareHandler;
    /**
     * Together with imageName, names the single local file that the download writes and that the
     * image-based Weibo, WeChat and QQ shares read back.
     */
    private String imageDir;
    private String imageName;
    /**
     * Stays null until the share request succeeds; each share method checks for null first and
     * shows a toast instead of sharing.
     */
    private ShareBean shareBean;
    /**
     * Created lazily in showLoading and reset to null in dismissLoading, so the next showLoading
     * builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认的分享图片地址
        imageDir = SDCardUtils.getSDCardPath() + "ConsoleGame/ShareIMG";
        imageName = "share.png";
        // Order matters: the click handlers use the SDK objects from initSdks, and loadShareData
        // sets the visibility and adapter on views that initViews looks up, so neither call can
        // move after loadShareData.
        initSdks();
        initViews();
        loadShareData();
    }

    @Override
    protected int getLayoutId() {
        // Layout, ids and strings in this class are resolved by name at runtime through
        // ResourceHelper rather than through generated R constants.
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_account_thirdparty");
    }

    @Override
    protected String getTitleText() {
        Resources resources = getResources();
        return resources.getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager_thirdparty_share"));
    }

    private void initViews() {
        thirdPartyLayout = findViewById(ResourceHelper.getResourceId(this, "id", "ll_thirdparty"));
        bottomDescription = findViewById(ResourceHelper.getResourceId(this, "id", "tv_console_game_setting_account_thirdparty_bottom_description"));
        shareListView = findViewById(ResourceHelper.getResourceId(this, "id", "listview"));
    }

    private void initSdks() {
        // App ids come from preferences with an empty default. Any exception is only logged, so
        // every SDK field assigned after the failing line stays null.
        try {
            String wechatAppid = (String) SPUtils.get(this, "wechat_app_id_key", "");
            String QQAppId = (String) SPUtils.get(this, "qq_app_id_key", "");
            wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(wechatAppid);
            tencent = Tencent.createInstance(QQAppId, this);
            weiboShareHandler = new WbShareHandler(this);
            weiboShareHandler.registerApp();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its share result to this activity as a new intent, which the
        // Weibo handler turns into one of the callbacks in handleWeiboResult.
        handleWeiboResult(intent);
    }

    /**
     * 微博分享
     */
    private void shareToWeibo() {
        if (shareBean == null) {
            Toast.makeText(this, "分享内容为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        String content = shareBean.getContent();
        String shareTitle = shareBean.getTitle();
        String shareUrl = shareBean.getUrl();
        WeiboMultiMessage msg = new WeiboMultiMessage();
        // Type 1 is image, 2 is text and 3 is webpage, matching the case comments. Any other value
        // adds no object, and the empty message is still passed to shareMessage.
        int shareType = shareBean.getType();
        switch (shareType) {
            case 2:
                // 文本分享
                TextObject textObject = new TextObject();
                textObject.text = content;
                msg.textObject = textObject;
                break;
            case 1:
                // 图片分享
                try {
                    // Reads the downloaded share image. If the file is missing, the catch shows a
                    // toast and the switch still ends at shareMessage, with no image set.
                    Bitmap bitmap = BitmapUtils.getBitmap(new FileInputStream(imageDir + File.separator + imageName));
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(bitmap);
                    bitmap.recycle();
                    msg.imageObject = imageObject;
                } catch (FileNotFoundException e) {
                    LogUtils.e(e);
                    Toast.makeText(this, "分享失败，没有找到图片资源!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // 网页分享
                try {
                    WebpageObject webpageObject = new WebpageObject();
                    // A fresh GUID is generated for every webpage share.
                    webpageObject.identify = Utility.generateGUID();
                    webpageObject.title = shareTitle;
                    webpageObject.description = content;
                    Bitmap bitmap = BitmapUtils.getBitmap(new FileInputStream(imageDir + File.separator + imageName));
                    // The thumbnail is a copy scaled down until its PNG is at most 32 KB
                    // (imageCompressL's maxKb); that copy is the one recycled afterwards.
                    bitmap = BitmapUtils.imageCompressL(bitmap, 32.0);
                    webpageObject.setThumbImage(bitmap);
                    bitmap.recycle();
                    webpageObject.actionUrl = shareUrl;
                    msg.mediaObject = webpageObject;
                } catch (FileNotFoundException e) {
                    LogUtils.e(e);
                    Toast.makeText(this, "分享失败，没有找到图片资源!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        weiboShareHandler.shareMessage(msg, false);

    }

    /**
     * QQ分享
     */
    IUiListener qqListener = new IUiListener() {
        // Share-log type for QQ. handleWeiboResult uses 4 for Weibo.
        int shareType = 3;
        // One request object is reused for every callback; user id, type and status are set again
        // before each request.
        ShareLogRequest shareLog = new ShareLogRequest();

        @Override
        public void onCancel() {
            Toast.makeText(ThirdPartyShareActivity.this, "取消QQ分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            // The user id is read from preferences each time, with an empty string when none is
            // stored.
            String userIdValue = (String) SPUtils.get(ThirdPartyShareActivity.this, "user_id_key", "");
            shareLog.setUserId(userIdValue);
            shareLog.setType(shareType);
            // Status 1 is sent on completion and status 2 from onError.
            shareLog.setStatus(1);
            shareLog.request(ThirdPartyShareActivity.this, new PairResultCallback() {
                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("QQ分享打点成功");
                }

                @Override
                public void onError(String code, String message) {
                    LogUtils.e("QQ分享打点失败");
                }
            });
            Toast.makeText(ThirdPartyShareActivity.this, "QQ分享成功", Toast.LENGTH_SHORT).show();
            // If no role is saved, shareSuccess receives "{}"; with a role it receives
            // {"role":{"serverId":…,"serverName":…,"roleId":…,"roleName":…,"roleLevel":…,"balance":…}}.
            // A JSONException is only logged, and whatever was put before it is kept.
            RoleBean roleBean = (RoleBean) SPUtils.getBean(ThirdPartyShareActivity.this, "role_bean_key");
            JSONObject jsonObject = new JSONObject();
            if (roleBean != null) {
                try {
                    //角色信息
                    JSONObject roleObject = new JSONObject();
                    roleObject.put("serverId", roleBean.getServerId());
                    roleObject.put("serverName", roleBean.getServerName());
                    roleObject.put("roleId", roleBean.getRoleId());
                    roleObject.put("roleName", roleBean.getRoleName());
                    roleObject.put("roleLevel", roleBean.getRoleLevel());
                    roleObject.put("balance", roleBean.getBalance());
                    jsonObject.put("role", roleObject);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
            // Success is broadcast after the log request has been started, without waiting for its
            // callback.
            ConsoleGameSubject.newInstance().shareSuccess(jsonObject.toString());
        }

        @Override
        public void onError(UiError errorInfo) {
            LogUtils.e(errorInfo.errorMessage);
            Toast.makeText(ThirdPartyShareActivity.this, "QQ分享失败", Toast.LENGTH_SHORT).show();
            String userIdValue = (String) SPUtils.get(ThirdPartyShareActivity.this, "user_id_key", "");
            shareLog.setUserId(userIdValue);
            shareLog.setType(shareType);
            shareLog.setStatus(2);
            shareLog.request(ThirdPartyShareActivity.this, new PairResultCallback() {
                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("QQ分享打点成功");
                }

                @Override
                public void onError(String code, String message) {
                    LogUtils.e("QQ分享打点失败");
                }
            });
        }
    };

    private void shareToQq() {
        // Checks run in order: QQ installed, content loaded, then plain text rejected. A text
        // share therefore never reaches the QQ SDK from here.
        if (!tencent.isQQInstalled(this)) {
            Toast.makeText(this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareBean == null) {
            Toast.makeText(this, "QQ分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareBean.getType() == 2) {
            Toast.makeText(this, "QQ分享不支持该分享纯文本！", Toast.LENGTH_SHORT).show();
            return;
        }

        String shareTitle = shareBean.getTitle();
        String shareUrl = shareBean.getUrl();
        String content = shareBean.getContent();
        String imageUrl = shareBean.getImage();
        Bundle params = new Bundle();
        int shareType = shareBean.getType();
        switch (shareType) {
            case 1:
                //图片地址拼接文件名
                String imageFullPath = imageDir + File.separator + imageName;
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageFullPath);
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                // The outcome is delivered to qqListener.
                tencent.shareToQQ(this, params, qqListener);
                break;
            case 2:
                shareTextToQq(content);
                break;
            case 3:
                params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
                tencent.shareToQQ(this, params, qqListener);
                break;
        }
    }

    /**
     * QQ纯文本分享
     */
    private void shareTextToQq(String content) {
        // Bypasses the QQ SDK and starts QQ's share activity directly with a plain text
        // ACTION_SEND intent, so qqListener is never called and no share log is sent. If that
        // component is absent, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit component pins the intent to QQ instead of showing the system chooser.
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        startActivity(intent);
    }

    /**
     * 微信分享
     *
     * @param scene 微信分享场景
     */
    private void shareToWeChat(int scene) {
        // scene is 0 for a friend chat and 1 for moments, as passed by the click handler.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareBean == null) {
            Toast.makeText(this, "微信分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String shareContent = shareBean.getContent();
        String shareTitle = shareBean.getTitle();
        String shareURL;
            shareURL = shareBean.getUrl();

        // An empty or null URL is replaced by a fixed default, so a webpage share always has a
        // URL.
        if (TextUtils.isEmpty(shareURL)) {
            shareURL = "http://www.share-default.example";
        }
        WXMediaMessage msg = new WXMediaMessage();
        // Becomes "text", "img" or "webpage" by case. It stays "" if the image is missing or the
        // type is unknown, so buildTransaction then yields only the timestamp digits.
        String transaction = "";
        int shareType = shareBean.getType();
        switch (shareType) {
            case 2:
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareContent;
                msg.mediaObject = textObj;
                msg.description = shareContent;
                transaction = "text";
                break;
            case 1:
                try {
                    Bitmap bitmap = BitmapUtils.getBitmap(new FileInputStream(imageDir + File.separator + imageName));
                    WXImageObject imgObj = new WXImageObject(bitmap);
                    msg.mediaObject = imgObj;
                    // The thumbnail is a fixed 150x150 copy that ignores the aspect ratio. The
                    // original is recycled once the copy exists, and only the copy's bytes go into
                    // thumbData.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    bitmap.recycle();
                    msg.thumbData = BitmapUtils.bitmap2Bytes(scaledBitmap);
                    transaction = "img";
                } catch (FileNotFoundException e) {
                    LogUtils.e(e);
                    Toast.makeText(this, "分享失败，没有找到图片资源!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareURL;
                msg.mediaObject = webpage;
                msg.title = shareTitle;
                msg.description = shareContent;
                try {
                    Bitmap bitmap = BitmapUtils.getBitmap(new FileInputStream(imageDir + File.separator + imageName));
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    bitmap.recycle();
                    msg.thumbData = BitmapUtils.bitmap2Bytes(scaledBitmap);
                    transaction = "webpage";
                } catch (FileNotFoundException e) {
                    LogUtils.e(e);
                    Toast.makeText(this, "分享失败，没有找到图片资源!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The request is sent even when the switch set no media object, for example after a
        // missing image file.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(transaction);
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // Appends the current time in milliseconds to make each transaction unique: "img" at 12345
        // ms gives "img12345", and null gives "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享内容加载
     */
    private void loadShareData() {
        // Every exit path dismisses this dialog: an empty image URL, download end or failure, a
        // JSON error, a request error, or no configured share targets.
        showLoading(this, "正在加载数据...");
        try {
            ShareRequest request = new ShareRequest();
            // The share list below is built as soon as this call returns, without waiting for the
            // callback, so a target can be tapped before shareBean is set.
            request.requestWithData(this, new PairResultCallback() {
                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // shareBean is assigned before any field is parsed. A missing key makes
                        // getInt or getString throw, leaving a non-null but partly filled bean.
                        shareBean = new ShareBean();
                        int shareType = jsonObject.getInt("content_type");
                        shareBean.setType(shareType);
                        String imageUrl = jsonObject.getString("image");
                        shareBean.setImage(imageUrl);
                        // Html.fromHtml removes markup and decodes entities, and trim drops the
                        // surrounding whitespace, for both title and content.
                        shareBean.setTitle(Html.fromHtml(jsonObject.getString("title")).toString().trim());
                        String content = Html.fromHtml(jsonObject.getString("content")).toString().trim();
                        shareBean.setContent(content);
                        String url = jsonObject.getString("url");
                        shareBean.setUrl(url);
                        // Without an image URL nothing is downloaded, so image and webpage shares
                        // that read the local file will find whatever file is already there, if
                        // any.
                        if (TextUtils.isEmpty(imageUrl)) {
                            dismissLoading();
                        } else {
                            // Downloads imageUrl to imageDir/imageName, the path every share
                            // method reads.
                            DownloadManager instance = new DownloadManager(ThirdPartyShareActivity.this, 3, imageDir, imageName, imageUrl);
                            instance.multiparThreadDownload();
                            instance.setOnDownloadListener(new OnDownloadListener() {
                                @Override
                                public void downloadStart(int max) {

                                }

                                @Override
                                public void downloadProgress(int progress) {

                                }

                                @Override
                                public void downloadEnd() {
                                    dismissLoading();
                                }

                                @Override
                                public void downloadFailed() {
                                    dismissLoading();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e);
                        dismissLoading();
                    }
                }

                @Override
                public void onError(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Share targets come from the local database, not from the share request.
        thirdPartyBeans = DBManager.getInstance().queryAll(ThirdPartyBean.class, "third_party_share");
        if (thirdPartyBeans != null && thirdPartyBeans.size() > 0) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
            BaseListAdapter adapter = new BaseListAdapter<ThirdPartyBean>(this, ResourceHelper.getResourceId(this, "layout", "console_game_setting_account_thirdparty_item"), thirdPartyBeans) {
                @Override
                protected void convert(ViewHolder holder, ThirdPartyBean bean, int position) {
                    holder.setImageResource(ResourceHelper.getResourceId(ThirdPartyShareActivity.this, "id", "iv_console_game_setting_account_thirdparty_icon"), bean.getResId());
                    holder.setText(ResourceHelper.getResourceId(ThirdPartyShareActivity.this, "id", "tv_console_game_setting_account_thirdparty_name"), "分享到" + bean.getName());
                }
            };
            shareListView.setAdapter(adapter);
            shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //处理分享事件
                    int thirdPartyId = thirdPartyBeans.get(position).getId();
                    switch (thirdPartyId) {
                        case 1:
                            // 微信好友
                            if (RequestThrottle.isIntervalElapsed()) {
                                // Both preferences are written before shareToWeChat runs, with 3
                                // for friend and 4 for moments. They are written even when
                                // shareToWeChat then stops because WeChat is missing or no content
                                // is loaded.
                                SPUtils.put(ThirdPartyShareActivity.this, "wxentryactivity_result_type", 3);
                                SPUtils.put(ThirdPartyShareActivity.this, "wechat_channel_sdk_share", true);
                                shareToWeChat(0);
                            }
                            break;
                        case 2:
                            // 微信朋友圈
                            if (RequestThrottle.isIntervalElapsed()) {
                                SPUtils.put(ThirdPartyShareActivity.this, "wxentryactivity_result_type", 4);
                                SPUtils.put(ThirdPartyShareActivity.this, "wechat_channel_sdk_share", true);
                                shareToWeChat(1);
                            }
                            break;
                        case 3:
                            // QQ
                            if (RequestThrottle.isIntervalElapsed()) {
                                shareToQq();
                            }
                            break;
                        case 4:
                            // 微博
                            if (weiboShareHandler.isWbAppInstalled()) {
                                if (RequestThrottle.isIntervalElapsed()) {
                                    shareToWeibo();
                                }

                            } else {
                                Toast.makeText(ThirdPartyShareActivity.this, "目前微博分享需要客户端支持，请确保已安装微博客户端", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
            Resources resources = getResources();
            // The bottom description is set only when targets exist.
            String desc = resources.getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager_thirdparty_share_bottom_description"));
            bottomDescription.setText(desc);
        } else {
            // With no configured targets, the screen is hidden, a toast asks to check the backend
            // configuration, the dialog is dismissed and the activity finishes.
            thirdPartyLayout.setVisibility(View.GONE);
            Toast.makeText(this, "请查看后台是否配置分享选项.", Toast.LENGTH_SHORT).show();
            dismissLoading();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ share results are forwarded to the QQ SDK. handleWeiboResult is called for every
        // result, including a null data intent.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        handleWeiboResult(data);
    }

    /**
     * 处理微博回调
     */
    private void handleWeiboResult(Intent intent) {
        // A new log request with type 4 is built on each call; it is final so the anonymous
        // callback can use it.
        final ShareLogRequest shareLog = new ShareLogRequest();
        String userIdValue = (String) SPUtils.get(ThirdPartyShareActivity.this, "user_id_key", "");
        shareLog.setUserId(userIdValue);
        shareLog.setType(4);
        // The Weibo handler decides from the intent which of the three callbacks below runs.
        weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                Toast.makeText(ThirdPartyShareActivity.this, "微博分享成功", Toast.LENGTH_SHORT).show();
                RoleBean roleBean = (RoleBean) SPUtils.getBean(ThirdPartyShareActivity.this, "role_bean_key");
                JSONObject jsonObject = new JSONObject();
                if (roleBean != null) {
                    try {
                        //角色信息
                        JSONObject roleObject = new JSONObject();
                        roleObject.put("serverId", roleBean.getServerId());
                        roleObject.put("serverName", roleBean.getServerName());
                        roleObject.put("roleId", roleBean.getRoleId());
                        roleObject.put("roleName", roleBean.getRoleName());
                        roleObject.put("roleLevel", roleBean.getRoleLevel());
                        roleObject.put("balance", roleBean.getBalance());
                        jsonObject.put("role", roleObject);
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    }
                }
                // Unlike the QQ path, the success broadcast happens before the log request is
                // started.
                ConsoleGameSubject.newInstance().shareSuccess(jsonObject.toString());
                shareLog.setStatus(1);
                shareLog.request(ThirdPartyShareActivity.this, new PairResultCallback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("微博分享打点成功");
                    }

                    @Override
                    public void onError(String code, String message) {
                        LogUtils.e("微博分享打点失败");
                    }
                });
            }

            @Override
            public void onWbShareCancel() {
                // A cancel only shows a toast; no share log is sent.
                Toast.makeText(ThirdPartyShareActivity.this, "取消微博分享", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onWbShareFail() {
                Toast.makeText(ThirdPartyShareActivity.this, "微博分享失败", Toast.LENGTH_SHORT).show();
                // Status 2 is sent on failure, as for QQ.
                shareLog.setStatus(2);
                shareLog.request(ThirdPartyShareActivity.this, new PairResultCallback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("微博分享打点成功");
                    }

                    @Override
                    public void onError(String code, String message) {
                        LogUtils.e("微博分享打点失败");
                    }
                });
            }
        });

    }

    /**
     * 显示loading
     */
    private void showLoading(Context context, String message) {
        // A builder is made on every call, but it is used only when no dialog exists yet, so a
        // second call while one is held keeps the old message.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        if (loadingDialog == null) {
            loadingDialog = builder.create();
        }
        loadingDialog.show();
    }

    /**
     * 隐藏loading
     */
    private void dismissLoading() {
        // The reference is cleared only when the dialog was showing, so a dialog that exists but
        // is not showing is kept and reused by showLoading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
