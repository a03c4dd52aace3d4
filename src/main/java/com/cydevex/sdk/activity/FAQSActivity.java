package com.cydevex.sdk.activity;

import android.os.Bundle;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.request.FaqRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 常见问题: the account server's FAQ page for the current user and role (in the WebView frame of the ad page's layout;
 * the given R has no FAQ layout).
 */
public class FAQSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaqRequest faqRequest = new FaqRequest();
        faqRequest.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        faqRequest.setRole((RoleBean) SPUtils.getBean(this, "role_bean_key"));
        // The user id is empty when none is stored, and the stored role may be absent; both go
        // into the FAQ URL. The ll_ad_details frame belongs to the ad-details layout used below.
        showPage("ll_ad_details", faqRequest.getFaqUrl(this));
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_ad_details");
    }

    @Override
    protected String getTitleText() {
        return "常见问题";
    }
}
