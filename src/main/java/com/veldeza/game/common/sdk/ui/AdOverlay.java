/*
 * Embeds an ad web view directly in the host activity's content view, at a caller-given size and
 * margin, and reports the ad events the page sends through the JsToNative bridge. The setters are
 * called first, then createView builds the view, sizes it and looks up the content container, and
 * addToContent attaches it. The bridge sends start, end, reward and click reports and opens click
 * URLs on the thread the WebView calls it from, while a close message is posted to the handler so
 * hide runs on the handler's thread. hide sends a close report and detaches the view, acting once
 * for each created view.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.tools.CustomWebView;
import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;

import org.json.JSONObject;

/**
 * 显示广告
 */
public class AdOverlay {

    /**
     * Any message hides the overlay; the bridge sends one on close because it runs on a WebView
     * background thread, while this handler runs on the looper of the thread that constructs the
     * overlay, where view removal can be done.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);

            hide();
        }
    };

    private Activity activity;
    private CustomWebView webView;
    /**
     * Set by createView; addToContent does nothing until then.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * The activity's android.R.id.content container, found in createView; while it is null,
     * addToContent and hide do nothing.
     */
    private ViewGroup contentView;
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

    /**
     * Margins go through DensityUtils.dip2px in createView, while width and height are handed to
     * the layout params as they are, so they are read in layout-param units: pixels, or the
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    private int marginLeft;
    private int marginTop;
    private int width;
    private int height;

    public AdOverlay (Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs scene set beforehand because the URL comes from it; the page starts loading here, but
     * nothing is visible until addToContent.
     */
    public void createView () {
        // 实例化WebView
        webView = new CustomWebView(activity);
        // Certificate errors cancel the load; the four network-class errors toast and hide the
        // overlay, while any other code leaves it in place.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (errorCode == ERROR_HOST_LOOKUP
                    || errorCode == ERROR_PROXY_AUTHENTICATION
                    || errorCode == ERROR_TIMEOUT
                    || errorCode == ERROR_CONNECT) {
                    Toast.makeText(activity, "网络连接失败，广告无法正常加载!", Toast.LENGTH_SHORT).show();
                    // hide clears webView, so a later error from the same view finds it null and
                    // does nothing further.
                    hide();
                }
            }
        });
        // 不阻塞图片加载
        webView.getSettings().setBlockNetworkImage(false);
        // js交互
        webView.addJavascriptInterface(new AdOverlayJsBridge(), "JsToNative");

        // 在WebView中加载url
        webView.loadUrl(scene.getAdUrl());

        webView.setBackgroundColor(Color.TRANSPARENT);

        layoutParams = new LinearLayout.LayoutParams(getWidth(), getHeight());
        // Centered horizontally with left and top offsets; the right and bottom margins stay 0.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        int left = DensityUtils.dip2px(activity, getMarginLeft());
        int top = DensityUtils.dip2px(activity, getMarginTop());
        layoutParams.setMargins(left, top, 0, 0);

        Window window = activity.getWindow(); // Activity的窗体
        View view = window.getDecorView(); // 窗体的最顶层布局
        // The content frame is the parent of the activity's own layout, so the overlay added later
        // is appended after the game's views and drawn above them.
        contentView = view.findViewById(android.R.id.content); // 布局中显示内容的父类
    }

    /**
     * Does nothing unless createView has run and the view has not since been hidden.
     */
    public void addToContent () {
        if (contentView != null && webView != null && layoutParams != null) {
            contentView.addView(webView, layoutParams);
        }
    }

    /**
     * Because webView is cleared, later calls do nothing until createView builds a new view, so
     * the close is reported once per view. The view is removed from its parent but not destroyed
     * here.
     */
    public void hide () {
        if (contentView != null && webView != null) {
            reportClose();

            contentView.removeView(webView);
            webView = null;
        }
    }

    /**
     * Uses the same fields as the other reports; the outcome is only logged.
     */
    private void reportClose () {
        AdCloseRequest request = new AdCloseRequest();
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setRole(role);
        request.setExpand(expand);
        request.setScene(scene);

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

    public void setScene (SceneBean scene) {
        this.scene = scene;
    }

    public void setUserId (String userId) {
        this.userId = userId;
    }

    public void setUuid (String uuid) {
        this.uuid = uuid;
    }

    public void setRole (CommonRoleBean role) {
        this.role = role;
    }

    public void setExpand (int expand) {
        this.expand = expand;
    }

    public void setCallback (CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    public int getMarginLeft () {
        return marginLeft;
    }

    public void setMarginLeft (int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop () {
        return marginTop;
    }

    public void setMarginTop (int marginTop) {
        this.marginTop = marginTop;
    }

    public int getWidth () {
        return width;
    }

    public void setWidth (int width) {
        this.width = width;
    }

    public int getHeight () {
        return height;
    }

    public void setHeight (int height) {
        this.height = height;
    }

    /**
     * 自定义js交互
     */
    public class AdOverlayJsBridge {

        /**
         * Called by the WebView off the UI thread with a JSON string holding an integer type and,
         * for clicks, a data object; a parse error or missing key is caught and logged below.
         */
        @JavascriptInterface
        public void adListener (final String data) {
            try {
                LogUtils.d(data);
                JSONObject json = new JSONObject(data);
                int type = json.getInt("type");
                // Types are 0 start, 1 video ended, 2 click and 4 close; 3 and any unknown value
                // do nothing.
                switch (type) {
                    case 0:
                        AdWatchRequest watchRequest = new AdWatchRequest();
                        watchRequest.setUserId(userId);
                        watchRequest.setUuid(uuid);
                        watchRequest.setRole(role);
                        watchRequest.setScene(scene);
                        watchRequest.setExpand(expand);
                        watchRequest.requestRaw(activity, new ResultCallback() {

                            @Override
                            public void onSuccessMessage (String code, String message) {
                                LogUtils.d("广告开始播放打点成功");
                            }

                            @Override
                            public void onErrorMessage (String code, String message) {
                                LogUtils.e("广告开始播放：code = " + code + ", message = " + message);
                            }
                        });
                        break;
                    case 1:
                        // No network check or retry happens here; a failed end report is only
                        // logged and grants no reward.
                        AdSuccessRequest successRequest = new AdSuccessRequest();
                        successRequest.setUserId(userId);
                        successRequest.setUuid(uuid);
                        successRequest.setRole(role);
                        successRequest.setScene(scene);
                        successRequest.setExpand(expand);
                        successRequest.requestRaw(activity, new ResultCallback() {

                            @Override
                            public void onSuccessMessage (String code, String message) {
                                LogUtils.d("视频广告的视频部分播放结束打点成功");
                                // The reward report and the award callback follow only a
                                // successful end report for scene type "1", so callback must be
                                // set for such scenes; the callback fires without waiting for the
                                // reward report's result.
                                if (scene.getType().equals("1")) {
                                    AdRewardRequest rewardRequest = new AdRewardRequest();
                                    rewardRequest.setUserId(userId);
                                    rewardRequest.setUuid(uuid);
                                    rewardRequest.setRole(role);
                                    rewardRequest.setScene(scene);
                                    rewardRequest.setExpand(expand);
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

                                    callback.adAwardSuccess(null);
                                }
                            }

                            @Override
                            public void onErrorMessage (String code, String message) {
                                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
                            }
                        });
                        break;
                    case 2:
                        AdClickRequest clickRequest = new AdClickRequest();
                        clickRequest.setUserId(userId);
                        clickRequest.setUuid(uuid);
                        clickRequest.setRole(role);
                        clickRequest.setScene(scene);
                        clickRequest.setExpand(expand);
                        clickRequest.requestRaw(activity, new ResultCallback() {

                            @Override
                            public void onSuccessMessage (String code, String message) {
                                LogUtils.d("用户点击了广告打点成功");
                            }

                            @Override
                            public void onErrorMessage (String code, String message) {
                                LogUtils.e("用户点击了广告：code = " + code + ", message = " + message);
                            }
                        });

                        JSONObject data1 = json.getJSONObject("data");
                        int adType = data1.getInt("ad_type");
                        // ad_type 4 uses the URL sent with the message and any other value uses
                        // the scene's click URL; if data or ad_type is missing, the click has
                        // already been reported when the exception is logged.
                        String url = adType == 4 ? data1.getString("ad_click_url") : scene.getAdClickUrl();
                        LogUtils.d("用户点击的广告链接：" + url);
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Launched directly from the bridge thread with ACTION_VIEW, leaving the
                        // choice of app to the system.
                        activity.startActivity(intent);
                        break;
                    case 3:
                        break;
                    case 4: // 关闭广告
                        // Posted rather than calling hide directly, so the view is removed on the
                        // handler's thread; the message's what value is never read.
                        handler.sendEmptyMessage(0);
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
