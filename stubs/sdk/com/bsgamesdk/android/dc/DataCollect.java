// Stand-in for the Bilibili data-collect analytics (com.bsgamesdk.android.dc.DataCollect): logs each event under its tag.
package com.bsgamesdk.android.dc;

import android.app.Activity;
import android.util.Log;

import com.android.data.sdk.domain.model.DataParamsModel;

public class DataCollect {
    private static final String TAG = "DataCollect";
    private static final DataCollect INSTANCE = new DataCollect();
    private String uid;

    public static DataCollect getInstance() {
        return INSTANCE;
    }

    public void dCInit(Activity activity, DataParamsModel params, String appKey, ExitCallbackListener listener) {
        uid = params.getUid();
        Log.i(TAG, "init " + uid);
    }

    public void appOnline(Activity activity) {
        Log.i(TAG, "online " + uid);
    }

    public void appOffline(Activity activity) {
        Log.i(TAG, "offline " + uid);
    }

    public void appDestroy(Activity activity) {
        Log.i(TAG, "destroy " + uid);
    }
}
