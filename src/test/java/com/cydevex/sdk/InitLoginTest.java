package com.cydevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.activity.AdDetailsActivity;
import com.cydevex.sdk.ui.LoginDialog;
import com.cydevex.sdk.ui.NoticeDialog;
import com.cydevex.sdk.ui.TipsDialog;
import com.veldeza.game.common.sdk.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** ConsoleGameSDKManager.init against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitLoginTest {

    private AccountTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new AccountTestSupport();
    }

    /**
     * The init count is part of the condition, so after a retry the dialog from the first init
     * cannot satisfy the wait.
     */
    private void waitForDialog(final Class<? extends Dialog> type, final int initCalls) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()
                        && countInit() == initCalls;
            }
        });
    }

    /**
     * Counts exact "init" routes, each repeat included.
     */
    private int countInit() {
        int n = 0;
        for (String c : t.api.calls) {
            n += c.equals("init") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void newPlayerLogsInAsVisitorAndGetsTheServersUserId() throws Exception {
        t.initAsVisitor();

        JSONObject user = new JSONObject(t.initJson);
        String userId = user.getString("user_id");
        assertNotNull("the stand-in keeps the user", t.api.user(userId));
        assertEquals("", user.getString("bind_type"));
        assertNull("neither ad nor notice configured", t.initDialog);
        // The login dialog is closed once the visitor login finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server's id is persisted under user_id_key, which the next init reads.
        assertEquals(userId, SPUtils.get(t.game, "user_id_key", "0"));
    }

    @Test
    public void missingManifestIdsStopInitWithAToast() throws Exception {
        PackageManager pm = t.game.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(t.game.getPackageName()).applicationInfo.metaData
                .putInt("CONSOLE_GAME_GAME_ID", 0);
        t.init();
        // There is nothing to wait for here: fixed looper rounds give the toast a chance to
        // appear.
        AccountTestSupport.idle();

        assertEquals("初始化失败，缺少参数。", ShadowToast.getTextOfLatestToast());
        assertTrue(t.api.calls.isEmpty());
        assertNull(t.initJson);
    }

    @Test
    public void bindError1000OpensTheLoginDialogAgain() throws Exception {
        // a user id this server does not know, and no bind ids: nothing to log in with
        SPUtils.put(t.game, "user_id_key", "424242");
        t.init();
        waitForDialog(LoginDialog.class, 1);

        // user/login was tried, and its error leads back to the login dialog instead of to
        // initFinish.
        assertTrue(t.api.calls.contains("user/login"));
        assertNull(t.initJson);
    }

    @Test
    public void otherBindErrorOpensTheRetryDialogWhoseRetryInitsAgain() throws Exception {
        StubServer.start().register(stubs.server.AccountApi.HOST, new StubServer.Api() {
            @Override
            public StubServer.Reply handle(StubServer.Call call) throws Exception {
                return "user/login".equals(call.route()) ? StubServer.error("5", "服务器繁忙") : t.api.handle(call);
            }
        });
        t.api.isOnline = 0;
        t.init();
        waitForDialog(TipsDialog.class, 1);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("服务器繁忙", ((TextView) tips.findViewById(R.id.tv_dialog_tips_content)).getText().toString());

        // The left button is the retry. It closes the tips and runs init again, so a second init
        // call is followed by the tips once more.
        tips.findViewById(R.id.tv_dialog_tips_left).performClick();
        assertFalse(tips.isShowing());
        waitForDialog(TipsDialog.class, 2);
    }

    @Test
    public void startUpAdOpensItsPageAndItsCloseShowsTheNotice() throws Exception {
        t.api.setAd(stubs.server.AccountApi.BASE + "?page=ad");
        t.api.setNotice("公告", "<p>维护完成</p>");
        t.initAsVisitor();

        Dialog ad = t.initDialog;
        assertNotNull(ad);
        // initFinish hands the ad dialog over unshown. The test shows it as the game would.
        ad.show();
        ad.findViewById(R.id.iv_ad_img).performClick();
        AdDetailsActivity page = AccountTestSupport.open(t.game, AdDetailsActivity.class);
        assertEquals(stubs.server.AccountApi.BASE + "?page=ad", page.getIntent().getStringExtra("url"));

        ad.findViewById(R.id.iv_ad_close).performClick();
        assertFalse(ad.isShowing());
        // Closing the ad leaves the notice as the latest dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog);
        assertEquals("公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        // The notice arrives as HTML and is shown as its text without tags.
        assertEquals("维护完成", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
    }
}
