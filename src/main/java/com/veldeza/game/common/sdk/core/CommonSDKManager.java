/*
 * Picks one channel plugin from the manifest's channel name and online flag, then acts as a thin
 * delegate, forwarding each public call except newInstance to that plugin and returning its answer
 * unchanged. One shared instance comes from newInstance. initApplication must run before anything
 * else, because it is the only place sdkApi is assigned and every delegating method dereferences
 * it. The game's CommonSDKApiCallBack reaches the plugin only through initSdk.
 */
package com.veldeza.game.common.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.veldeza.game.common.channels.baidu.adapter.BaiduChannel;
import com.veldeza.game.common.channels.baidu.adapter.BaiduChannelSdk;
import com.veldeza.game.common.channels.bilibili.sdk.BilibiliChannel;
import com.veldeza.game.common.channels.huawei.hms.HuaweiChannel;
import com.veldeza.game.common.channels.kkk.CommonSDKApiImpl3K;
import com.veldeza.game.common.channels.lenovo.impl.LenovoChannel;
import com.veldeza.game.common.channels.m4399.adapter.Channel4399Adapter;
import com.veldeza.game.common.channels.m4399.adapter.M4399ChannelSdk;
import com.veldeza.game.common.channels.meizu.impl.MeizuChannel;
import com.veldeza.game.common.channels.oppo.ads.OppoChannel;
import com.veldeza.game.common.channels.qihoo.adapter.QihooChannel;
import com.veldeza.game.common.channels.uc.core.UcChannelAdapter;
import com.veldeza.game.common.channels.uc.core.UcSingleChannel;
import com.veldeza.game.common.channels.vivo.ads.VivoChannel;
import com.veldeza.game.common.channels.xiaomi.gamesdk.XiaomiChannelSdk;
import com.veldeza.game.common.channels.ysdk.adapter.YsdkChannelAdapter;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.plugin.ChannelPlugin;
import com.veldeza.game.common.sdk.util.AppConfig;

public class CommonSDKManager {
    /**
     * Null until initApplication assigns it, so any delegating call made earlier throws
     * NullPointerException.
     */
    private ChannelPlugin sdkApi;

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private CommonSDKManager() {}

    /**
     * Returns the same shared instance on every call; despite its name it never creates a new one.
     */
    public static CommonSDKManager newInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Order matters here: the plugin is chosen first, then set up with the Application, and only
     * then given the debug flag read from the manifest.
     */
    public void initApplication(Application application) {
        sdkApi=  getSdkApi(application);
        sdkApi.initApplication2(application);
        //设置debug模式
        boolean isDebug = AppConfig.getBoolean(application, "CONSOLE_GAME_DEBUG_MODE");
        // A missing CONSOLE_GAME_DEBUG_MODE entry reads as false; setDebug can replace this value
        // later.
        sdkApi.setDebugMode(isDebug);
    }

    /**
     * For uc, 4399 and baidu the online flag chooses between two classes: a value of 1 picks the
     * first, and any other value, including a missing entry read as 0, picks the second. Example:
     * channel "uc" with flag 1 yields UcChannelAdapter, and with no flag yields UcSingleChannel.
     */
    private ChannelPlugin getSdkApi(Context context){
        // AppConfig.getString yields an empty string rather than null for an absent entry, so the
        // equals calls below need no null check; an empty or unlisted name reaches the final else.
        String channel = AppConfig.getString(context, "CONSOLE_GAME_CHANNEL_NAME");
        int metaInt = AppConfig.getInt(context, "CONSOLE_GAME_IS_ON_LINE");
        if(channel.equals("3k") || channel.equals("taptap")){
            return new CommonSDKApiImpl3K(channel);
        }else if(channel.equals("oppo")){
            return new OppoChannel();
        }else if(channel.equals("vivo")){
            return new VivoChannel();
        }else if(channel.equals("qq")){
            return new YsdkChannelAdapter();
        }else if(channel.equals("uc")){
            if(metaInt==1){
                return new UcChannelAdapter();
            }else {
                return new UcSingleChannel();
            }
        }else if(channel.equals("4399")){
            if(metaInt == 1){
                return new M4399ChannelSdk();
            }else {
                return new Channel4399Adapter();
            }
        }else if(channel.equals("mi")){
            return new XiaomiChannelSdk();
        }else if(channel.equals("bilibili")){
            return new BilibiliChannel();
        }else if(channel.equals("meizu")){
            return new MeizuChannel();
        }else if(channel.equals("360")){
            return new QihooChannel();
        }else if(channel.equals("baidu")){
            if(metaInt==1){
                return new BaiduChannelSdk();
            }else {
                return new BaiduChannel();
            }
        }else if(channel.equals("huawei")){
            return new HuaweiChannel();
        }else if(channel.equals("lenovo")){
            return new LenovoChannel();
        }else{
            // Fallback for any empty or unlisted name: the same class as 3k and taptap, built with
            // the name exactly as read.
            return new CommonSDKApiImpl3K(channel);
        }
    }



