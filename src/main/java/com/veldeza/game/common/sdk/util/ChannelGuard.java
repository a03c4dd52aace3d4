/*
 * Returns true if called within 500 ms of the previous call; every call records its own time, and
 * the first call returns false.
 */
package com.veldeza.game.common.sdk.util;

public class ChannelGuard {
    private static long lastCallTime;
    public static synchronized boolean isBlocked() {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastCallTime <= 500;
        lastCallTime = now;
        return repeat;
    }
}
