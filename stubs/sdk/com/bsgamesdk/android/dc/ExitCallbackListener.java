// Stand-in for the Bilibili data-collect exit listener (com.bsgamesdk.android.dc).
package com.bsgamesdk.android.dc;

public interface ExitCallbackListener {
    void onExit();
}
