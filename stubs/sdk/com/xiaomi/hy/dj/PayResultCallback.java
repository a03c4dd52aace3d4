// Stand-in for the Xiaomi single-player pay SDK's pay callback (com.xiaomi.hy.dj).
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String orderId);
}
