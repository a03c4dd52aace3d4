// Stand-in for the HMS Agent pay handler (the result is handed over untyped).
package com.huawei.android.hms.agent.pay.handler;

public interface PayHandler {
    void onResult(int retCode, Object payInfo);
}
