// Stand-in for the Bilibili game SDK's init listener (com.bsgamesdk.android.callbacklistener).
package com.bsgamesdk.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
