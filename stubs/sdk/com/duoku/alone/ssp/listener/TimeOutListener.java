// Stand-in for the DuoKu ad SDK's view listener (com.duoku.alone.ssp.listener.TimeOutListener): onClick 1 closed, 2 clicked.
package com.duoku.alone.ssp.listener;

public interface TimeOutListener {
    void onSuccess(String adSrc);

    void onFailed(int code);

    void onClick(int clickType);
}
