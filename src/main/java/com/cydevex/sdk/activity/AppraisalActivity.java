/*
 * Records an evaluation event for the stored user when the screen opens, then shows a page from
 * the "url" extra, or a fixed address when it is missing or empty. The event request and the page
 * load are independent. The result of the request is only logged, so a failed call still shows the
 * page. The web view is built in code and added to the ll_appraisal layout.
 */
package com.cydevex.sdk.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.draritro.tools.CustomWebView;
import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.request.EvaluateRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * APP评价跳转页面
 */
public class AppraisalActivity extends BaseActivity {
    private LinearLayout appraisalLayout;// 评价页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 打开评价页面时进行打点
        EvaluateRequest evaluateRequest = new EvaluateRequest();
        // The user id comes from preferences under "user_id_key", defaulting to "" when none is
        // stored.
        evaluateRequest.setUserId((String) SPUtils.get(this,
                "user_id_key", ""));
        // Sent once per onCreate, so recreating the activity records the event again.
        evaluateRequest.request(this, new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("评价我们打点成功");
            }

            @Override
            public void onError(String code, String message) {
                LogUtils.e("评价我们打点失败");
            }
        });

        appraisalLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_appraisal"));
        CustomWebView webView = new CustomWebView(AppraisalActivity.this);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = "http://www.portal.example/";
        }
        // Any SSL certificate error cancels the load rather than continuing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }
        });
        webView.loadUrl(url);
        // A height of 0 with weight 1.0 makes the web view fill the space the other children
        // leave.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        appraisalLayout.addView(webView, layoutParam);
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_appraisal");
    }

    @Override
    protected String getTitleText() {
        return "评价我们";
    }
}
