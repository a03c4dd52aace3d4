// Stand-in for the DuoKu ad SDK's init listener (com.duoku.alone.ssp.listener.InitListener): status 0 is ok.
package com.duoku.alone.ssp.listener;

public interface InitListener {
    void onBack(int status, String message);
}
