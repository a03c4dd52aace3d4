/*
 * Forwards console game events to one registered observer through a process-wide singleton; each
 * method passes its argument straight on and does nothing while no observer is attached.
 */
package com.cydevex.sdk.observer;

public class ConsoleGameSubject {

    /**
     * Only one observer is kept; a later attach replaces the earlier one, and attaching null
     * silences every event.
     */
    private ConsoleGameObserver mConsoleGameObserver;

    /**
     * The instance is created on first use of newInstance, and class loading makes that creation
     * thread-safe.
     */
    private static class SingletonHolder {
        public static ConsoleGameSubject instance = new ConsoleGameSubject();
    }

    private ConsoleGameSubject() {
    }

    /**
     * Every call returns the same lazily created instance held by SingletonHolder.
     */
    public static ConsoleGameSubject newInstance() {
        return SingletonHolder.instance;
    }

    public void attach(ConsoleGameObserver observer) {
        mConsoleGameObserver = observer;
    }

    public void changeAccount(String arg) {
        if (mConsoleGameObserver != null) {
            mConsoleGameObserver.changeAccount(arg);
        }
    }

    public void changeServer(String arg) {
        if (mConsoleGameObserver != null) {
            mConsoleGameObserver.changeServer(arg);
        }
    }

    public void startGame(String arg) {
        if (mConsoleGameObserver != null) {
            mConsoleGameObserver.startGame(arg);
        }
    }

    public void shareSuccess(String arg) {
        if (mConsoleGameObserver != null) {
            mConsoleGameObserver.shareSuccess(arg);
        }
    }

    public void exchangeGift(String arg) {
        if (mConsoleGameObserver != null) {
            mConsoleGameObserver.exchangeGift(arg);
        }
    }

    public void enterTapTap(String arg) {
        if (mConsoleGameObserver != null) {
            mConsoleGameObserver.enterTapTap(arg);
        }
    }

}
