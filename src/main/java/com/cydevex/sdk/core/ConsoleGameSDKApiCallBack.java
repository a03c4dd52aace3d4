package com.cydevex.sdk.core;

import android.app.Dialog;

/**
 * The game's init callback: the start-up ad or notice dialog (null when there is neither) and the
 * user JSON {"user_id","bind_type","bind_uid","bind_user"}.
 */
public interface ConsoleGameSDKApiCallBack {

    /**
     * dialog may be null, so check it before showing it.
     */
    void initFinish(Dialog dialog, String json);

}
