// Stand-in for the Bilibili game SDK's account-invalid listener (com.bsgamesdk.android.callbacklistener).
package com.bsgamesdk.android.callbacklistener;

public interface AccountCallBackListener {
    void onAccountInvalid();
}
