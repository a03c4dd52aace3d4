/*
 * Shows the current user's binding state and saved role and server, and routes each account action
 * from this screen. onCreate calls initViews and then loadUserInfo. initViews wires the buttons
 * and fills the role and server rows from the saved RoleBean. loadUserInfo reads the user id from
 * preferences, loads the UserBean from the database and switches between the unbound and bound
 * button sets. onClick dispatches on each button's integer tag; binding, account change and phone
 * unbinding go to other activities and return through onActivityResult, while other unbinds call
 * UnbindUserRequest directly. Both unbind paths end in showUnbindSuccess, whose confirm button
 * calls loadUserInfo again.
 */
package com.cydevex.sdk.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.db.DBManager;

import com.cydevex.sdk.callback.DialogCallback;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.TipsDialogBean;
import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.request.UnbindUserRequest;
import com.cydevex.sdk.resource.RequestThrottle;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理 --- 绑定账号 --> 切换账号 --> 游戏区服 --> 解绑
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes are matched in onActivityResult, and only results with RESULT_OK are
     * acted on.
     */
    public static final int BIND_ACCOUNT_REQUEST_CODE = 1000;// 绑定账号跳转值
    public static final int CHANGE_ACCOUNT_REQUEST_CODE = 1001;// 切换账号跳转值
    public static final int UN_BIND_PHONE_REQUEST_CODE = 1002;// 解绑手机跳转值

    private LinearLayout serverLayout;// 区服布局
    private LinearLayout roleLayout;// 角色布局

    private TextView bindUserText;// 绑定账号
    private TextView gameIdText;// 游戏Id
    private TextView roleNameText;// 角色名
    private TextView serverNameText;// 区服名称
    private Button changeAccountButton;// 切换账号
    private Button bindAccountButton;// 绑定账号
    private Button unbindButton;// 解绑按钮
    private Button startGameButton;// 开始新游戏
    private Button changeServerButton;// 切换区服

    /**
     * 用户的绑定信息
     */
    private String bindUid;// 绑定的账号id
    /**
     * bindType chooses the unbind path in unbind(): "3" goes through phone verification, and any
     * other non-empty value calls the unbind request directly.
     */
    private String bindType;// 绑定方式
    private String bindUser;// 绑定账号

    /**
     * Read from preferences under "user_id_key" in loadUserInfo; it is both the database lookup
     * key and the id sent in UnbindUserRequest.
     */
    private String userId;// 用户id
    /**
     * Never null once loadUserInfo has run, because a missing database row is replaced with an
     * empty UserBean.
     */
    private UserBean user;// 用户信息

    /**
     * Loaded once in initViews and not refreshed afterwards, so the role and server rows keep what
     * was saved when the screen opened.
     */
    private RoleBean role;// 角色信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first: loadUserInfo sets text, colours and visibility on the views
        // that initViews looks up.
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        // 区服布局
        serverLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_game_server"));
        // 角色布局
        roleLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_game_role"));
        // 绑定信息
        bindUserText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_bind_user"));
        // 游戏Id
        gameIdText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_game_id"));
        // 角色名
        roleNameText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_role_name"));
        // 区服名
        serverNameText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tv_server_name"));
        // 切换账号
        changeAccountButton = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "btn_account_manager_change_account"));
        // 绑定账号
        bindAccountButton = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "btn_account_manager_bind_account"));
        // 解绑按钮
        unbindButton = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "btn_account_manager_unbinding"));
        // 开始新游戏
        startGameButton = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "btn_account_manager_start_game"));
        // 切换区服
        changeServerButton = (Button) findViewById(ResourceHelper.getResourceId(this, "id", "btn_account_manager_change_server"));

        // 绑定账号
        bindAccountButton.setOnClickListener(this);
        // onClick switches on these tags: 1 change account, 2 bind, 3 new game, 4 change server, 5
        // unbind. A clicked view's tag is unboxed straight into an int, so every
        // listener-registered button needs a distinct Integer tag.
        bindAccountButton.setTag(2);
        // Hidden here; loadUserInfo decides whether bind or unbind is shown.
        bindAccountButton.setVisibility(View.GONE);

        // 解除绑定
        unbindButton.setVisibility(View.GONE);
        unbindButton.setOnClickListener(this);
        unbindButton.setTag(5);

        // 切换账号
        changeAccountButton.setOnClickListener(this);
        changeAccountButton.setTag(1);

        // 开始新游戏
        startGameButton.setOnClickListener(this);
        startGameButton.setTag(3);

        // 切换区服
        changeServerButton.setOnClickListener(this);
        changeServerButton.setTag(4);

        // 先显示默认的角色与区服信息
        String roleName = null;
        String serverName = null;
        // 获取保存的角色信息
        role = (RoleBean) SPUtils.getBean(this, "role_bean_key");
        if (role != null) {
            roleName = role.getRoleName();
            serverName = role.getServerName();
        }

        if (TextUtils.isEmpty(roleName)) {// 用户未选择角色
            roleLayout.setVisibility(View.GONE);
        } else {
            roleLayout.setVisibility(View.VISIBLE);
            roleNameText.setText(roleName);
        }

        // With no saved server name the change-server button is hidden too, so case 4 in onClick
        // is only reachable when a server name was saved.
        if (TextUtils.isEmpty(serverName)) {
            serverLayout.setVisibility(View.GONE);
            changeServerButton.setVisibility(View.GONE);
        } else {
            serverLayout.setVisibility(View.VISIBLE);
            changeServerButton.setVisibility(View.VISIBLE);
            serverNameText.setText(serverName);
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getResourceId(this, "layout", "console_game_setting_account");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(ResourceHelper.getResourceId(this, "string", "console_game_account_manager"));
    }

    /**
     * 获取用户当前的账号信息
     */
    private void loadUserInfo() {
        userId = (String) SPUtils.get(AccountManagerActivity.this, "user_id_key", "");
        gameIdText.setText(userId);

        DBManager dbManager = DBManager.getInstance();
        // Looks the user up by the "userId" primary key column.
        user = dbManager.queryByPrimaryKey(UserBean.class, "userId", userId);
        if (user == null) {// 表中未此用户
            user = new UserBean();
        }

        // 当前用户绑定的信息
        bindUid = user.getBindUid();
        bindType = user.getBindType();
        bindUser = user.getBindUser();

        // Any one of the three fields being empty counts as unbound; for example, a bindUid with
        // an empty bindUser still shows "未绑定" and the bind button.
        if (TextUtils.isEmpty(bindUid) || TextUtils.isEmpty(bindType) || TextUtils.isEmpty(bindUser)) {// 未绑定
            bindUserText.setTextColor(Color.parseColor("#FF3939"));
            bindUserText.setText("未绑定");
            // 显示开始新游戏按钮
            startGameButton.setVisibility(View.VISIBLE);
            bindAccountButton.setVisibility(View.VISIBLE);
            unbindButton.setVisibility(View.GONE);
            // 修改所有带背景的按钮
            startGameButton.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getResourceId(this, "drawable", "console_game_account_manager_btn_gray_bg")));
            changeAccountButton.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getResourceId(this, "drawable", "console_game_account_manager_btn_gray_bg")));
            changeServerButton.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getResourceId(this, "drawable", "console_game_account_manager_btn_gray_bg")));
        } else {// 已绑定
            bindUserText.setTextColor(Color.parseColor("#363636"));
            bindUserText.setText(bindUser);
            startGameButton.setVisibility(View.GONE);
            bindAccountButton.setVisibility(View.GONE);
            unbindButton.setVisibility(View.VISIBLE);
            startGameButton.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getResourceId(this, "drawable", "console_game_account_manager_btn_orange_bg")));
            changeAccountButton.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getResourceId(this, "drawable", "console_game_account_manager_btn_orange_bg")));
            changeServerButton.setBackgroundDrawable(getResources().getDrawable(ResourceHelper.getResourceId(this, "drawable", "console_game_account_manager_btn_orange_bg")));
        }
    }

    @Override
    public void onClick(View view) {
        int tag = (int) view.getTag();
        switch (tag) {
            case 1:// 切换账号
                // When RequestThrottle reports the interval has not elapsed, the click is dropped;
                // only cases 1 and 2 are throttled.
                if (RequestThrottle.isIntervalElapsed()) {
                    // This warning checks only bindUid, not all three fields as loadUserInfo does.
                    // A user with bindUid set goes straight to ThirdPartyChangeActivity without
                    // the dialog.
                    if (user != null && TextUtils.isEmpty(user.getBindUid())) {// 未绑定账号的用户
                        TipsDialogBean bean = new TipsDialogBean();
                        bean.setTitle("警告");
                        bean.setContent("当前账号未绑定，切换账号会导致当前游戏数据丢失！");
                        bean.setLeftText("返回");
                        bean.setRightText("继续");
                        bean.setDialogType(TipsDialog.TYPE_ALERT);
                        TipsDialog tipsDialog = new TipsDialog(this, bean, new DialogCallback() {
                            @Override
                            public void onLeftButton(Dialog dialog, String msg) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButton(Dialog dialog) {
                                dialog.dismiss();
                                Intent changeAccount = new Intent(AccountManagerActivity.this, ThirdPartyChangeActivity.class);
                                // The result comes back as CHANGE_ACCOUNT_REQUEST_CODE; on
                                // RESULT_OK this screen also finishes with RESULT_OK.
                                startActivityForResult(changeAccount, CHANGE_ACCOUNT_REQUEST_CODE);
                            }
                        });
                        tipsDialog.show();
                    } else {
                        Intent changeAccount = new Intent(AccountManagerActivity.this, ThirdPartyChangeActivity.class);
                        startActivityForResult(changeAccount, CHANGE_ACCOUNT_REQUEST_CODE);
                    }
                }
                break;
            case 2:// 绑定账号
                if (RequestThrottle.isIntervalElapsed()) {
                    Intent thirdPartyBindIntent = new Intent(AccountManagerActivity.this, ThirdPartyBindActivity.class);
                    startActivityForResult(thirdPartyBindIntent, BIND_ACCOUNT_REQUEST_CODE);
                }
                break;
            case 3:// 开始新游戏
                // Case 3 always asks for confirmation; only the warning text depends on whether
                // bindUid is empty.
                TipsDialogBean bean = new TipsDialogBean();
                bean.setLeftText("返回");
                bean.setRightText("继续");
                bean.setDialogType(TipsDialog.TYPE_ALERT);
                bean.setTitle("警告");

                // 如果是未绑定账号用户呢
                if (user != null && TextUtils.isEmpty(user.getBindUid())) {
                    bean.setContent("当前账号未绑定，开始新游戏会导致当前游戏数据丢失！");
                } else {
                    bean.setContent("开始新游戏会导致当前游戏数据丢失！");
                }

                TipsDialog tipsDialog = new TipsDialog(this, bean, new DialogCallback() {
                    @Override
                    public void onLeftButton(Dialog dialog, String msg) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(Dialog dialog) {
                        // Continue calls startGame, then returns RESULT_OK and closes this screen;
                        // Back only dismisses the dialog.
                        dialog.dismiss();
                        // 调用接口
                        ConsoleGameSubject.newInstance().startGame(null);
                        // 关闭页面
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                tipsDialog.show();
                break;
            // Unlike case 3, there is no confirmation and no throttle: changeServer is called and
            // the screen closes at once with RESULT_OK.
            case 4:// 切换区服
                // 调用接口
                ConsoleGameSubject.newInstance().changeServer(null);
                // 关闭页面
                setResult(RESULT_OK);
                finish();
                break;
            case 5:// 解除绑定
                // In this dialog the left button reads "确定". onLeftButton runs unbind, and
                // onRightButton only dismisses. That is the reverse of the other dialogs here.
                TipsDialogBean warningBean = new TipsDialogBean();
                warningBean.setTitle("警告");
                warningBean.setContent("请注意！解除绑定将无法继续保存游戏进度，并且容易造成当前游戏数据丢失。");
                warningBean.setLeftText("确定");
                warningBean.setRightText("取消");
                warningBean.setDialogType(TipsDialog.TYPE_ALERT);
                TipsDialog warningDialog = new TipsDialog(this, warningBean, new DialogCallback() {
                    @Override
                    public void onLeftButton(Dialog dialog, String msg) {
                        dialog.dismiss();
                        unbind();
                    }

                    @Override
                    public void onRightButton(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                warningDialog.show();
                break;
        }
    }

    /**
     * 解绑
     */
    private void unbind() {
        // Only bindType is checked here; bindUid and bindUser are sent as they are on the direct
        // path.
        if (TextUtils.isEmpty(bindType)) {
            Toast.makeText(AccountManagerActivity.this, "账号没有进行绑定，无法进行解绑。", Toast.LENGTH_SHORT).show();
        } else {
            // Type "3" needs a phone code, so the unbind happens in PhoneNumberActivity
            // (TYPE_UNBIND). Its outcome arrives as UN_BIND_PHONE_REQUEST_CODE.
            if (bindType.equals("3")) {// 需要手机验证码
                Intent unbindPhoneIntent = new Intent(AccountManagerActivity.this, PhoneNumberActivity.class);
                unbindPhoneIntent.putExtra("type", PhoneNumberActivity.TYPE_UNBIND);
                startActivityForResult(unbindPhoneIntent, UN_BIND_PHONE_REQUEST_CODE);
            } else {// 直接请求接口解绑
                // Sends the userId, bindUid and bindType captured by the last loadUserInfo call.
                UnbindUserRequest unbindUserRequest = new UnbindUserRequest();
                unbindUserRequest.setUserId(userId);
                unbindUserRequest.setBindUid(bindUid);
                unbindUserRequest.setBindType(bindType);
                unbindUserRequest.requestWithData(this, new PairResultCallback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            // The message is parsed as JSON carrying "user_id" and an integer
                            // "unbind". A missing key or malformed body throws JSONException and
                            // ends in the same "解绑失败" toast.
                            JSONObject json = new JSONObject(message);
                            String userId = json.getString("user_id");// 用户Id
                            int isUnbined = json.getInt("unbind");
                            if (isUnbined == 1) {// 解绑成功
                                // 修改数据库
                                ContentValues values = new ContentValues();
                                // Clearing all three columns to "" makes the emptiness check in
                                // loadUserInfo treat the user as unbound on the next reload.
                                values.put("bindType", "");
                                values.put("bindUid", "");
                                values.put("bindUser", "");
                                DBManager dbManager = DBManager.getInstance();
                                // The row updated is keyed by the user_id from the response, held
                                // in a local that shadows the userId field. If the update fails,
                                // the success dialog is not shown.
                                if (dbManager.updateByPrimaryKey(UserBean.class, values, "userId", userId)) {// 修改成功
                                    showUnbindSuccess();
                                } else {
                                    LogUtils.e("数据库异常:无法更新用户信息。");
                                    Toast.makeText(AccountManagerActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AccountManagerActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                            Toast.makeText(AccountManagerActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        // The server's message is shown to the user as is.
                        Toast.makeText(AccountManagerActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BIND_ACCOUNT_REQUEST_CODE:// 绑定
                    // Reloading redraws the binding text and swaps the button set after a
                    // successful bind.
                    loadUserInfo();// 重新加载用户信息
                    break;
                case CHANGE_ACCOUNT_REQUEST_CODE:// 切换账号
                    setResult(RESULT_OK);
                    finish();
                    break;
                case UN_BIND_PHONE_REQUEST_CODE:// 解绑
                    // This screen only shows the success dialog here. The reload behind its button
                    // reads whatever binding the database now holds.
                    showUnbindSuccess();
                    break;
            }
        }
    }

    /**
     * 解绑成功提示信息
     */
    private void showUnbindSuccess() {
        // No right text is set, and only the left button reloads the user info; the right callback
        // just dismisses.
        TipsDialogBean bean = new TipsDialogBean();
        bean.setTitle("提示");
        bean.setContent("解除绑定成功");
        bean.setLeftText("确定");
        TipsDialog tipsDialog = new TipsDialog(this, bean, new DialogCallback() {
            @Override
            public void onLeftButton(Dialog dialog, String msg) {
                dialog.dismiss();
                // 在重新加载用户信息
                loadUserInfo();
            }

            @Override
            public void onRightButton(Dialog dialog) {
                dialog.dismiss();
            }
        });
        tipsDialog.show();
    }
}
