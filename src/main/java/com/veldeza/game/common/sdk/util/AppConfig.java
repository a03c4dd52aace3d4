/*
 * Reads values from the application's manifest meta-data Bundle, querying PackageManager afresh on
 * every call with no caching. An absent entry never throws; it gives the getter's fallback
 * instead: an empty string, 0 or false.
 */
package com.veldeza.game.common.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.draritro.tools.LogUtils;

public class AppConfig {
    /**
     * Returns "" for a null context, a null key, a package that is not found or an absent entry.
     * Any stored type is converted with toString, so an integer entry 5 comes back as "5".
     */
    public static String getString(Context context, String metaKey) {
        String result = "";
        if (context != null && metaKey != null) {
            PackageManager pm = null;
            ApplicationInfo appInfo = null;
            Bundle bundle = null;
            Object value = null;
            try {
                pm = context.getPackageManager();
                appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    bundle = appInfo.metaData;
                }

                if (bundle != null) {
                    value = bundle.get(metaKey);
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(e);
            }

            if (value != null) {
                result = value.toString();
            }
        }

        return result;
    }


    /**
     * Every Exception is caught, so a null context is logged and yields 0. Bundle.getInt also
     * gives 0 for a missing or non-integer entry, so a result of 0 cannot be told apart from a
     * stored zero.
     */
    public static int getInt(Context context, String metaKey) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        Bundle bundle = null;
        int result = 0;
        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if(appInfo!=null){
                bundle = appInfo.metaData;
            }
            if(bundle!=null){
                result=bundle.getInt(metaKey);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return  result;
    }

    /**
     * The context must be non-null: only NameNotFoundException is caught, so other exceptions
     * reach the caller. A missing or non-boolean entry reads as false.
     */
    public static boolean getBoolean(Context context, String metaKey) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        Bundle bundle = null;
        boolean result = false;

        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if(appInfo!=null){
                bundle = appInfo.metaData;
            }
            if(bundle!=null){
                result=bundle.getBoolean(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
        return  result;
    }

}
