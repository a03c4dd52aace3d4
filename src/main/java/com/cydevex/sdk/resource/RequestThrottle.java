/*
 * A static one-second gate: isIntervalElapsed reports whether 1000 ms have passed since the
 * previous call and records every call, refused ones too.
 */
package com.cydevex.sdk.resource;

/**
 * 限流控制
 */
public class RequestThrottle {

    private static long lastCallTime = 0;

    /**
     * @return true-可以执行
     */
    public static boolean isIntervalElapsed() {

        long currentTime = System.currentTimeMillis();
        boolean timeElapsed = currentTime - lastCallTime >= 1000;
        lastCallTime = currentTime;

        return timeElapsed;
    }
}
