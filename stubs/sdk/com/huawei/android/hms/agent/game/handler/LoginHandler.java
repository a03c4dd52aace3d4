// Stand-in for the HMS Agent game login handler (the result is handed over untyped).
package com.huawei.android.hms.agent.game.handler;

public interface LoginHandler {
    void onResult(int retCode, Object userData);

    void onChange();
}
