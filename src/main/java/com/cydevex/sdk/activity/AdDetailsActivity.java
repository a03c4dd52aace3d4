/*
 * Shows a web page for the "url" intent extra, falling back to a fixed address when the extra is
 * missing or empty. The web view is created in code and added to the ll_ad_details layout.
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

import com.veldeza.game.common.sdk.util.ResourceHelper;

public class AdDetailsActivity extends BaseActivity {
    private LinearLayout adDetailsLayout;// 详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        adDetailsLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_ad_details"));
        CustomWebView webView = new CustomWebView(AdDetailsActivity.this);
        if (TextUtils.isEmpty(url)) {
            url = "http://www.portal.example/";
        }
        // Any SSL certificate error cancels that load instead of proceeding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }
        });
        webView.loadUrl(url);
        // Width fills the parent; a height of 0 with weight 1.0 lets the web view take the space
        // the layout's other children leave.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        adDetailsLayout.addView(webView, layoutParam);
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_ad_details");
    }

    @Override
    protected String getTitleText() {
        return "详情";
    }
}
