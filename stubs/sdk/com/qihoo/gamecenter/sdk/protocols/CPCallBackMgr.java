// Stand-in for the 360 game SDK's callback holder (com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    /** The SDK asks the game to act: 258 switch account, 2091 open login. */
    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String funcParams);
    }
}
