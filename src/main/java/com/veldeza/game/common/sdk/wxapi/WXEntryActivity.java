package com.veldeza.game.common.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.network.HttpUtils;
import cn.draritro.tools.network.ResponseCallBackListener;

import com.cydevex.sdk.activity.PhoneNumberActivity;
import com.cydevex.sdk.activity.ThirdPartyBindActivity;
import com.cydevex.sdk.activity.ThirdPartyChangeActivity;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.observer.OtherLoginSubject;
import com.cydevex.sdk.request.ChangeUserRequest;
import com.cydevex.sdk.request.ShareLogRequest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's result screen. The pref wxentryactivity_result_type tells whose request it answers: 1 bind
 * (ThirdPartyBindActivity), 2 switch account (ThirdPartyChangeActivity), 3 / 4 share to a friend / to
 * moments, 5 login (LoginDialog). wechat_channel_sdk_share is true for a share from the user centre,
 * which is also logged.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Both OAuth calls below append their path to this base.
     */
    private static final String WECHAT_API = "https://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from prefs, defaulting to "". When handleIntent returns false the
        // intent is not a WeChat callback, and finishing keeps an empty screen from staying open.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, (String) SPUtils.get(this, "wechat_app_id_key", ""), false);
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback when WeChat reuses this activity.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, (String) SPUtils.get(this, "wechat_app_id_key", ""), false).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // WeChat-initiated requests are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Defaults to 0 when never set. 0 matches no case in completeLogin, and shareResult logs
        // it as type 1.
        int resultType = (int) SPUtils.get(this, "wxentryactivity_result_type", 0);
        LogUtils.d("wechat resp type = " + resp.getType() + ",errCode = " + resp.errCode + ",result type = " + resultType);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // This branch returns without finishing. finish comes later, from completeLogin or
                // WechatListener.onError, after the network calls.
                requestToken(((SendAuth.Resp) resp).code, resultType);
                return;
            }
            // A user cancel gets its own toast; every other error code gets the generic failure
            // toast.
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消微信登录" : "微信登录失败", Toast.LENGTH_SHORT).show();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Only ERR_OK counts as success, so a cancelled share is logged and shown as a
            // failure.
            shareResult(resp.errCode == BaseResp.ErrCode.ERR_OK, resultType);
        }
        // Response types other than auth and send-message are ignored.
        finish();
    }

    private void shareResult(boolean success, int resultType) {
        // The share is logged only when the flag is true; it defaults to false.
        if ((boolean) SPUtils.get(this, "wechat_channel_sdk_share", false)) {
            ShareLogRequest shareLog = new ShareLogRequest();
            shareLog.setUserId((String) SPUtils.get(this, "user_id_key", ""));
            // share_cfg ids: 1 WeChat friend, 2 moments
            shareLog.setType(resultType == 4 ? 2 : 1);
            // Status 1 means success and 2 means failure.
            shareLog.setStatus(success ? 1 : 2);
            // The application context is used because it outlives this activity, which finishes
            // right after onResp.
            shareLog.request(getApplicationContext(), new PairResultCallback() {
                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("微信分享打点成功");
                }

                @Override
                public void onError(String code, String message) {
                    LogUtils.e("微信分享打点失败");
                }
            });
        }
        // A failed share never reaches ConsoleGameSubject.
        if (!success) {
            Toast.makeText(this, "微信分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "微信分享成功", Toast.LENGTH_SHORT).show();
        // With no saved role, the game still receives "{}".
        JSONObject jsonObject = new JSONObject();
        RoleBean roleBean = (RoleBean) SPUtils.getBean(this, "role_bean_key");
        if (roleBean != null) {
            try {
                JSONObject roleObject = new JSONObject();
                roleObject.put("serverId", roleBean.getServerId());
                roleObject.put("serverName", roleBean.getServerName());
                roleObject.put("roleId", roleBean.getRoleId());
                roleObject.put("roleName", roleBean.getRoleName());
                roleObject.put("roleLevel", roleBean.getRoleLevel());
                roleObject.put("balance", roleBean.getBalance());
                jsonObject.put("role", roleObject);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        ConsoleGameSubject.newInstance().shareSuccess(jsonObject.toString());
    }

    /**
     * Turns the auth code into the user's unionid and nickname (WeChat's access_token and userinfo calls,
     * with the app id and secret of package_cfg), then completes the request of resultType.
     */
    private void requestToken(String code, final int resultType) {
        String url = WECHAT_API + "oauth2/access_token?appid=" + SPUtils.get(this, "wechat_app_id_key", "")
                + "&secret=" + SPUtils.get(this, "wechat_app_secret_key", "")
                + "&code=" + code + "&grant_type=authorization_code";
        // A failure in either request, or an errcode in either reply, ends in
        // WechatListener.onError, which shows a toast and finishes.
        HttpUtils.doGetRequest(this, url, new WechatListener() {
            @Override
            void onResult(JSONObject token) throws JSONException {
                // getString throws if the token reply lacks access_token or openid, which sends
                // the flow to onError.
                String userInfoUrl = WECHAT_API + "userinfo?access_token=" + token.getString("access_token")
                        + "&openid=" + token.getString("openid");
                HttpUtils.doGetRequest(WXEntryActivity.this, userInfoUrl, new WechatListener() {
                    @Override
                    void onResult(JSONObject userInfo) throws JSONException {
                        // unionid is required, because getString throws when it is absent.
                        // nickname is optional, since optString gives "".
                        completeLogin(resultType, userInfo.getString("unionid"), userInfo.optString("nickname"));
                    }
                });
            }
        });
    }

    private void completeLogin(int resultType, String unionid, String nickname) throws JSONException {
        // Codes 3, 4 and any unmatched code do nothing here, but the activity still finishes.
        switch (resultType) {
            case 1:
                // The static reference is null once that screen has gone, and then the result is
                // dropped.
                if (ThirdPartyBindActivity.mActivity != null) {
                    // Uses the same bind type "2" as the switch request below.
                    ThirdPartyBindActivity.mActivity.bindAccount(unionid, "2", nickname);
                }
                break;
            case 2:
                final Activity changeActivity = ThirdPartyChangeActivity.mActivity;
                if (changeActivity == null) {
                    break;
                }
                ChangeUserRequest request = new ChangeUserRequest();
                request.setBindUid(unionid);
                request.setBindType("2");
                request.setBindUser(nickname);
                // The callback uses changeActivity, not this activity, because this one finishes
                // at the end of completeLogin before the reply arrives.
                request.requestWithData(changeActivity, new PairResultCallback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        try {
                            // A false result or an unparsable message both fall through to the
                            // failure toast.
                            if (PhoneNumberActivity.changeUser(changeActivity, new JSONObject(message))) {
                                Toast.makeText(changeActivity, "微信登录成功", Toast.LENGTH_SHORT).show();
                                // RESULT_OK tells the screen that opened ThirdPartyChangeActivity
                                // that the switch succeeded.
                                changeActivity.setResult(RESULT_OK);
                                changeActivity.finish();
                                return;
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                        Toast.makeText(changeActivity, "微信登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The server's message is shown as is.
                        Toast.makeText(changeActivity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 5:
                JSONObject user = new JSONObject();
                user.put("unionid", unionid);
                user.put("nickname", nickname);
                OtherLoginSubject.newInstance().wechatLogin(user.toString());
                break;
        }
        finish();
    }

    /**
     * A WeChat API answer: JSON with errcode on failure.
     */
    abstract class WechatListener implements ResponseCallBackListener {
        /**
         * May throw. onFinish catches the exception and routes it to onError.
         */
        abstract void onResult(JSONObject jsonObject) throws JSONException;

        @Override
        public void onFinish(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A reply without errcode reads as 0 and passes as success. Otherwise errmsg
                // becomes the exception message.
                if (jsonObject.optInt("errcode") != 0) {
                    throw new JSONException(jsonObject.optString("errmsg"));
                }
                onResult(jsonObject);
            } catch (JSONException e) {
                onError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            LogUtils.e(e);
            // Always shows a login-failure toast, since only the login flow uses this listener.
            Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
            // Finishes the activity whichever of the two requests failed.
            finish();
        }
    }
}
