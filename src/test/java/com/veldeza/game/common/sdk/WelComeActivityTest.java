package com.veldeza.game.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veldeza.game.common.sdk.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash fades in, then opens the game through the action "<package>.MAIN" and finishes. */
@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    @Test
    public void splashOpensTheGameByItsMainAction() {
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(splash.getPackageName() + ".MAIN", next.getAction());
        assertTrue(splash.isFinishing());
    }
}