    public void onTerminate(Application application){
        sdkApi.initApplicationContext(application);
    }
    /**
     * -------初始化
     */
    public void initSdk(Activity activity, CommonInitBean commonInitBean, CommonSDKApiCallBack callBack) {
        sdkApi.initWithCallback(activity,commonInitBean,callBack);
    }

    /**
     * -------展示渠道列表
     */
    public void showMain(Activity activity) {
        sdkApi.initSdk(activity);
    }
    /**
     * -------管理账号
     */
    public void showAccountManager(Activity activity) {
        sdkApi.login2(activity);
    }
    /**
     * -------补充订单
     */
    public void supplyOrder(Activity activity) {
        sdkApi.logout(activity);
    }
    /**
     * -------CP发货通知
     */
    public void deliveryNotice(Activity activity, String orderId, String secretCode) {
        sdkApi.setAccountInfo(activity,orderId,secretCode);
    }
    /**
     * -------支付
     */
    public void pay(Activity activity,CommonPayInfoBean commonPayInfo) {
        sdkApi.pay2(activity,commonPayInfo);
    }

    /**
     * 充值记录
     */

    public void payHistory(Activity activity, CommonPayInfoBean commonPayInfoBean) {
        sdkApi.startPay(activity, commonPayInfoBean);
    }
    /**
     * -------领取游戏币
     */

    public void rebate(Activity activity, CommonRebateBean commonRebateBean) {
        sdkApi.rebate(activity,commonRebateBean);
    }
    /**
     * -------获取渠道SDK版本
     */
    public String getChannelSDKVersion(Activity activity) {
        return sdkApi.getUserId(activity);
    }
    public String getCommonSDKVersion(Activity activity) {
        return sdkApi.getToken(activity);
    }

    /**
     * -------渠道角色信息上报
     */
    public void role(Activity activity,  CommonRoleBean commonRoleInfo) {
        sdkApi.submitRoleInfo(activity,commonRoleInfo);
    }

    public void onNewIntent(Activity activity,Intent intent) {
        sdkApi.onNewIntent2(activity,intent);
    }
    /**
     * -------生命周期
     */
    public void onReStart(Activity activity) {
        sdkApi.onDestroy(activity);
    }
    public void onStart(Activity activity) {
        sdkApi.onResume(activity);
    }
    public void onStop(Activity activity) {
        sdkApi.onPause(activity);
    }
    public void onPause(Activity activity) {
        sdkApi.onStop(activity);
    }
    public void onResume(Activity activity) {
        sdkApi.onRestart(activity);
    }
    public void onDestroy(Activity activity) {
        sdkApi.onBackPressed(activity);
    }

    /**
     * Activity结果回调
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        sdkApi.onActivityResult2(activity, requestCode, resultCode, intent);
    }
/**
     * -------权限请求结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkApi.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    /**
     * 分享
     */
    public void share(Activity activity, CommonShareInfoBean commonShareInfoBean) {
        sdkApi.share2(activity, commonShareInfoBean);
    }

    /**
     * 设置host
     */
    public void setHost(Activity activity, int host) {
        sdkApi.onOrientationChanged(activity,host);
    }

    /**
     * 切换debug
     */
    public void setDebug(boolean b) {
        // Replaces the value applied from the manifest during initApplication.
        sdkApi.setDebugMode(b);
    }

    /**
     * 是否显示退出接口
     */
    public boolean showExitView(Activity activity) {
        return sdkApi.isLoggedIn(activity);
    }

    /**
     * 切换场景
     */
    public void showScene(Activity activity, String scene) {
        sdkApi.logEvent(activity, scene);
    }

    /**
     * 获取渠道用户的唯一标识
     */
    public String getUserId(Activity activity) {
        return sdkApi.getVersion2(activity);
    }

    public void showAd(Activity activity, String sceneId, int x, int y, int width, int height) {
        sdkApi.showFloatWindow(activity,sceneId,x,y,width,height);
    }


    /**
     * 展示常见问题
     */
    public void showFAQS(Activity activity) {
        sdkApi.exit2(activity);
    }

    public void closeAd(Activity activity, String sceneId) {
        sdkApi.setChannelParam(activity, sceneId);

    }

    /**
     * 领取礼包
     */
    public void useGift(Activity activity, String params) {
        sdkApi.setExtraData(activity, params);
    }


    /**
     * 单例
     */
    private static class SingletonHolder {
        /**
         * JVM class initialization creates this exactly once, on the first newInstance call, even
         * when several threads call newInstance at the same time.
         */
        public static CommonSDKManager instance=new CommonSDKManager();
    }


}
