// Stand-in for Yomob TGSDK's init result callback.
package com.soulgame.sgsdk.tgsdklib;

import java.util.Map;

public interface TGSDKServiceResultCallBack {
    void onSuccess(Object result, Map<String, String> info);

    void onFailure(Object result, String error);
}
