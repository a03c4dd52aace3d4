// Stand-in for the DuoKu single-player platform's JSON callback (com.duoku.platform.single.callback.IDKSDKCallBack).
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String json);
}
