package com.cydevex.sdk.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.db.DBManager;

import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.request.SignedUrlRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 实名认证页面: the page of the "url" extra (or of the stored realname_url_key), signed with the user id.
 * The page reports its result through JsToNative.realNameResult(code), 0 meaning verified; the
 * screen then returns RESULT_OK with the int extra "code".
 */
public class RealNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra falls back to the stored realname_url_key. If that is also
        // missing, an empty URL gets signed.
        if (TextUtils.isEmpty(url)) {
            url = (String) SPUtils.get(this, "realname_url_key", "");
        }
        SignedUrlRequest signedUrlRequest = new SignedUrlRequest();
        signedUrlRequest.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        WebView webView = showPage("ll_real_name", signedUrlRequest.buildSignedUrl(this, url));
        webView.addJavascriptInterface(new RealNameBridge(), "JsToNative");
    }

    public class RealNameBridge {
        @JavascriptInterface
        public void realNameResult(final int code) {
            // This bridge runs on a WebView thread, so the DB write and finish are posted to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only code 0 marks realNameStatus 1 in the current user's row, and the
                    // update's result is not checked.
                    if (code == 0) {
                        ContentValues values = new ContentValues();
                        values.put("realNameStatus", 1);
                        DBManager.getInstance().updateByPrimaryKey(UserBean.class, values, "userId",
                                (String) SPUtils.get(RealNameActivity.this, "user_id_key", ""));
                    }
                    Intent data = new Intent();
                    data.putExtra("code", code);
                    // Every code, failures included, returns RESULT_OK. Callers must read the
                    // "code" extra to learn the outcome.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_real_name");
    }

    @Override
    protected String getTitleText() {
        return "实名认证";
    }
}
