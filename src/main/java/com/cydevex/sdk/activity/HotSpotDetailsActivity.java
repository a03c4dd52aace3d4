package com.cydevex.sdk.activity;

import android.os.Bundle;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 热点详情页面
 */
public class HotSpotDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the "url" extra as the caller passed it into this layout's ll_hotspot_details
        // frame.
        showPage("ll_hotspot_details", getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_hotsopt_details");
    }

    @Override
    protected String getTitleText() {
        return "热点详情";
    }
}
