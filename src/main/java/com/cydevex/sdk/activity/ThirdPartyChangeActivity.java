/*
 * Lets the user switch the signed-in account through third-party login options, read as rows of
 * the third_party_bind table and shown as a list. A QQ tap runs the Tencent login. Its listener
 * saves the token, fetches the QQ nickname, then sends a ChangeUserRequest whose success replaces
 * the stored UserBean row and the user id preference, notifies ConsoleGameSubject and finishes
 * with RESULT_OK. A WeChat tap only sends an auth request from here, and a phone tap opens
 * PhoneNumberActivity and closes this screen when that returns RESULT_OK. The QQ callbacks fill
 * the openId and nickname fields before changeToQqAccount reads them.
 */
package com.cydevex.sdk.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.request.ChangeUserRequest;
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

public class ThirdPartyChangeActivity extends BaseActivity {

    /**
     * Request code for PhoneNumberActivity; onActivityResult matches it and, on RESULT_OK,
     * finishes this activity with RESULT_OK as well.
     */
    public static final int PHONE_LOGIN_REQUEST_CODE = 1000;
    //微信SDK相关
    private IWXAPI wxApi;
    //QQ联合登录
    Tencent tencent;

    /**
     * Shows the stored third-party options; it is given an adapter and click listener only when
     * loadThirdPartyList finds rows.
     */
    private ListView listView;
    private TextView descriptionView;
    /**
     * Container for the whole third-party section, made visible or gone depending on whether any
     * rows were loaded.
     */
    private LinearLayout thirdPartyLayout;


    /**
     * Rows from third_party_bind in list order; the click handler indexes it with the tapped
     * position, so it must stay the list adapter's data.
     */
    private List<ThirdPartyBean> thirdPartyBeans;
    /**
     * Filled by the QQ user info callback, with a fallback when empty, and sent as the bind user
     * by changeToQqAccount.
     */
    String nickname;
    /**
     * Set from the QQ login response in saveQqToken and sent as the bind uid by changeToQqAccount.
     */
    private String openId;


    //region Override Activity Lifecycle

    @Override
    protected int getLayoutId() {
        // Layouts, strings and ids are resolved by name at runtime through ResourceHelper, so
        // renaming a resource breaks the lookup without a compile error.
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_account_thirdparty");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager_account_change"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Runs before the list is built, so wxApi and tencent are already set when the click
        // handler checks them.
        initSdks();

        descriptionView = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_console_game_setting_account_thirdparty_bottom_description"));
        listView = (ListView) findViewById(ResourceHelper.getResourceId(this, "id", "listview"));
        thirdPartyLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_thirdparty"));

        //加载第三方信息列表-历史
        loadThirdPartyList();
    }
    //endregion

    //region Functions

