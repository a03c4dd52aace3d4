// Stand-in for the Xiaomi game centre SDK's pay listener (com.xiaomi.gamecenter.sdk).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
