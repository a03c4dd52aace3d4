// Stand-in for the HMS Agent save-player-info handler.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
