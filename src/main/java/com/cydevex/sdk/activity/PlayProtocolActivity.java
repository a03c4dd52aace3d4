package com.cydevex.sdk.activity;

import android.os.Bundle;

import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 游戏须知页面
 */
public class PlayProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the "url" extra as the caller passed it into this layout's ll_play_protocol frame.
        showPage("ll_play_protocol", getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_play_protocol");
    }

    @Override
    protected String getTitleText() {
        return "游戏须知";
    }
}
