/*
 * Declares the operations the SDK offers a game: initialization, UI screens, payment, sharing,
 * observer registration, role sync, version, host and debug settings, and forwarding of Activity
 * callbacks.
 */
package com.cydevex.sdk.core;

import android.app.Activity;
import android.content.Intent;

import com.cydevex.sdk.entity.PayInfoBean;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.ShareInfoBean;
import com.cydevex.sdk.observer.ConsoleGameObserver;

/**
 * ConsoleGameSDKManager holds one implementation of this interface and calls into it from each of
 * its public methods.
 */
public interface ConsoleGameSdkApi {

	//========== SDK接口  ==========
	public void init2(Activity mActivity, ConsoleGameSDKApiCallBack sdkApiCallBack);  //SDK初始化
	public void showMain(Activity mActivity);  //显示游戏主界面
	public void showAccountManager(Activity mActivity); //显示用户中心
	public void pay(Activity mActivity, PayInfoBean payInfo); //支付
	public void share(Activity mActivity, ShareInfoBean shareInfo); //分享
	public void observer(Activity mActivity, ConsoleGameObserver observer); //设置观察者
	/**
	 * The host Activity passes its own onNewIntent and onActivityResult arguments through here
	 * unchanged.
	 */
	public void onNewIntent(Activity mActivity, Intent intent);  //onNewIntent
	public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent intent);  //onActivityResult
	public void roleLogin(Activity mActivity, RoleBean roleBean); //同步角色登录信息
	public String getVersion(Activity mActivity);  //获取SDK版本号
	public void setHost(Activity activity, int host);  //设置host
	public void setDebug(boolean isDebug);  //SDK Debug模式
	public void showFAQS(Activity activity); //显示帮助与反馈
}
