/*
 * Lists the console actions a game can react to, each receiving one string argument.
 */
package com.cydevex.sdk.observer;

public interface ConsoleGameObserver {

    void changeAccount(String arg);

    void changeServer(String arg);

    void startGame(String arg);

    void shareSuccess(String arg);

    void exchangeGift(String arg);

    void enterTapTap(String arg);

}
