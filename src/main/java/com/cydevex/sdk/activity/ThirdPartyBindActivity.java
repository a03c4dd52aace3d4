package com.cydevex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.db.DBManager;

import com.cydevex.sdk.adapter.BaseListAdapter;
import com.cydevex.sdk.adapter.ViewHolder;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.ThirdPartyBean;
import com.cydevex.sdk.request.BindUserRequest;
import com.cydevex.sdk.resource.RequestThrottle;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号: binds QQ (1), WeChat (2) or a phone (3) from the DB list third_party_bind to the current account.
 * A bind that succeeded returns RESULT_OK, and the caller reloads the user.
 */
public class ThirdPartyBindActivity extends BaseActivity {

    public static final int PHONE_BIND_REQUEST_CODE = 1000;
    // The screen that waits for a WeChat result (WXEntryActivity, result type 1)
    public static ThirdPartyBindActivity mActivity;

    private IWXAPI wxApi;
    private Tencent tencent;
    private List<ThirdPartyBean> thirdPartyBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer instance takes the static slot. onDestroy clears it only while it still points
        // at this instance.
        mActivity = this;
        String wechatAppId = (String) SPUtils.get(this, "wechat_app_id_key", "");
        // App ids come from preferences and are empty strings when not configured.
        wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, false);
        wxApi.registerApp(wechatAppId);
        tencent = Tencent.createInstance((String) SPUtils.get(this, "qq_app_id_key", ""), getApplicationContext());

        ((TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_console_game_setting_account_thirdparty_bottom_description")))
                .setText(getResources().getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager_thirdparty_bind_account_bottom_description")));
        ListView listView = (ListView) findViewById(ResourceHelper.getResourceId(this, "id", "listview"));
        // Rows come from the third_party_bind table. Each row's id picks the flow, 1 QQ, 2 WeChat
        // and 3 phone; any other id does nothing on tap.
        thirdPartyBeans = DBManager.getInstance().queryAll(ThirdPartyBean.class, "third_party_bind");
        listView.setAdapter(new BaseListAdapter<ThirdPartyBean>(this,
                ResourceHelper.getResourceId(this, "layout", "console_game_setting_account_thirdparty_item"), thirdPartyBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, ThirdPartyBean item, int position) {
                viewHolder.setImageResource(ResourceHelper.getResourceId(ThirdPartyBindActivity.this, "id", "iv_console_game_setting_account_thirdparty_icon"), item.getResId());
                viewHolder.setText(ResourceHelper.getResourceId(ThirdPartyBindActivity.this, "id", "tv_console_game_setting_account_thirdparty_name"),
                        "绑定" + item.getName());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps inside the throttle interval are ignored, so a double tap cannot start two
                // logins.
                if (!RequestThrottle.isIntervalElapsed()) {
                    return;
                }
                switch (thirdPartyBeans.get(position).getId()) {
                    case 1:
                        // With a valid QQ session, a tap only logs out and binds nothing. A second
                        // tap starts a fresh login.
                        if (!tencent.isQQInstalled(ThirdPartyBindActivity.this)) {
                            Toast.makeText(ThirdPartyBindActivity.this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
                        } else if (!tencent.isSessionValid()) {
                            tencent.login(ThirdPartyBindActivity.this, "all", qqListener);
                        } else {
                            tencent.logout(ThirdPartyBindActivity.this);
                        }
                        break;
                    case 2:
                        if (!wxApi.isWXAppInstalled()) {
                            Toast.makeText(ThirdPartyBindActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                        } else {
                            // Must be set before sendReq: the WeChat result arrives in another
                            // activity, which reads this flag to route it to binding (type 1).
                            SPUtils.put(ThirdPartyBindActivity.this, "wxentryactivity_result_type", 1);
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "sdk_wechat";
                            wxApi.sendReq(req);
                        }
                        break;
                    case 3:
                        Intent intent = new Intent(ThirdPartyBindActivity.this, PhoneNumberActivity.class);
                        intent.putExtra("type", PhoneNumberActivity.TYPE_BIND);
                        // Phone binding happens in PhoneNumberActivity. Its RESULT_OK also closes
                        // this screen in onActivityResult.
                        startActivityForResult(intent, PHONE_BIND_REQUEST_CODE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /**
     * Binds bindUid/bindType/bindUser to the current account (user/bind) and closes with RESULT_OK.
     */
    public void bindAccount(String bindUid, String bindType, String bindUser) {
        BindUserRequest request = new BindUserRequest();
        request.setUserId((String) SPUtils.get(this, "user_id_key", ""));
        request.setBindUid(bindUid);
        request.setBindType(bindType);
        request.setBindUser(bindUser);
        request.requestWithData(this, new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    if (PhoneNumberActivity.saveBind(new JSONObject(message))) {
                        Toast.makeText(ThirdPartyBindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
                Toast.makeText(ThirdPartyBindActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                Toast.makeText(ThirdPartyBindActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A reply missing openid, access_token or expires_in throws and is caught below as 取消
            // of the bind with a QQ登录失败 toast.
            JSONObject response = (JSONObject) o;
            try {
                final String openId = response.getString("openid");
                tencent.setAccessToken(response.getString("access_token"), response.getString("expires_in"));
                tencent.setOpenId(openId);
                new UserInfo(ThirdPartyBindActivity.this, tencent.getQQToken()).getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject info = (JSONObject) o;
                        // A null info or an empty nickname binds with the placeholder 无昵称 as
                        // bindUser.
                        String nickname = info == null ? "" : info.optString("nickname");
                        bindAccount(openId, "1", TextUtils.isEmpty(nickname) ? "无昵称" : nickname);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Toast.makeText(ThirdPartyBindActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } catch (Exception e) {
                LogUtils.e(e);
                Toast.makeText(ThirdPartyBindActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(ThirdPartyBindActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(ThirdPartyBindActivity.this, "取消QQ登录", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login results must be forwarded to the Tencent SDK, otherwise qqListener never fires.
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        // Only a successful phone bind closes this screen; a cancelled phone screen leaves it
        // open.
        if (requestCode == PHONE_BIND_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_account_thirdparty");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager_thirdparty_bind_account"));
    }
}
