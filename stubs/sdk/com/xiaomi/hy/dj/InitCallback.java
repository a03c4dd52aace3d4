// Stand-in for the Xiaomi single-player pay SDK's init callback (com.xiaomi.hy.dj).
package com.xiaomi.hy.dj;

public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String message);
}
