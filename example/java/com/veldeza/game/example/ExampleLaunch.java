package com.veldeza.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldeza.game.common.sdk.activity.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AccountApi;
import stubs.server.FusionApi;
import stubs.server.StubServer;

/**
 * The start: the host's part under Robolectric. Starts the stand-in server, opens the splash, follows it to the
 * example game, lets the SDK start up, then prints the texts of the screen in front. Run by ExampleMain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleLaunch {

    @Test
    public void launch() throws Exception {
        StubServer.start().register("api-demo.example", new FusionApi()).register("apidemo.sdk.example", new AccountApi());
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        System.out.println("SCREEN " + splash.getClass().getSimpleName());
        Activity front = splash;
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                String name = target != null ? target.activityInfo.name
                        : next.getComponent() != null ? next.getComponent().getClassName() : null;
                System.out.println("START " + (name != null ? name : next));
                if (name != null) {
                    front = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                }
            }
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("SCREEN dialog " + dialog.getClass().getSimpleName() + " over " + front.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView(), "  ");
        } else {
            System.out.println("SCREEN " + front.getClass().getSimpleName());
            printTexts(front.getWindow().getDecorView(), "  ");
        }
        StubServer.stop();
    }

    static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }
}
