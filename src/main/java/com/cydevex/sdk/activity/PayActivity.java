package com.cydevex.sdk.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.entity.PayInfoBean;
import com.cydevex.sdk.request.WapPayRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 支付中心: the account server's pay page for the "payBean" extra. The page reports the order's state
 * through JsToNative.payResult(status); only status 1 (paid) hands RESULT_OK back to the game
 * (request code 1008), anything else leaves the result cancelled.
 */
public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WapPayRequest wapPayRequest = new WapPayRequest();
        wapPayRequest.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        wapPayRequest.setPayInfo((PayInfoBean) getIntent().getSerializableExtra("payBean"));
        WebView webView = showPage("ll_pay", wapPayRequest.getPayUrl(this));
        // The page calls JsToNative.payResult, so this name must match the one the pay page uses.
        webView.addJavascriptInterface(new PayBridge(), "JsToNative");
    }

    public class PayBridge {
        @JavascriptInterface
        public void payResult(final int status) {
            // JavaScript interface methods run on a WebView thread, not the UI thread, so
            // setResult and finish are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any status other than 1 is ignored. The screen stays open, and leaving it
                    // returns the default cancelled result.
                    if (status == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_pay");
    }

    @Override
    protected String getTitleText() {
        return "支付中心";
    }
}
