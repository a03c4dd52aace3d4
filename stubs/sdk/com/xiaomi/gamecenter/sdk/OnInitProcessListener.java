// Stand-in for the Xiaomi game centre SDK's init listener (com.xiaomi.gamecenter.sdk).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> errorCodes, int nextAction);
}
