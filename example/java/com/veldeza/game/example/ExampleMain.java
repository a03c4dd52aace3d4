package com.veldeza.game.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's main: runs ExampleLaunch once under Robolectric and exits with its result. */
public class ExampleMain {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(ExampleLaunch.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILURE " + f.getTrace());
        }
        // Exit code 0 only when the launch passed. System.exit also ends any threads still
        // running.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
