package com.cydevex.sdk.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.db.DBManager;

import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.observer.OtherLoginSubject;
import com.cydevex.sdk.request.BindUserRequest;
import com.cydevex.sdk.request.ChangeUserRequest;
import com.cydevex.sdk.request.PhoneLoginRequest;
import com.cydevex.sdk.request.SendCodeRequest;
import com.cydevex.sdk.request.UnbindUserRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号验证: phone number and code, then by the int extra "type": 1 bind the phone to the current account,
 * 2 unbind it, 3 switch to the phone's account, 4 log in with it. Bind type "3" is the phone.
 */
public class PhoneNumberActivity extends BaseActivity {
    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;
    public static final int TYPE_CHANGE = 3;
    public static final int TYPE_LOGIN = 4;

    private int type;
    private EditText phoneEdit;
    private EditText codeEdit;
    // 发送验证码后服务器返回的签名和过期时间
    private String codeSign;
    private String codeTimeout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so getTitleText, which switches on type, already has the
        // real value if the base class asks for the title while creating. A missing extra means
        // TYPE_LOGIN.
        type = getIntent().getIntExtra("type", TYPE_LOGIN);
        super.onCreate(savedInstanceState);
        phoneEdit = (EditText) findViewById(ResourceHelper.getResourceId(this, "id", "edit_phone_number"));
        codeEdit = (EditText) findViewById(ResourceHelper.getResourceId(this, "id", "edit_write_verification_code"));
        findViewById(ResourceHelper.getResourceId(this, "id", "btn_get_verification_code")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(ResourceHelper.getResourceId(this, "id", "btn_bind_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private String userId() {
        return (String) SPUtils.get(this, "user_id_key", "");
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        SendCodeRequest sendCodeRequest = new SendCodeRequest();
        sendCodeRequest.setPhone(phone);
        // The flow is sent as its decimal type, for example "1" for bind or "4" for login.
        sendCodeRequest.setPos(String.valueOf(type));
        sendCodeRequest.setUserId(userId());
        // A later successful send replaces codeSign and codeTimeout. Only the values from the
        // newest send go out with confirm.
        sendCodeRequest.requestWithData(this, new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    codeSign = jsonObject.getString("code_sign");
                    codeTimeout = jsonObject.getString("code_timeout");
                    Toast.makeText(PhoneNumberActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(PhoneNumberActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(PhoneNumberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void confirm() {
        final String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // codeSign is set only by a parsed send reply, so confirm is refused until a code request
        // has succeeded.
        if (TextUtils.isEmpty(codeSign)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // One callback serves all four requests, and onVerified branches on type again to handle
        // the reply.
        PairResultCallback resultCallback = new PairResultCallback() {
            @Override
            public void onSuccess(String status, String message) {
                LogUtils.d("code = " + status + ",message = " + message);
                try {
                    onVerified(new JSONObject(message));
                } catch (JSONException e) {
                    LogUtils.e(e);
                    Toast.makeText(PhoneNumberActivity.this, "解析数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String status, String message) {
                LogUtils.d("code = " + status + ",message = " + message);
                Toast.makeText(PhoneNumberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
        // Any type other than 1 to 3 takes the phone-login path, here and in onVerified.
        switch (type) {
            case TYPE_BIND:
                BindUserRequest bindUserRequest = new BindUserRequest();
                bindUserRequest.setUserId(userId());
                bindUserRequest.setBindUid(phone);
                // Bind type "3" is the phone. The phone number fills both bindUid and bindUser.
                bindUserRequest.setBindType("3");
                bindUserRequest.setBindUser(phone);
                bindUserRequest.setCode(code);
                bindUserRequest.setCodeSign(codeSign);
                bindUserRequest.setCodeTimeout(codeTimeout);
                bindUserRequest.requestWithData(this, resultCallback);
                break;
            case TYPE_UNBIND:
                UnbindUserRequest unbindUserRequest = new UnbindUserRequest();
                unbindUserRequest.setUserId(userId());
                unbindUserRequest.setBindUid(phone);
                unbindUserRequest.setBindType("3");
                unbindUserRequest.setBindUser(phone);
                unbindUserRequest.setCode(code);
                unbindUserRequest.setCodeSign(codeSign);
                unbindUserRequest.setCodeTimeout(codeTimeout);
                unbindUserRequest.requestWithData(this, resultCallback);
                break;
            case TYPE_CHANGE:
                // Change and login send no user id. The server resolves the account from the phone
                // and the code.
                ChangeUserRequest changeUserRequest = new ChangeUserRequest();
                changeUserRequest.setBindUid(phone);
                changeUserRequest.setBindType("3");
                changeUserRequest.setBindUser(phone);
                changeUserRequest.setCode(code);
                changeUserRequest.setCodeSign(codeSign);
                changeUserRequest.setCodeTimeout(codeTimeout);
                changeUserRequest.requestWithData(this, resultCallback);
                break;
            default:
                PhoneLoginRequest phoneLoginRequest = new PhoneLoginRequest();
                phoneLoginRequest.setBindUid(phone);
                phoneLoginRequest.setBindType("3");
                phoneLoginRequest.setBindUser(phone);
                phoneLoginRequest.setCode(code);
                phoneLoginRequest.setCodeSign(codeSign);
                phoneLoginRequest.setCodeTimeout(codeTimeout);
                phoneLoginRequest.requestWithData(this, resultCallback);
                break;
        }
    }

    private void onVerified(JSONObject reply) throws JSONException {
        switch (type) {
            case TYPE_BIND:
                if (saveBind(reply)) {
                    Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_UNBIND:
                ContentValues values = new ContentValues();
                // Unbinding clears the three bind columns to empty strings, not to null.
                values.put("bindType", "");
                values.put("bindUid", "");
                values.put("bindUser", "");
                // Succeeds only if the reply reports unbind == 1 and the row keyed by the reply's
                // user_id was updated. If unbind is not 1, the row is left untouched.
                if (reply.getInt("unbind") == 1
                        && DBManager.getInstance().updateByPrimaryKey(UserBean.class, values, "userId", reply.getString("user_id"))) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, "解绑失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case TYPE_CHANGE:
                if (changeUser(this, reply)) {
                    Toast.makeText(this, "手机登录成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, "手机登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Only the bind triple is passed on. The login reply is not stored here, and the
                // screen closes without setting a result.
                JSONObject login = new JSONObject();
                login.put("bind_uid", reply.getString("bind_uid"));
                login.put("bind_type", reply.getString("bind_type"));
                login.put("bind_user", reply.getString("bind_user"));
                OtherLoginSubject.newInstance().phoneLogin(login.toString());
                finish();
                break;
        }
    }

    /**
     * Stores the binding of a user/bind reply (user_id, bind_type, bind_uid, bind_user) in the user's row.
     */
    static boolean saveBind(JSONObject reply) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("bindType", reply.getString("bind_type"));
        values.put("bindUid", reply.getString("bind_uid"));
        values.put("bindUser", reply.getString("bind_user"));
        return DBManager.getInstance().updateByPrimaryKey(UserBean.class, values, "userId", reply.getString("user_id"));
    }

    /**
     * Switches to the account of a user/change reply as ThirdPartyChangeActivity does for QQ: the old user
     * leaves the DB, the new one is stored, the role is cleared and the game is told (changeAccount).
     */
    public static boolean changeUser(Activity activity, JSONObject reply) throws JSONException {
        // Order matters: the old id must be read before user_id_key is overwritten. If deleting
        // the old row fails, nothing else has changed yet.
        String userId = reply.getString("user_id");
        String oldUserId = (String) SPUtils.get(activity, "user_id_key", "");
        if (!DBManager.getInstance().deleteByPrimaryKey(UserBean.class, "userId", oldUserId)) {
            LogUtils.e("数据库错误:无法删除旧的用户信息。");
            return false;
        }
        SPUtils.put(activity, "user_id_key", userId);
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("bindType", reply.getString("bind_type"));
        values.put("bindUid", reply.getString("bind_uid"));
        values.put("bindUser", reply.getString("bind_user"));
        if (!DBManager.getInstance().insert(UserBean.class, values)) {
            LogUtils.e("数据库错误:更换用户信息失败。");
            return false;
        }
        // The stored role belonged to the old account, so it is dropped before the game hears
        // about the switch.
        SPUtils.remove(activity, "role_bean_key");
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        // The game is told only after both DB steps have succeeded.
        ConsoleGameSubject.newInstance().changeAccount(user.toString());
        return true;
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_bind_phone_number");
    }

    @Override
    protected String getTitleText() {
        switch (type) {
            case TYPE_BIND:
                return "绑定手机";
            case TYPE_UNBIND:
                return "解绑手机";
            // TYPE_CHANGE and login share the 手机登录 title, matching the toasts used for the change
            // flow.
            default:
                return "手机登录";
        }
    }
}
