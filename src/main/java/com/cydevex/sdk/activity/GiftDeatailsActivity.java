package com.cydevex.sdk.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.callback.DialogCallback;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.GiftBean;
import com.cydevex.sdk.entity.TipsDialogBean;
import com.cydevex.sdk.request.GiftReceiveRequest;
import com.cydevex.sdk.resource.RequestThrottle;
import com.cydevex.sdk.ui.TipsDialog;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情: shows the "giftBean" extra and receives it on the account server (gift/receive); the code
 * received is shown in a gift dialog whose 复制 button copies it, for the 礼包兑换 screen.
 */
public class GiftDeatailsActivity extends BaseActivity {
    private GiftBean giftBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "giftBean" extra is required: every line below dereferences it, so starting this
        // screen without it fails in onCreate.
        giftBean = (GiftBean) getIntent().getSerializableExtra("giftBean");
        setText("tv_gift_details_name", giftBean.getName());
        // Content arrives as HTML. It is rendered to plain text and trimmed, because fromHtml
        // leaves trailing newlines after block tags.
        setText("tv_gift_details_content", Html.fromHtml(giftBean.getContent()).toString().trim());
        setText("tv_gift_details_desc", giftBean.getDesc());
        setText("tv_gift_details_price", giftBean.getPrice());
        setText("tv_gift_details_time", giftBean.getStartTime() + " - " + giftBean.getEndTime());
        setText("tv_gift_details_number", "剩余" + giftBean.getLeftCount() + "个");
        setText("tv_gift_details_available_time", giftBean.getAvailableTime());
        findViewById(ResourceHelper.getResourceId(this, "id", "btn_get_gift")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside the throttle interval are dropped, so quick repeated taps do not
                // send several receive requests for one gift.
                if (RequestThrottle.isIntervalElapsed()) {
                    receiveGift();
                }
            }
        });
    }

    private void setText(String id, String text) {
        ((TextView) findViewById(ResourceHelper.getResourceId(this, "id", id))).setText(text);
    }

    private void receiveGift() {
        GiftReceiveRequest giftReceiveRequest = new GiftReceiveRequest();
        giftReceiveRequest.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        giftReceiveRequest.setGiftId(giftBean.getId());
        giftReceiveRequest.requestWithData(this, new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // The success message is the JSON reply. If gift_code is missing, a
                    // JSONException skips the dialog and shows 领取失败 instead.
                    JSONObject gift = new JSONObject(message);
                    TipsDialogBean bean = new TipsDialogBean();
                    bean.setTitle("领取成功");
                    bean.setContent(giftBean.getName());
                    bean.setGiftCode(gift.getString("gift_code"));
                    bean.setLeftText("复制");
                    bean.setRightText("关闭");
                    bean.setDialogType(TipsDialog.TYPE_GIFT);
                    new TipsDialog(GiftDeatailsActivity.this, bean, new DialogCallback() {
                        @Override
                        public void onLeftButton(Dialog dialog, String giftCode) {
                            dialog.dismiss();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("gift_code", giftCode));
                            Toast.makeText(GiftDeatailsActivity.this, "礼包码已复制", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRightButton(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(GiftDeatailsActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                // Server errors are shown to the user exactly as the server worded them.
                Toast.makeText(GiftDeatailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_gift_details");
    }

    @Override
    protected String getTitleText() {
        return "礼包详情";
    }
}
