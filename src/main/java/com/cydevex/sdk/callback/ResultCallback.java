/*
 * Delivers one string result to the caller when an operation finishes.
 */
package com.cydevex.sdk.callback;

public interface ResultCallback {

    void onResult(String data);

}
