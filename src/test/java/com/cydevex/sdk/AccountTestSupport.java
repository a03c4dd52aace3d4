package com.cydevex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.cydevex.sdk.core.ConsoleGameSDKApiCallBack;
import com.cydevex.sdk.core.ConsoleGameSDKManager;
import com.cydevex.sdk.core.ConsoleGameSdkImpl;
import com.cydevex.sdk.observer.ConsoleGameObserver;
import com.cydevex.sdk.resource.RequestThrottle;
import com.cydevex.sdk.ui.LoginDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.veldeza.game.common.sdk.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AccountApi;

/** A game activity, the account server stand-in and a fresh ConsoleGameSDKManager for each test. */
public final class AccountTestSupport {

    public final AccountApi api;
    public final Activity game;
    /** the observer events the game received, as "name:json" */
    public final List<String> events = new ArrayList<>();
    /** what initFinish handed over: the dialog and the user JSON */
    Dialog initDialog;
    public String initJson;

    public AccountTestSupport() throws Exception {
        api = AccountApi.start();
        // the manager and the throttle are process-wide: each test starts from a new SDK
        Field sdkApi = ConsoleGameSDKManager.class.getDeclaredField("sdkApi");
        sdkApi.setAccessible(true);
        // newInstance hands back the shared manager, which sdk() relies on. Swapping sdkApi on it
        // is what every later call in this test sees.
        sdkApi.set(ConsoleGameSDKManager.newInstance(), new ConsoleGameSdkImpl());
        resetThrottle();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ConsoleGameSDKManager.newInstance().setHost(game, 0);
        // Observer callbacks are recorded in arrival order. event() picks the latest of each name.
        sdk().observer(game, new ConsoleGameObserver() {
            public void changeAccount(String arg) { events.add("changeAccount:" + arg); }
            public void changeServer(String arg) { events.add("changeServer:" + arg); }
            public void startGame(String arg) { events.add("startGame:" + arg); }
            public void shareSuccess(String arg) { events.add("shareSuccess:" + arg); }
            public void exchangeGift(String arg) { events.add("exchangeGift:" + arg); }
            public void enterTapTap(String arg) { events.add("enterTapTap:" + arg); }
        });
    }

    /** The JSON of the latest observer event of this name, or null. */
    public String event(String name) {
        String found = null;
        for (String e : events) {
            // The loop keeps scanning so a later event of the same name wins. The ":" stops a name
            // from matching a longer one that starts with it. Example: "shareSuccess:{..}" gives
            // the text from index 13, which is length 12 plus 1.
            found = e.startsWith(name + ":") ? e.substring(name.length() + 1) : found;
        }
        return found;
    }

    /**
     * The manager is never cached here, so calls always reach the instance patched in the
     * constructor.
     */
    public ConsoleGameSDKManager sdk() {
        return ConsoleGameSDKManager.newInstance();
    }

    public void init() {
        sdk().init(game, new ConsoleGameSDKApiCallBack() {
            @Override
            public void initFinish(Dialog dialog, String json) {
                initDialog = dialog;
                // initJson stays null until initFinish runs. Tests poll for it to become non-null.
                initJson = json;
            }
        });
    }

    /** init, then this button of the login dialog. */
    public void initAndTap(int button) throws Exception {
        init();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The login dialog appears only after looper work, not during init(), so it is
                // polled for.
                return ShadowDialog.getLatestDialog() instanceof LoginDialog;
            }
        });
        loginButton(ShadowDialog.getLatestDialog(), button).performClick();
    }

    /** A new player: init, then the visitor button of the login dialog, until initFinish. */
    public void initAsVisitor() throws Exception {
        initAndTap(3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return initJson != null;
            }
        });
        // The throttle is cleared so the caller's first request is not held back by the visitor
        // login.
        resetThrottle();
    }

    /** The login dialog's buttons: 0 WeChat, 1 QQ, 2 phone, 3 visitor. */
    public static android.view.View loginButton(Dialog dialog, int index) {
        // The buttons are looked up by position: they are the children of the content view's first
        // child, in the order above. A layout change shifts these indexes.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /** The next activity the given one started, opened by Robolectric. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be opened once.
        // The assert fails when nothing was started or the next one is another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + type.getSimpleName(), intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** WeChat's answer handed back to the app, as the WeChat app sends it; returns the WXEntryActivity it opens. */
    public static WXEntryActivity wechatAnswers(Activity app, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // the mark WeChat puts on what it sends back
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message targets the app's own "<package>.wxapi.WXEntryActivity", which open() then
        // expects.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return open(app, WXEntryActivity.class);
    }

    /** Runs the main looper (HttpUtils delivers there) until the condition holds, at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with 20 ms sleeps bound the waiting to about 10 s plus looper time. The
        // looper always runs once before the first check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static void idle() throws Exception {
        // A fixed 10 rounds of 10 ms, for checks with no condition to wait on, such as a toast or
        // a request that must not happen.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void resetThrottle() throws Exception {
        // The field is static, so it is set with a null target. 0 makes the last call look long
        // past.
        Field last = RequestThrottle.class.getDeclaredField("lastCallTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
