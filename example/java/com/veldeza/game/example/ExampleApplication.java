package com.veldeza.game.example;

import android.app.Application;

import com.veldeza.game.common.sdk.core.CommonSDKManager;

/** The example game's Application: the SDK chooses its channel plug-in here. */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, so the channel plug-in is chosen before any activity
        // starts.
        CommonSDKManager.newInstance().initApplication(this);
    }
}
