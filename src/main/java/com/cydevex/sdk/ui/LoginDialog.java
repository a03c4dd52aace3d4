/*
 * Builds a borderless dialog with WeChat, QQ, phone and, optionally, visitor login, each shown as
 * an icon-over-label tile in one horizontal row. Each constructor stores the activity, builds the
 * views, then calls initSdks, which creates the WeChat and QQ clients from app ids kept in
 * SPUtils. WeChat login only sends an auth request to the WeChat app and receives no reply in this
 * dialog. QQ login reports to qqLoginListener through onActivityResult, then fetches the user's
 * profile and passes openId and nickname as JSON to OtherLoginSubject. Phone login opens
 * PhoneNumberActivity, and visitor login calls OtherLoginSubject directly.
 */
package com.cydevex.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.activity.PhoneNumberActivity;
import com.cydevex.sdk.observer.OtherLoginSubject;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog {

    /**
     * Host activity, used as the context for every view, toast, resource lookup and SDK call in
     * this dialog.
     */
    Activity activity;
    /**
     * QQ client created in initSdks from the stored QQ app id; stays null if that setup throws
     * before reaching it.
     */
    Tencent tencent;
    private IWXAPI wxApi;
    /**
     * Defaults to false, so the one-argument constructor never adds the visitor tile.
     */
    private boolean showVisitorLogin;

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
        initSdks();
    }

    public LoginDialog(Activity activity, boolean showVisitorLogin) {
        super(activity);
        this.activity = activity;
        // Must be assigned before initView runs, because initView reads it to decide whether to
        // attach the visitor tile.
        this.showVisitorLogin =showVisitorLogin;
        initView();
        initSdks();
    }


    private void initView() {
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Background drawable is found by resource name at runtime, so the host app must ship a
        // drawable with this name.
        this.getWindow().setBackgroundDrawableResource(ResourceHelper.getResId(activity, "drawable", "console_game_dialog_tips_bg"));
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        // All four tiles are built every time; the visitor tile is only attached to the row when
        // showVisitorLogin is true.
        LinearLayout wechatLoginButton = createWechatButton();
        LinearLayout qqLoginButton = createQqButton();
        LinearLayout phoneLoginButton = createPhoneButton();
        LinearLayout visitorLoginButton = createVisitorButton();

        // Width 0 with weight 1 splits the row evenly: three tiles each take a third of the width,
        // four take a quarter. The same params object is reused for every tile.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttonParams.gravity = Gravity.CENTER;

        rootLayout.addView(wechatLoginButton,buttonParams);
        rootLayout.addView(qqLoginButton,buttonParams);
        rootLayout.addView(phoneLoginButton,buttonParams);

        if(showVisitorLogin) {
            rootLayout.addView(visitorLoginButton,buttonParams);
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        // Minimum height is 300 raw pixels, not density-independent units.
        rootLayout.setMinimumHeight(300);
        // Minimum width is half the display width in landscape and 80% in portrait. For example, a
        // 1920 px landscape display gives 960, and a 1080 px portrait display gives 864. Any other
        // orientation value leaves the minimum width unset.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            double screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int dialogWidth = (int) (screenWidth * 0.5);
            rootLayout.setMinimumWidth(dialogWidth);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            double screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int dialogWidth = (int) (screenWidth * 0.8);
            rootLayout.setMinimumWidth(dialogWidth);
        }
        setContentView(rootLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key, together with setCanceledOnTouchOutside(false), means only code
        // can close this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads both app ids from fixed SPUtils keys, falling back to an empty string when a key is
     * absent. It registers the WeChat client, then creates the QQ client. Any exception is logged
     * and swallowed, so wxApi, tencent or both may stay null depending on where the failure
     * happened.
     */
    private void initSdks() {
        try {
            String wechatAppId = (String) SPUtils.get(activity, "wechat_app_id_key", "");
            String qqAppId = (String) SPUtils.get(activity, "qq_app_id_key", "");
            wxApi = WXAPIFactory.createWXAPI(activity, wechatAppId, false);
            wxApi.registerApp(wechatAppId);
            tencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Handles three cases. If QQ is not installed, it shows a toast. If there is no valid session,
     * it starts login with scope "all", reporting to qqLoginListener. If a session is already
     * valid, it logs out instead, so the next tap starts a fresh login.
     */
    private void loginQq() {
        if (!tencent.isQQInstalled(activity)) {
            Toast.makeText(activity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        } else if (!tencent.isSessionValid()){
            tencent.login(activity, "all", qqLoginListener);
        } else {
            tencent.logout(activity);
        }
    }

    /**
     * Writes result type 5 to SPUtils, then sends an auth request with scope snsapi_userinfo and
     * state sdk_wechat. The boolean from sendReq is only logged, so a failed send shows the user
     * nothing.
     */
    private void loginWechat() {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        } else {
            SPUtils.put(activity, "wxentryactivity_result_type", 5);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "sdk_wechat";
            LogUtils.d("wechat login before");
            LogUtils.d("wechat login after :" + wxApi.sendReq(req));
        }
    }

    /**
     * Base listener for the shared QQ failure paths: error, cancel, and a null or empty response
     * each end in a toast. A non-empty JSON response goes to onAuthResult, which is empty here and
     * overridden by qqLoginListener.
     */
    class QqLoginCallback implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The cast assumes the SDK delivers a JSONObject; a null object or one with zero keys
            // counts as a failed login.
            JSONObject response = (JSONObject) o;
            if (response == null || response.length() == 0) {
                LogUtils.e("QQ服务器异常:没有正常返回数据。");
                Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            onAuthResult(response);
        }

        @Override
        public void onError(UiError e) {
            LogUtils.e("QQ服务器异常:" + e.errorDetail);
            Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, "取消QQ登录", Toast.LENGTH_SHORT).show();
        }

        protected void onAuthResult(JSONObject response) {
        }
    }


    /**
     * Completes QQ login after authorization. It applies the token and open id to tencent,
     * requests the user's profile, and on ret 0 sends {"openId", "bind_user"} JSON to
     * OtherLoginSubject. The same listener is passed to Tencent.onActivityResultData.
     */
    IUiListener qqLoginListener = new QqLoginCallback() {
        @Override
        protected void onAuthResult(JSONObject response) {
            try {
                // getString throws JSONException when any of the three keys is missing; the outer
                // catch then logs it and shows the failure toast.
                String accessToken = response.getString("access_token");
                String expires = response.getString("expires_in");
                final String openId = response.getString("openid");
                LogUtils.d("expires = " + expires + ",openId = " + openId);
                // Token and open id are applied only when all three values are non-empty.
                // Otherwise UserInfo is built from whatever token tencent already holds.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(accessToken, expires);
                    tencent.setOpenId(openId);
                }
                com.tencent.connect.UserInfo info = new UserInfo(activity, tencent.getQQToken());
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        // A null profile result is dropped without a toast or log.
                        if (o != null) {
                            JSONObject jsonObject = (JSONObject) o;
                            LogUtils.d(jsonObject.toString());
                            try {
                                int ret = jsonObject.getInt("ret");
                                // ret 0 means the profile call succeeded; any other value shows
                                // the server's msg text in the toast.
                                if (ret == 0) {
                                    String nickName = jsonObject.getString("nickname");
                                    if (TextUtils.isEmpty(nickName)) {
                                        // An empty nickname is replaced with a fixed placeholder,
                                        // so bind_user always holds text; openId comes from the
                                        // final local captured above.
                                        nickName = "无昵称";
                                    }
                                    JSONObject resultJson = new JSONObject();
                                    resultJson.put("openId",openId);
                                    resultJson.put("bind_user",nickName);

                                    OtherLoginSubject.newInstance().qqLogin(resultJson.toString());
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(activity, "QQ登录失败,msg = " + msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                LogUtils.e(e);
                                Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        LogUtils.e("getUserInfo onError: " + uiError.errorDetail);
                        Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.d("getUserInfo onCancel");
                        Toast.makeText(activity, "获取用户信息失败：cancel", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                LogUtils.e(e);
                Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Vertical tile with the icon above the label, both centred by one shared params object. The
     * whole tile is the click target and calls loginWechat.
     */
    private LinearLayout createWechatButton() {
        LinearLayout wechatLoginButton = new LinearLayout(activity);
        wechatLoginButton.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceHelper.getResId(activity, "drawable", "console_game_setting_account_thirdparty_wechat_icon"));
        TextView wechatLoginTextView = new TextView(activity);
        wechatLoginTextView.setTextColor(Color.BLACK);
        wechatLoginTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wechatLoginTextView.setText("微信登录");
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWechat();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        wechatLoginButton.addView(imageView,params);
        wechatLoginButton.addView(wechatLoginTextView,params);
        return wechatLoginButton;
    }

    /**
     * Same tile layout as the WeChat tile; tapping calls loginQq.
     */
    private LinearLayout createQqButton() {
        LinearLayout qqLoginButton = new LinearLayout(activity);
        qqLoginButton.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceHelper.getResId(activity, "drawable", "console_game_setting_account_thirdparty_qq_icon"));
        TextView qqLoginTextView = new TextView(activity);
        qqLoginTextView.setTextColor(Color.BLACK);
        qqLoginTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        qqLoginTextView.setText("QQ登录");
        qqLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginQq();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        qqLoginButton.addView(imageView,params);
        qqLoginButton.addView(qqLoginTextView,params);
        return qqLoginButton;
    }

    private LinearLayout createPhoneButton() {
        LinearLayout phoneLoginButton = new LinearLayout(activity);
        phoneLoginButton.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceHelper.getResId(activity, "drawable", "console_game_setting_account_thirdparty_phone_icon"));
        TextView phoneLoginTextView = new TextView(activity);
        phoneLoginTextView.setTextColor(Color.BLACK);
        phoneLoginTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneLoginTextView.setText("手机登录");
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts PhoneNumberActivity from the host activity; the dialog itself is not
                // dismissed here.
                Intent intent = new Intent(activity, PhoneNumberActivity.class);
                // The type extra tells PhoneNumberActivity which flow to run.
                intent.putExtra("type", PhoneNumberActivity.TYPE_LOGIN);
                activity.startActivity(intent);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        phoneLoginButton.addView(imageView,params);
        phoneLoginButton.addView(phoneLoginTextView,params);
        return phoneLoginButton;
    }

    /**
     * Same tile layout; tapping passes null to OtherLoginSubject.visitorLogin and leaves the
     * dialog open.
     */
    private LinearLayout createVisitorButton() {
        LinearLayout visitorLoginButton = new LinearLayout(activity);
        visitorLoginButton.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(ResourceHelper.getResId(activity, "drawable", "console_game_setting_account_game_role_icon"));
        TextView visitorLoginTextView = new TextView(activity);
        visitorLoginTextView.setTextColor(Color.BLACK);
        visitorLoginTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        visitorLoginTextView.setText("游客登录");
        visitorLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取游客账号
                OtherLoginSubject.newInstance().visitorLogin(null);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        visitorLoginButton.addView(imageView,params);
        visitorLoginButton.addView(visitorLoginTextView,params);
        return visitorLoginButton;
    }

    /**
     * The host activity must forward its results here, or the QQ login callback never fires. The
     * two codes are the Tencent SDK's login and app-bar request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login and app-bar request codes
        if (requestCode == Constants.REQUEST_LOGIN
                || requestCode == Constants.REQUEST_APPBAR) {
            // Results with any other request code pass through untouched.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }
}
