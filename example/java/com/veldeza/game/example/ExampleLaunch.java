package com.veldeza.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.game.common.sdk.activity.WelComeActivity;

import cn.draritro.tools.LogUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.AccountApi;
import stubs.server.FusionApi;
import stubs.server.StubServer;
import stubs.server.WechatApi;

/**
 * The start: the host's part under Robolectric. Starts the stand-in server, opens the splash, follows it to the
 * example game, lets the SDK start up, then prints the texts of the screen in front, the toasts and the SDK's log, and
 * the same after each button named in the system property "clicks". Run by ExampleMain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleLaunch {

    /** the example game's screen, which holds the buttons; the latest toast printed; the SDK's log lines printed */
    static Activity game;
    /**
     * Static, so they carry over between run() calls. Each toast and each log line is then printed
     * once.
     */
    static Toast toast;
    /**
     * Index of the next ShadowLog entry to look at.
     */
    static int logged;

    @Test
    public void launch() throws Exception {
        // the stand-in's settings for this game: the ids the channel plug-ins read from package_cfg
        FusionApi fusion = FusionApi.start();
        fusion.packageCfg = new JSONObject("{\"app_id\":\"10001\",\"app_key\":\"key10001\",\"appSecret\":\"secret10001\","
                + "\"game_id\":10001,\"game_id_single\":10002,\"merchant_id\":\"1\",\"server_id\":\"1\",\"server_name\":\"S1\"}");
        // ads on: the ids the ad plug-ins read from ad_cfg, and the scene the example's ad buttons name (type 1, a
        // reward video, which every plug-in plays)
        fusion.adStatus = 1;
        fusion.adConfigId = 1; // 3k and bilibili: yomob
        fusion.adCfg = new JSONObject("{\"app_id\":\"20001\",\"app_key\":\"adkey20001\",\"app_token\":\"adtoken20001\"}");
        fusion.addScene("901", "scene-1", "1");
        AccountApi.start();
        WechatApi.start();
        Application app = RuntimeEnvironment.getApplication();
        // the device's id, which single-player channels use for their guest
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e9c3d7b2f4e60");
        // and its network, Wi-Fi, on which ads play without asking first
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype 0, available, state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // setup() takes the splash through create, start and resume, so it begins its work.
        Activity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        System.out.println("SCREEN " + splash.getClass().getSimpleName());
        Activity front = splash;
        // Up to 8 s of wall clock to follow the splash into the game and let initSdk answer.
        front = run(app, front, 8000);
        printScreen(front);
        // the player's part: a new player picks the visitor login when the login dialog is in front
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicked only while the latest dialog is still showing. find gives null when no clickable
        // view holds the text.
        View visitor = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), "游客登录") : null;
        if (visitor != null) {
            System.out.println("PLAYER clicks 游客登录");
            visitor.performClick();
            front = run(app, front, 8000);
            printScreen(front);
        }
        // then the example's buttons named by -Dclicks="pay,pay history", each pressed in turn
        for (String click : System.getProperty("clicks", "").split(",")) {
            String name = click.trim();
            // Buttons are looked up in the game's window, even when another screen is in front.
            View button = name.isEmpty() ? null : find(game.getWindow().getDecorView(), name);
            if (button != null) {
                System.out.println("PLAYER clicks " + name);
                button.performClick();
                front = run(app, front, 5000);
                printScreen(front);
            } else if (!name.isEmpty()) {
                System.out.println("NO BUTTON " + name);
            }
        }
        // Stops the servers started above. It is reached only when no step threw.
        StubServer.stop();
    }

    /** Runs the main looper for a while, following the activities the SDK starts; returns the one in front. */
    static Activity run(Application app, Activity front, long millis) throws Exception {
        // Wall-clock deadline. Each round sleeps at least 50 ms, so a run of 8000 ms has at most
        // 160 rounds and moves the looper clock at most 160 × 200 ms = 32 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // the SDK's own log (LogUtils), where a plug-in tells what its channel SDK was given and answered
            List<ShadowLog.LogItem> log = ShadowLog.getLogs();
            // Only entries added since the last round. The tag is matched by prefix, so tags that
            // begin with LogUtils.TAG are printed too.
            for (; logged < log.size(); logged++) {
                if (log.get(logged).tag.startsWith(LogUtils.TAG)) {
                    System.out.println("LOG " + log.get(logged).msg);
                }
            }
            // Compared by reference, so a second toast with the same text is still printed.
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            }
            // Robolectric does not start activities by itself. Each started intent is taken here,
            // one per round, and built by hand.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                // Implicit intents, such as the "<package>.MAIN" action, resolve through the
                // package manager. Explicit ones fall back to their component.
                String name = target != null ? target.activityInfo.name
                        : next.getComponent() != null ? next.getComponent().getClassName() : null;
                System.out.println("START " + (name != null ? name : next));
                // An intent that resolves to nothing is only printed, and front stays as it was.
                if (name != null) {
                    front = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                    // game keeps the last ExampleGameActivity built, even after another screen
                    // comes in front.
                    game = front instanceof ExampleGameActivity ? front : game;
                }
            }
            Thread.sleep(50);
        }
        return front;
    }

    static void printScreen(Activity front) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Activity owner = dialog != null ? dialog.getOwnerActivity() : null;
        // A dialog counts only while showing, and only when it has no owner or belongs to front. A
        // dialog left by an earlier activity is not printed.
        if (dialog != null && dialog.isShowing() && (owner == null || owner == front)) {
            System.out.println("SCREEN dialog " + dialog.getClass().getSimpleName() + " over " + front.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView(), "  ");
        } else {
            System.out.println("SCREEN " + front.getClass().getSimpleName());
            printTexts(front.getWindow().getDecorView(), "  ");
        }
    }

    /** The clickable view that holds the given text, or null. */
    static View find(View v, String text) {
        // contentEquals, since getText is a CharSequence that may be a Spanned rather than a
        // String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            // Walks up to the nearest clickable ancestor, because the text often sits inside a
            // clickable layout. Gives null when none is found up to the root.
            while (c != null && !c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c != null && c.isClickable() ? c : null;
        }
        if (v instanceof ViewGroup) {
            // Depth first; the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void printTexts(View v, String indent) {
        // A hidden or gone view skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Same indent at every depth, so the output is a flat list.
                printTexts(g.getChildAt(i), indent);
            }
        }
    }
}
