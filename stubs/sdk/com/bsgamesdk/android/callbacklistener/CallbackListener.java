// Stand-in for the Bilibili game SDK's login listener (com.bsgamesdk.android.callbacklistener).
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
    void onSuccess(Bundle result);

    void onFailed(BSGameSdkError error);

    void onError(BSGameSdkError error);
}
