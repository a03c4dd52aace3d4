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
     * 由showMain调用：打开渠道主界面（3K转给渠道SDK的showMain，多数渠道为空实现）。
     */
    public void initSdk(Activity activity);

    /**
     * 由onTerminate调用，传入Application（3K为空实现）。
     */
    public void initApplicationContext(Application application);

    /**
     * 由setHost调用：newConfig为host类型，3K保存后转给渠道SDK的setHost。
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
     * 由showAccountManager调用：打开账号管理界面。
     */
    public void login2(Activity context);

    /**
     * 由getChannelSDKVersion调用：返回渠道SDK版本。
     */
    public String getUserId(Activity activity);

    /**
     * 由getCommonSDKVersion调用：返回融合SDK版本（固定"1.1.3"）。
     */
    public String getToken(Activity activity);

    /**
     * 由showExitView调用：返回true表示渠道自己弹出退出界面，false表示由游戏处理退出。
     */
    public boolean isLoggedIn(Activity activity);

    /**
     * 由role调用：提交角色信息。
     */
    public void submitRoleInfo(Activity activity, CommonRoleBean commonRole);

    /**
     * 由pay调用：支付。
     */
    public void pay2(final Activity activity, final CommonPayInfoBean order);

    /**
     * 由supplyOrder调用：打开补单（输入密令）对话框，仅限单机游戏。
     */
    public void logout(Activity context);

    /**
     * 由showFAQS调用：打开常见问题页面。
     */
    public void exit2(Activity context);

    /**
     * 由getUserId调用：返回融合用户的uuid。
     */
    public String getVersion2(Activity activity);

    /**
     * 由closeAd调用：关闭该场景的横幅广告。
     *
     * @param channerParam 场景id（cp_scene_id）
     */
    public void setChannelParam(Activity activiotyContext, final String channerParam);

    /**
     * Called from rebate: claims the game currency described by CommonRebateBean.
     */
    public void rebate(Activity context, CommonRebateBean order);

    /**
     * Called from showScene: reports that the scene eventId was shown.
     */
    public void logEvent(final Activity context, final String eventId);


    /**
     * Called from share: shares content described by the share bean through the channel.
     */
    public void share2(final Activity activity, final CommonShareInfoBean sharebean);

    /**
     * Called from useGift: redeems the gift code extraData for the current role.
     */
    public void setExtraData(Activity activity, String extraData);

    /**
     * Called from showAd: plays the ad of scene id extraData; viewId, margin, x and y are the
     * banner's x, y, width and height.
     */
    public void showFloatWindow(Activity activity, String extraData, int viewId, int margin, int x, int y);

    /**
     * Called from deliveryNotice: sends the CP delivery notice for order id userId with secret
     * code vip (standalone games only).
     */
    public void setAccountInfo(Activity activity, String userId, String vip);

    /**
     * The lifecycle hooks are forwarded shifted by one: this one is called from onStart.
     */
    public void onResume(Activity context);

    /**
     * Called from onStop.
     */
    public void onPause(Activity context);

    /**
     * Called from onPause.
     */
    public void onStop(Activity context);

    /**
     * Called from onResume.
     */
    public void onRestart(Activity context);

    /**
     * Called from payHistory: requests the payment history and returns it through payHistory.
     */
    public void startPay(Activity activity, CommonPayInfoBean payInfoBean);

    /**
     * Called from onReStart.
     */
    public void onDestroy(Activity context);

    /**
     * Called from onDestroy.
     */
    public void onBackPressed(Activity context);
}
