/*
 * Gives the game one shared entry point to the console game SDK and forwards each call unchanged
 * to a single ConsoleGameSdkImpl, reached through the ConsoleGameSdkApi interface. The instance is
 * built on first access and then reused, so every caller works with the same backing
 * implementation and the state it keeps.
 */
package com.cydevex.sdk.core;

import android.app.Activity;
import android.content.Intent;

import com.cydevex.sdk.entity.PayInfoBean;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.ShareInfoBean;
import com.cydevex.sdk.observer.ConsoleGameObserver;

public class ConsoleGameSDKManager{

    /**
     * Set once in the constructor and never reassigned; every public method below passes its
     * arguments straight through to it.
     */
    private ConsoleGameSdkApi sdkApi;
    
    /**
     * Holder idiom: the JVM initializes this nested class on first use of instance, which gives
     * lazy, thread-safe creation without explicit locking.
     */
    private static class SingletonHolder {
        public static ConsoleGameSDKManager instance = new ConsoleGameSDKManager();
    }
    
    private ConsoleGameSDKManager(){
        this.sdkApi = new ConsoleGameSdkImpl();
    }
    
    /**
     * Returns the one shared instance on every call, not a new object.
     */
    public static ConsoleGameSDKManager newInstance(){
    	return SingletonHolder.instance;
    }

    /**
     * Maps to init2 on the implementation; the other methods keep the same name on both sides.
     */
    public void init(Activity activity, ConsoleGameSDKApiCallBack callback) {
        this.sdkApi.init2(activity, callback);
    }

    public void showMain(Activity activity) {
        this.sdkApi.showMain(activity);
    }

    public void showAccountManager(Activity activity) {
        this.sdkApi.showAccountManager(activity);
    }

    public void pay(Activity activity, PayInfoBean payInfo) {
        this.sdkApi.pay(activity, payInfo);
    }

    public void share(Activity activity, ShareInfoBean shareInfo) {
        this.sdkApi.share(activity, shareInfo);
    }

    public void observer(Activity activity, ConsoleGameObserver observer) {
        this.sdkApi.observer(activity, observer);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        this.sdkApi.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        this.sdkApi.onActivityResult(activity,requestCode, resultCode, intent);
    }

    public void roleLogin(Activity activity, RoleBean roleBean) {
        this.sdkApi.roleLogin(activity,roleBean);
    }

    public String getVersion(Activity activity) {
        return this.sdkApi.getVersion(activity);
    }

    public void setHost(Activity activity, int host) {
        this.sdkApi.setHost(activity, host);
    }

    public void setDebug(boolean debug) {
        this.sdkApi.setDebug(debug);
    }

    public void showFAQS(Activity activity) {
        this.sdkApi.showFAQS(activity);
    }

}
