package com.veldeza.game.example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleStartTest {

    @Test
    public void theSplashLeadsToTheGameAndTheClickedAdRewards() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures the launch's printed trace as UTF-8; the finally block restores stdout and
        // clears "clicks" even if launch throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        System.setProperty("clicks", "ad");
        try {
            new ExampleLaunch().launch();
        } finally {
            System.setOut(out);
            System.clearProperty("clicks");
        }
        String text = printed.toString("UTF-8");
        // Echoes the captured text to the real stdout so it is visible when an assert fails.
        out.print(text);
        assertTrue(text.contains("START com.veldeza.game.example.ExampleGameActivity"));
        assertTrue(text.contains("CALLBACK initFinish {\"code\":\"0\""));
        // (?s) lets .* span lines; the reward callback must come after the printed click.
        assertTrue(text.matches("(?s).*PLAYER clicks ad\n.*CALLBACK adAwardSuccess.*"));
    }
}
