package com.cydevex.sdk.activity;

import android.os.Bundle;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.MoreGameBean;
import com.cydevex.sdk.request.TryPlayLogRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

/**
 * 更多游戏详情: logs the try-play of the "moreGameBean" extra and shows its page.
 */
public class MoreGameDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "moreGameBean" extra is required; its id, title and redirect URL are all read below.
        MoreGameBean moreGameBean = (MoreGameBean) getIntent().getSerializableExtra("moreGameBean");

        // 试玩打点
        TryPlayLogRequest tryPlayLogRequest = new TryPlayLogRequest();
        tryPlayLogRequest.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        tryPlayLogRequest.setImgId(moreGameBean.getId());
        tryPlayLogRequest.setImgTitle(moreGameBean.getTitle());
        // The try-play log is fire-and-forget. Both outcomes only write to the log, and the page
        // below opens without waiting for the reply.
        tryPlayLogRequest.request(this, new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("试玩打点成功");
            }

            @Override
            public void onError(String code, String message) {
                LogUtils.e("试玩打点失败");
            }
        });

        showPage("ll_more_game", moreGameBean.getRedirectUrl());
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_more_game_details");
    }

    @Override
    protected String getTitleText() {
        return "游戏详情";
    }
}
