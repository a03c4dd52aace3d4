/*
 * Reports an outcome as a code plus data, split into success and error.
 */
package com.cydevex.sdk.callback;

public interface PairResultCallback {

    void onSuccess(String code, String data);

    void onError(String code, String data);

}
