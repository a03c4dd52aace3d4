/*
 * Shows a full-screen, untitled dialog whose only content is a web view loading the scene's ad
 * page, and turns the messages that page sends through the JsToNative bridge into reporting
 * requests and UI actions. The bridge hands each raw message to the dialog's Handler, which parses
 * the JSON and, by its type, reports the ad start, marks the video finished and reports it,
 * reports a click and opens the click URL, or closes the ad. The scene, user id, uuid, role,
 * expand and callback setters must be called before showAd, because showAd and every report read
 * them. The host forwards its own resume and pause to onResumeAd and onPauseAd, and every dismiss,
 * whether from closeAd or a load error, sends a close report.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.tools.CustomWebView;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.device.DeviceInfoUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDialog extends Dialog {

    private Context context;
    private Activity activity;
    /**
     * Created in showAd and destroyed and cleared in closeAd, after which onResumeAd and onPauseAd
     * do nothing.
     */
    private CustomWebView webView;
    // 广告中的内容
    private SceneBean scene;
    // 用户ID（玩家唯一ID）
    private String userId;
    // 融合用户ID（uuid）
    private String uuid;
    // 角色信息
    private CommonRoleBean role;
    // 扩展参数（expand）
    private int expand;
    // 回调接口
    private CommonSDKApiCallBack callback;
    // 无网络提示框
    private NoNetDialog networkDialog;
    // 重试次数
    private int retryCount;
    // 是否播放完成
    private boolean videoFinished;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the dialog; the bridge's adListener is invoked by the WebView on a background
     * thread and posts here, so reports, activity launches and dismissal happen on that looper's
     * thread instead.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage (Message msg) {
            String data = (String) msg.obj;

            try {
                JSONObject json = new JSONObject(data);
                int type = json.getInt("type");
                // Message types are 0 ad started, 1 video finished, 2 click and 4 close; 3 and any
                // other value are ignored. A missing "type" key or malformed JSON throws and is
                // only logged below.
                switch (type) {
                    case 0:
                        reportAdStart();
                        break;
                    case 1: // 视频播放完成
                        // Set before reporting so that onResumeAd stops restarting the video;
                        // closeAd clears it again.
                        videoFinished = true; // 播放完成
                        checkNetworkAndReportEnd();

                        break;
                    case 2:// 用户点击广告
                        // The "data" object is read inside handleUserClick after the click has
                        // already been reported, so a payload without it still counts as a click
                        // before the exception is logged.
                        handleUserClick(json);
                        break;
                    case 3:
                        break;
                    case 4: // 关闭广告
                        closeAd();
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };

    /**
     * The dialog is built on context, while activity is the one used for load-error toasts,
     * launching click URLs, network checks and all reporting requests.
     */
    public AdDialog (Context context, Activity activity) {
        super(context);

        this.context = context;
        this.activity = activity;
    }

    /**
     * 开始广告
     */
    public void showAd () {
        // 背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 拿到窗口，并去除默认padding
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to stay ahead of setContentView at the end of this
        // method, because a window rejects feature requests once content has been set.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 窗口位置
        window.setGravity(Gravity.CENTER);
        // 窗口宽高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT in both directions together with the zero decor padding makes the dialog
        // cover the whole screen.
        window.setAttributes(params);
        // view的宽高
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 实例化WebView
        webView = new CustomWebView(context);
        // Certificate errors cancel the load, and only the four listed network-class load errors
        // close the dialog; any other error code leaves it open.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onPageFinished (WebView view, String url) {
                // After each page load finishes, a script plays the element with id video if the
                // page has one, so playback starts without a tap.
                super.onPageFinished(view, url);

                // 页面加载完成后自动播放视频
                view.loadUrl("javascript:(function(){document.getElementById('video')&&document.getElementById('video').play();})()");
            }

            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (errorCode == ERROR_HOST_LOOKUP
                    || errorCode == ERROR_PROXY_AUTHENTICATION
                    || errorCode == ERROR_TIMEOUT
                    || errorCode == ERROR_CONNECT) {
                    Toast.makeText(activity, "网络连接失败，广告无法正常加载!", Toast.LENGTH_SHORT).show();
                    // Uses dismiss rather than closeAd, so the close report is sent but the web
                    // view stays alive and videoFinished keeps its value.
                    dismiss();
                }
            }
        });
        // Android 5.0及以上允许WebView加载图片、音视频等被动混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS ad page load some insecure subresources such as
            // images and media, which are otherwise blocked by default on API 21 and above.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // The page calls JsToNative.adListener with a JSON string; the Handler above lists the
        // message types it acts on.
        webView.addJavascriptInterface(new AdDialogJsBridge(), "JsToNative"); // js交互
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 在WebView中加载url
        webView.loadUrl(getScene().getAdUrl());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayoutParams(layoutParams);

        // 将WebView填充到dialog中
        setContentView(webView);
    }

    /**
     * Resumes the web view and, unless the video has already finished, runs the same play script
     * used on page load so a resumed ad continues playing.
     */
    public void onResumeAd () {
        if (webView != null) {
            webView.onResume();

            if (!videoFinished) {
                webView.loadUrl("javascript:(function(){document.getElementById('video')&&document.getElementById('video').play();})()");
            }
        }
    }

    /**
     * Pauses both the web view and the page's video element; it has no effect before showAd or
     * after closeAd because webView is then null.
     */
    public void onPauseAd () {
        if (webView != null) {
            webView.onPause();

            webView.loadUrl("javascript:(function(){document.getElementById('video')&&document.getElementById('video').pause();})()");
        }
    }

    /**
     * 广告播放打点
     */
    private void reportAdStart () {
        // Every report in this class is built from the same five fields, so they must be set
        // before the page sends its first message; outcomes are only logged.
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setRole(getRole());
        request.setScene(getScene());
        request.setExpand(getExpand());
        request.requestRaw(activity, new ResultCallback() {

            @Override
            public void onSuccessMessage (String code, String message) {
                LogUtils.d("广告开始播放打点成功");
            }

            @Override
            public void onErrorMessage (String code, String message) {
                LogUtils.e("广告开始播放：code = " + code + ", message = " + message);
            }
        });
    }


    /**
     * 用户点击事件
     *
     * @param json 数据
     */
    private void handleUserClick (JSONObject json) throws JSONException {
        AdClickRequest request = new AdClickRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setRole(getRole());
        request.setScene(getScene());
        request.setExpand(getExpand());
        request.requestRaw(activity, new ResultCallback() {

            @Override
            public void onSuccessMessage (String code, String message) {
                LogUtils.d("用户点击了广告打点成功");
            }

            @Override
            public void onErrorMessage (String code, String message) {
                LogUtils.e("用户点击了广告：code = " + code + ", message = " + message);
            }
        });

        JSONObject data = json.getJSONObject("data");
        int adType = data.getInt("ad_type");
        // ad_type 4 takes the URL carried in the message itself; any other value falls back to the
        // scene's configured click URL. The ACTION_VIEW intent leaves the choice of app to the
        // system.
        String url = adType == 4 ? data.getString("ad_click_url") : getScene().getAdClickUrl();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * With the network down, the first call shows the prompt (retryCount 1), a retry that is still
     * offline shows it again (retryCount 2), and the next retry finds retryCount above 1, resets
     * it to 0, toasts and closes the ad. If a retry finds the network up, the end is reported and,
     * because the prompt exists, the ad closes; when the network is up on the first call, the end
     * is reported and the ad stays open for the page's own close message.
     */
    private void checkNetworkAndReportEnd () {
        if (DeviceInfoUtils.isNetworkConnected(activity)) {
            reportVideoEnd();

            // 如果曾弹出过网络提示框，则关闭广告
            if (networkDialog != null) {
                closeAd();
            }
        } else {
            // 最多重试2次
            if (retryCount <= 1) {
                // 网络提示框
                if (networkDialog == null) {
                    // Created once and kept for the dialog's life; its retry button dismisses it
                    // and runs this check again.
                    networkDialog = new NoNetDialog(activity, "网络提示", "网络不给力，暂时无法获取奖励，请检查网络是否连接正常!", "重试");
                    networkDialog.setConfirmClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick (View view) {
                            networkDialog.dismiss();

                            checkNetworkAndReportEnd();
                        }
                    });
                }
                // Counting only when the prompt is not already on screen keeps repeated finish
                // messages from using up retries while it is visible.
                if (!networkDialog.isShowing()) {
                    retryCount++;
                    networkDialog.show();
                }
            } else {
                retryCount = 0;
                Toast.makeText(context, "网络不给力，暂时无法获取奖励，请检查网络是否连接正常!", Toast.LENGTH_SHORT).show();

                // 结束广告
                closeAd();
            }
        }
    }

    /**
     * 关闭广告
     */
    @Override
    public void dismiss () {
        // Every dismissal sends a close report, including those from load errors and from closeAd,
        // before the window goes away.
        reportAdClose();

        super.dismiss();
    }

    /**
     * Clears the finished flag for the next showing and destroys the web view, so resume and pause
     * become no-ops, then dismisses, which sends the close report.
     */
    private void closeAd () {
        videoFinished = false;

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        dismiss();
    }

    /**
     * Reports that the video part ended; if this report fails it is only logged and no reward is
     * granted.
     */
    private void reportVideoEnd () {
        AdSuccessRequest request = new AdSuccessRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setRole(getRole());
        request.setScene(getScene());
        request.setExpand(getExpand());
        request.requestRaw(activity, new ResultCallback() {

            @Override
            public void onSuccessMessage (String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // The reward report and the award callback run only after a successful end report
                // and only for scenes whose type is "1", so callback must be set for such scenes.
                if (getScene().getType().equals("1")) {
                    AdRewardRequest rewardRequest = new AdRewardRequest();
                    rewardRequest.setUserId(getUserId());
                    rewardRequest.setUuid(getUuid());
                    rewardRequest.setRole(getRole());
                    rewardRequest.setScene(getScene());
                    rewardRequest.setExpand(getExpand());
                    rewardRequest.setStatus("1");
                    rewardRequest.requestRaw(activity, new ResultCallback() {

                        @Override
                        public void onSuccessMessage (String code, String message) {
                            LogUtils.d("奖励广告条件达成打点成功");
                        }

                        @Override
                        public void onErrorMessage (String code, String message) {
                            LogUtils.e("奖励广告条件达成：code = " + code + ", message = " + message);
                        }
                    });

                    // Fires right after the reward request is sent, without waiting for its
                    // response, so the game is told of the reward even if that report later fails.
                    getCallback().adAwardSuccess(null);
                }
            }

            @Override
            public void onErrorMessage (String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Sent on every dismiss with the same fields as the other reports; its outcome is only logged.
     */
    private void reportAdClose () {
        AdCloseRequest request = new AdCloseRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setRole(getRole());
        request.setExpand(getExpand());
        request.setScene(getScene());

        request.requestRaw(activity, new ResultCallback() {

            @Override
            public void onSuccessMessage (String code, String message) {
                LogUtils.d("广告关闭打点成功");
            }

            @Override
            public void onErrorMessage (String code, String message) {
                LogUtils.e("广告关闭：code = " + code + ", message = " + message);
            }
        });
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Consuming the back key means back never closes the ad; the dialog closes only through
        // the page's close message, a load error or the network-failure path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public SceneBean getScene () {
        return scene;
    }

    public void setScene (SceneBean scene) {
        this.scene = scene;
    }

    public String getUserId () {
        return userId;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }

    public String getUuid () {
        return uuid;
    }

    public void setUuid (String uuid) {
        this.uuid = uuid;
    }

    public CommonRoleBean getRole () {
        return role;
    }

    public void setRole (CommonRoleBean role) {
        this.role = role;
    }

    public int getExpand () {
        return expand;
    }

    public void setExpand (int expand) {
        this.expand = expand;
    }

    public CommonSDKApiCallBack getCallback () {
        return callback;
    }

    public void setCallback (CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    /**
     * 自定义js交互
     */
    public class AdDialogJsBridge {

        @JavascriptInterface
        public void adListener (final String data) {
            // Runs on a WebView background thread, so it only logs and hands the raw string to the
            // handler, where parsing happens.
            LogUtils.d(data);

            Message msg = handler.obtainMessage();
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }
}
