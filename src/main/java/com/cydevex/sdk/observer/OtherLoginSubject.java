/*
 * Relays alternative login events to a single observer held by a lazily created singleton,
 * dropping each event while no observer is attached.
 */
package com.cydevex.sdk.observer;

public class OtherLoginSubject {

    /**
     * Only one observer is kept; attach overwrites it, and passing null stops delivery.
     */
    private OtherLoginObserver mOtherLoginObserver;

    private static class SingletonHolder {
        public static OtherLoginSubject instance = new OtherLoginSubject();
    }

    private OtherLoginSubject() {
    }

    /**
     * Each call returns the same instance from the holder class.
     */
    public static OtherLoginSubject newInstance() {
        return SingletonHolder.instance;
    }

    public void attach(OtherLoginObserver observer) {
        mOtherLoginObserver = observer;
    }

    public void wechatLogin(String arg) {
        if (mOtherLoginObserver != null) {
            mOtherLoginObserver.wechatLogin(arg);
        }
    }

    public void qqLogin(String arg) {
        if (mOtherLoginObserver != null) {
            mOtherLoginObserver.qqLogin(arg);
        }
    }

    public void phoneLogin(String arg) {
        if (mOtherLoginObserver != null) {
            mOtherLoginObserver.phoneLogin(arg);
        }
    }

    public void visitorLogin(String arg) {
        if (mOtherLoginObserver != null) {
            mOtherLoginObserver.visitorLogin(arg);
        }
    }

}
