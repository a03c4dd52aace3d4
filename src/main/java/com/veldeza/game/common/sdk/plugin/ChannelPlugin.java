package com.veldeza.game.common.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;

/**
 * 渠道SDK接口。
 */
public interface ChannelPlugin {

    /**
     * 初始化SDK。
     */
    public void initSdk(Activity activity);

    /**
     * 获取Application。
     */
    public void initApplicationContext(Application application);

    /**
     * 屏幕方向改变。
     */
    public void onOrientationChanged(Activity activity, int newConfig);

    /**
     * Forwarded result of a startActivityForResult call made by the channel SDK on this activity.
     */
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Forwarded runtime permission result; the arrays are parallel, one grant value per
     * permission.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Forwarded new intent for an activity already running, so the channel can read data delivered
     * on relaunch.
     */
    public void onNewIntent2(Activity activity, Intent intent);

    /**
     * Application-level setup, separate from initApplicationContext which only hands over the
     * Application.
     */
    public void initApplication2(Application application);

    /**
     * SDK Debug模式。
     */
    public void setDebugMode(boolean debug);

    /**
     * SDK初始化。
     */
    public void initWithCallback(Activity context, CommonInitBean initId, CommonSDKApiCallBack callBack);

    /**
     * 打开登陆界面。
     */
    public void login2(Activity context);

    /**
     * 获取UserId。
     */
    public String getUserId(Activity activity);

    /**
     * 获取UserToken。
     */
    public String getToken(Activity activity);

    /**
     * 判断是否登录。
     */
    public boolean isLoggedIn(Activity activity);

    /**
     * 提交角色信息。
     */
    public void submitRoleInfo(Activity activity, CommonRoleBean commonRole);

    /**
     * 支付。
     */
    public void pay2(final Activity activity, final CommonPayInfoBean order);

    /**
     * 切换帐号。
     */
    public void logout(Activity context);

    /**
     * SDK退出。
     */
    public void exit2(Activity context);

    /**
     * 获得渠道SDK版本。
     */
    public String getVersion2(Activity activity);

    /**
     * 设置渠道参数。
     *
     * @param channerParam 渠道参数
     */
    public void setChannelParam(Activity activiotyContext, final String channerParam);

    /**
     * Rebate request for a finished order, described by CommonRebateBean.
     */
    public void rebate(Activity context, CommonRebateBean order);

    /**
     * Records a named analytics event with the channel.
     */
    public void logEvent(final Activity context, final String eventId);


    /**
     * Shares content described by the share bean through the channel.
     */
    public void share2(final Activity activity, final CommonShareInfoBean sharebean);

    public void setExtraData(Activity activity, String extraData);

    /**
     * Shows the channel floating window; viewId, margin, x and y set its anchor and position.
     */
    public void showFloatWindow(Activity activity, String extraData, int viewId, int margin, int x, int y);

    /**
     * Passes the account id and VIP level to the channel.
     */
    public void setAccountInfo(Activity activity, String userId, String vip);

    /**
     * Lifecycle calls from here down are forwarded from the host activity of the same name.
     */
    public void onResume(Activity context);

    public void onPause(Activity context);

    public void onStop(Activity context);

    public void onRestart(Activity context);

    /**
     * Separate payment entry point from pay2; both take the same order bean.
     */
    public void startPay(Activity activity, CommonPayInfoBean payInfoBean);

    public void onDestroy(Activity context);

    public void onBackPressed(Activity context);
}
