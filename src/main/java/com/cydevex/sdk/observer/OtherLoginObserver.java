/*
 * Callbacks for each alternative login route, each given one string.
 */
package com.cydevex.sdk.observer;

public interface OtherLoginObserver {

    void wechatLogin(String arg);

    void qqLogin(String arg);

    void phoneLogin(String arg);

    void visitorLogin(String arg);

}