    private void loadThirdPartyList() {
        // A null result and an empty list are handled the same way below: the section is hidden.
        thirdPartyBeans = DBManager.getInstance().queryAll(ThirdPartyBean.class, "third_party_bind");
        //有第三方登录的列表存在
        if (thirdPartyBeans != null && thirdPartyBeans.size() > 0) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
            listView.setAdapter(new BaseListAdapter<ThirdPartyBean>(
                    this,
                    ResourceHelper.getResourceId(this, "layout", "console_game_setting_account_thirdparty_item"),
                    thirdPartyBeans) {
                @Override
                protected void convert(ViewHolder viewHolder, ThirdPartyBean item, int position) {
                    // Icon and label come from each row's own data, with a fixed login suffix
                    // added to the name.
                    viewHolder.setImageResource(ResourceHelper.getResourceId(ThirdPartyChangeActivity.this, "id", "iv_console_game_setting_account_thirdparty_icon"), item.getResId());
                    viewHolder.setText(ResourceHelper.getResourceId(ThirdPartyChangeActivity.this, "id", "tv_console_game_setting_account_thirdparty_name"),
                            item.getName() + "登录");
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The switch uses the row's stored id, not its position: if the table holds
                    // only the phone row, position 0 has id 3 and opens the phone screen. An id
                    // other than 1, 2 or 3 falls through and the tap does nothing.
                    int type = thirdPartyBeans.get(position).getId();
                    switch (type) {
                        case 1:
                            //QQ
                            if (RequestThrottle.isIntervalElapsed()) {
                                if (tencent != null) {
                                    startQqLogin();
                                } else {
                                    Toast.makeText(ThirdPartyChangeActivity.this, "QQ初始化失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case 2:
                            //微信
                            if (RequestThrottle.isIntervalElapsed()) {
                                if (wxApi != null) {
                                    //wechat
                                    SPUtils.put(ThirdPartyChangeActivity.this, "wxentryactivity_result_type", 2);
                                    startWechatLogin();
                                } else {
                                    Toast.makeText(ThirdPartyChangeActivity.this, "微信初始化失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        case 3:
                            if (RequestThrottle.isIntervalElapsed()) {
                                //跳转手机号绑定界面
                                Intent intent = new Intent(ThirdPartyChangeActivity.this, PhoneNumberActivity.class);
                                // TYPE_CHANGE tells PhoneNumberActivity it was opened for an
                                // account change. A RESULT_OK coming back closes this screen too.
                                intent.putExtra("type", PhoneNumberActivity.TYPE_CHANGE);
                                // Started for a result so onActivityResult can close this screen
                                // when the phone flow reports RESULT_OK.
                                startActivityForResult(intent, PHONE_LOGIN_REQUEST_CODE);
                            }
                            break;
                    }
                }
            });

            // The bottom description is set only when options exist; otherwise it keeps its layout
            // text inside the hidden section.
            descriptionView.setText(getResources().getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager_account_change_bottom_description")));

        } else {
            thirdPartyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化各个平台
     */
    private void initSdks() {
        // Both app ids come from shared preferences with an empty default.
        String wechatAppId = (String) SPUtils.get(ThirdPartyChangeActivity.this, "wechat_app_id_key", "");
        String qqAppId = (String) SPUtils.get(ThirdPartyChangeActivity.this, "qq_app_id_key", "");
        // 1.微信相关初始化
        wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, false);
        // The WeChat API object is created and registered with the same app id before any auth
        // request can be sent.
        wxApi.registerApp(wechatAppId);

        // 2.QQ相关初始化
        tencent = Tencent.createInstance(qqAppId, getApplicationContext());
    }


    /**
     * 微信登录
     */
    private void startWechatLogin() {
        // 1.检测微信应用是否安装
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(ThirdPartyChangeActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user info scope; the state value is returned with the WeChat auth response.
        req.scope = "snsapi_userinfo";
        req.state = "sdk_wechat";
        // The WeChat response is not delivered to this activity; this method ends once the request
        // is sent.
        wxApi.sendReq(req);
    }

    /**
     * QQ登录
     */
    private void startQqLogin() {
        // 1.检测QQ应用是否安装
        if (!tencent.isQQInstalled(ThirdPartyChangeActivity.this)) {
            Toast.makeText(ThirdPartyChangeActivity.this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tencent.isSessionValid()) {
            // Results reach uiListener through the forwarding in onActivityResult.
            tencent.login(ThirdPartyChangeActivity.this, "all", uiListener);
        } else {
            tencent.logout(ThirdPartyChangeActivity.this);
        }
    }

    /**
     * QQ快捷登录回调的监听器
     */
    IUiListener uiListener = new QqLoginListener() {
        // Reached only through QqLoginListener.onComplete, which has already rejected null or
        // empty responses.
        @Override
        protected void handleLoginResult(JSONObject response) {
            LogUtils.d(response.toString());
            // The token and openid are stored on tencent first, so getQQToken below carries them
            // into the user info request.
            saveQqToken(response);
            // 获取用户头像,昵称等信息
            UserInfo mInfo = new UserInfo(ThirdPartyChangeActivity.this, tencent.getQQToken());
            mInfo.getUserInfo(new IUiListener() {

                @Override
                public void onComplete(Object response) {
                    // A null user info response is dropped with no toast.
                    if (response != null) {
                        JSONObject info = (JSONObject) response;
                        LogUtils.d(info.toString());
                        try {
                            // A ret of 0 means success; any other value shows the returned msg
                            // instead of changing the account.
                            int ret = info.getInt("ret");
                            if (ret == 0) {
                                nickname = info.getString("nickname");
                                if (TextUtils.isEmpty(nickname)) {
                                    // The fallback keeps the bind user sent to the server
                                    // non-empty.
                                    nickname = "无昵称";
                                }
                                //QQ登录接口
                                changeToQqAccount();
                            } else {
                                String msg = info.getString("msg");
                                Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败,msg = " + msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                            Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onError(UiError uiError) {
                    LogUtils.e("getUserInfo onError: " + uiError.errorDetail);
                    Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    LogUtils.d("getUserInfo onCancel");
                }
            });

        }

    };

    /**
     * 保存QQ的相关认证信息
     *
     * @param jsonObject
     */
    private void saveQqToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            // The openId field is set before the emptiness check, so it holds the response value
            // even when the token is not applied.
            openId = jsonObject.getString("openid");

            LogUtils.d("expires = " + expires + ",openId = " + openId);
            // The token and openid are applied only when all three values are non-empty; a missing
            // key throws and ends in the catch below.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方登录接口
     */
    final void changeToQqAccount() {
        ChangeUserRequest request = new ChangeUserRequest();
        request.setBindUid(openId);
        request.setBindUser(nickname);
        // The bind type is fixed to "1" on this QQ path; uid and user come from the fields filled
        // by the login callbacks.
        request.setBindType("1");
        request.requestWithData(ThirdPartyChangeActivity.this, new PairResultCallback() {

            @Override
            public void onSuccess(String status, String obj) {
                LogUtils.d("code = " + status + ",message = " + obj);
                try {
                    // The success payload is parsed as JSON; any missing key throws JSONException
                    // and shows the failure toast, leaving stored data unchanged.
                    JSONObject jsonObject = new JSONObject(obj);
                    String userId = jsonObject.getString("user_id");
                    String bindType = jsonObject.getString("bind_type");
                    String bindUid = jsonObject.getString("bind_uid");
                    String bindUser = jsonObject.getString("bind_user");
                    // Read before the preference is overwritten, so it names the account being
                    // replaced.
                    String oldUserId = (String) SPUtils.get(ThirdPartyChangeActivity.this, "user_id_key", "");
                    //删除旧用户信息
                    boolean isDeleteUserBean = DBManager.getInstance().deleteByPrimaryKey(UserBean.class, "userId", oldUserId);
                    if (isDeleteUserBean) {
                        //更新userId的值
                        SPUtils.put(ThirdPartyChangeActivity.this, "user_id_key", userId);
                        ContentValues values = new ContentValues();
                        values.put("userId", userId);
                        values.put("bindType", bindType);
                        values.put("bindUid", bindUid);
                        values.put("bindUser", bindUser);
                        boolean isInsertUser = DBManager.getInstance().insert(UserBean.class, values);
                        if (isInsertUser) {
                            //用户信息发生变动，回调给游戏
                            Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录成功", Toast.LENGTH_SHORT).show();
                            // Only the new userId is passed to ConsoleGameSubject.
                            JSONObject user = new JSONObject();
                            user.put("userId", userId);
                            // Role data saved under this key is removed along with the old
                            // account.
                            SPUtils.remove(ThirdPartyChangeActivity.this, "role_bean_key");
                            ConsoleGameSubject.newInstance().changeAccount(user.toString());
                            // RESULT_OK tells the caller the account changed before the screen
                            // closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            LogUtils.e("数据库错误:更换用户信息失败。");
                            Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LogUtils.e("数据库错误:无法删除旧的用户信息。");
                        Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                // The server's error message is shown as is, and the screen stays open for another
                // attempt.
                Toast.makeText(ThirdPartyChangeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录/应用栏的请求码
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            // The QQ login result arrives here, and Tencent.onActivityResultData passes it on to
            // uiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }

        // The phone flow ends this screen only on RESULT_OK; any other result leaves it open.
        if (requestCode == PHONE_LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Base QQ listener: it rejects null or empty login responses and reports errors and cancels
     * with toasts. Subclasses put the success handling in handleLoginResult.
     */
    class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            // An empty JSON object is treated as a failed login, the same as null.
            if (jsonObject == null || jsonObject.length() == 0) {
                LogUtils.e("QQ服务器异常:没有正常返回数据。");
                Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            handleLoginResult(jsonObject);
        }

        /**
         * Does nothing by default; uiListener overrides it to save the token and go on to the
         * account change.
         */
        protected void handleLoginResult(JSONObject response) {
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.e("QQ服务器异常:" + uiError.errorDetail);
            Toast.makeText(ThirdPartyChangeActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(ThirdPartyChangeActivity.this, "取消QQ登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Assigned to the current instance in onCreate.
     */
    public static Activity mActivity;

    //endregion

}
