// Stand-in for the Baidu online game SDK's exit listener (com.baidu.gamesdk.OnGameExitListener).
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
