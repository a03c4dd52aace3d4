package com.cydevex.sdk.activity;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.tools.CustomWebView;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * Base of the account layer's screens: a title bar (layout console_game_toolbar, with the back
 * button ll_back and the title tv_toolbar_title) above the subclass's own layout.
 * The subclass layouts hold no title bar of their own.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(ResourceHelper.getResourceId(this, "layout", "console_game_toolbar"), root, true);
        View content = inflater.inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        TextView title = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_toolbar_title"));
        title.setText(getTitleText());
        findViewById(ResourceHelper.getResourceId(this, "id", "ll_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the page of url in a WebView that fills the rest of the LinearLayout with the id containerId,
     * as AdDetailsActivity does; certificate errors cancel the load.
     */
    protected WebView showPage(String containerId, String url) {
        LinearLayout layout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", containerId));
        CustomWebView webView = new CustomWebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl(url);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        return webView;
    }

    protected abstract int getLayoutId();

    protected abstract String getTitleText();
}
