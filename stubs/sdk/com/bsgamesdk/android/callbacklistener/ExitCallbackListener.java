// Stand-in for the Bilibili game SDK's exit listener (com.bsgamesdk.android.callbacklistener).
package com.bsgamesdk.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
