package com.cydevex.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.request.GiftCodeRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包兑换: the code typed in is exchanged on the account server (secret/gift); the gift it answers is
 * handed to the game's observer as {"gift":{…,"gift_code"},"role":{…}}.
 */
public class ExChangeGiftActivity extends BaseActivity {
    private EditText giftCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftCodeEdit = (EditText) findViewById(ResourceHelper.getResourceId(this, "id", "edit_serect_order"));
        findViewById(ResourceHelper.getResourceId(this, "id", "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange(giftCodeEdit.getText().toString().trim());
            }
        });
    }

    private void exchange(String giftCode) {
        if (TextUtils.isEmpty(giftCode)) {
            Toast.makeText(this, "请输入礼包码", Toast.LENGTH_SHORT).show();
            return;
        }
        GiftCodeRequest giftCodeRequest = new GiftCodeRequest();
        giftCodeRequest.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        giftCodeRequest.setGiftCode(giftCode);
        giftCodeRequest.requestWithData(this, new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    ConsoleGameSubject.newInstance().exchangeGift(giftJson(ExChangeGiftActivity.this, new JSONObject(message)));
                    Toast.makeText(ExChangeGiftActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(ExChangeGiftActivity.this, "兑换失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(ExChangeGiftActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The exchangeGift payload: the gift and, when the game has sent one, the stored role.
     */
    private static String giftJson(Context context, JSONObject gift) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gift", gift);
        RoleBean roleBean = (RoleBean) SPUtils.getBean(context, "role_bean_key");
        if (roleBean != null) {
            JSONObject roleObject = new JSONObject();
            roleObject.put("serverId", roleBean.getServerId());
            roleObject.put("serverName", roleBean.getServerName());
            roleObject.put("roleId", roleBean.getRoleId());
            roleObject.put("roleName", roleBean.getRoleName());
            roleObject.put("roleLevel", roleBean.getRoleLevel());
            roleObject.put("balance", roleBean.getBalance());
            jsonObject.put("role", roleObject);
        }
        return jsonObject.toString();
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_change_gift");
    }

    @Override
    protected String getTitleText() {
        return "礼包兑换";
    }
}
