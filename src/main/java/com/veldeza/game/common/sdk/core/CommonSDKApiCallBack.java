/*
 * Callbacks through which the chosen channel plugin reports results to the game;
 * CommonSDKManager.initSdk passes an implementation to the plugin, and each method receives one
 * string payload.
 */
package com.veldeza.game.common.sdk.core;

public interface CommonSDKApiCallBack {
    //初始化
    void initFinish(String json);
    //游戏内刷新账号信息
    void changeAccount(String json);
    //游戏内刷新当前服务器信息
    void changeServer(String json);
    //登陆
    void startGame(String json);
    //付费完成
    void payComplete(String json);
    //充值记录
    void payHistory(String json);
    //广告奖励发放成功
    void adAwardSuccess(String json);
    //可以领取游戏币
    void rebateComplete(String json);
    //分享接口
    void shareSuccess(String json);
    //使用礼包成功
    void exchangeGift(String json);
}
