// Stand-in for the DuoKu ad SDK's video listener (com.duoku.alone.ssp.listener.CallBackListener).
package com.duoku.alone.ssp.listener;

public interface CallBackListener {
    void onReady();

    void onComplete();

    void onClick(int clickType);

    void onFailMsg(String message);
}
