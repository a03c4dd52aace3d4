package com.veldeza.game.common.channels.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.uc.gamesdk.UCGameSdk;

import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The two UC plug-ins driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        // game_id feeds the online user id: 1234 gives "uc_1234_" followed by the package name.
        fusion.packageCfg.put("game_id", 1234);
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "nga-app");
        fusion.addScene("s-video", "video", "1").addScene("s-banner", "banner", "4");
    }

    @After
    public void tearDown() {
        // UCGameSdk keeps answerPaid statically.
        UCGameSdk.answerPaid(false);
        // activity is null when a test failed before launch.
        if (activity != null) {
            sdk.onDestroy(activity); // lets go of the UC event receiver
        }
    }

    /** The game's start, then initFinish; the manifest picks the plug-in, online or not. */
    private void start(boolean online) throws Exception {
        launchUc(online);
        // launch alone does not wait for init; start blocks until initFinish arrives.
        await(() -> answers.containsKey("initFinish"));
    }

    private void launchUc(boolean online) {
        useDeviceId();
        fusion.isOnline = online ? 1 : 0;
        // The launch flag follows the same online choice as the server's is_online.
        launch("uc", online ? 1 : 0);
    }

    @Test
    public void onlineInitSignsInWithTheUcSession() throws Exception {
        start(true);
        assertEquals("uc_1234_" + activity.getPackageName(), initData().getString("user_id"));
        assertEquals(initData().getString("uuid"), sdk.getUserId(activity));
    }

    @Test
    public void onlineInitWithoutAGameIdOffersARetry() throws Exception {
        // A game_id of 0 makes online init fail and offer a retry instead of finishing.
        fusion.packageCfg.put("game_id", 0);
        launchUc(true);
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog);
        assertFalse(answers.containsKey("initFinish"));
        // The valid id is restored before the click, so the retried init succeeds.
        fusion.packageCfg.put("game_id", 1234);
        ShadowDialog.getLatestDialog().findViewById(id("btn_try")).performClick();
        await(() -> answers.containsKey("initFinish"));
        // only the retried init's event receiver answers: one sign-in
        assertEquals(1, Collections.frequency(fusion.calls, "user/login"));
    }

    @Test
    public void onlinePayPlacesTheOrderButItsReplyHoldsNoCashierFields() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order());
        // The order is placed, but the reply lacks the cashier fields, so only a parse-error toast
        // appears.
        await(() -> "数据解析错误，无法唤起支付收银台!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePayHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void onlineRoleIsReportedAndItsGiftCodeExchanged() throws Exception {
        start(true);
        String uuid = initData().getString("uuid");
        pause();
        sdk.role(activity, role(0));
        await(() -> fusion.role(uuid, "s1", "r1") != null);
        assertGiftCodeIsExchanged();
    }

    @Test
    public void onlineFaqOpensTheFaqPage() throws Exception {
        start(true);
        assertFaqPageOpens();
    }

    @Test
    public void onlineExitEndsTheGameUntilTheActivityIsDestroyed() throws Exception {
        start(true);
        pause();
        assertTrue(sdk.showExitView(activity));
        await(() -> activity.isFinishing());
        // Exit kills the process. The record is then cleared, so the check below sees only what
        // happens after onDestroy.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        sdk.onDestroy(activity);
        pause();
        sdk.showExitView(activity);
        // Idling the main looper runs anything posted, so a late kill would be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onlineRewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        sdk.showScene(activity, "video");
        sdk.showAd(activity, "video", 0, 0, 0, 0);
        await(() -> answers.containsKey("adAwardSuccess"));
        // The other reports are checked only after the reward report, so they have all arrived by
        // then.
        await(() -> reported("ad_reward:s-video"));
        assertTrue(reported("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video", "ad_success:s-video", "ad_close:s-video"));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        // The same guest preference key as the other plug-ins, holding the Android device id.
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DeviceInfoUtils.getAndroidDeviceId(activity), guest);
        assertEquals(guest, initData().getString("user_id"));
    }

    @Test
    public void singlePlayerPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        sdk.pay(activity, order());
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败：resultMsg = pay cancelled: "));
        // The failure toast ends with the order id, for example "...pay cancelled: " followed by
        // the first id placed.
        assertEquals("支付失败：resultMsg = pay cancelled: " + fusion.orderIds().get(0), ShadowToast.getTextOfLatestToast());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPaidOrderCompletes() throws Exception {
        start(false);
        UCGameSdk.answerPaid(true);
        pause();
        sdk.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        // The channel's response echoes the server order id as cp_order_id.
        assertEquals(fusion.orderIds().get(0), new JSONObject(done.getString("response")).getString("cp_order_id"));
    }

    @Test
    public void singlePlayerSupplyOrderThenDeliveryNotice() throws Exception {
        start(false);
        // The helper returns the supply order's id, and the delivery notice is checked against it.
        String orderId = assertSupplyOrderRedeemsASecretCode(order(), "S-1");
        assertDeliveryIsNoticed(orderId, "S-1");
    }

    @Test
    public void singlePlayerBannerIsShownUntilCloseAd() throws Exception {
        start(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The count is taken first because the content root may already hold views in
        // single-player.
        int before = content.getChildCount();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        assertEquals(before + 1, content.getChildCount());
        sdk.closeAd(activity, "banner");
        await(() -> reported("ad_close:s-banner"));
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void singlePlayerExitEndsTheProcess() throws Exception {
        start(false);
        pause();
        assertTrue(sdk.showExitView(activity));
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        // The user id is still readable after the process is killed.
        assertNotNull(sdk.getUserId(activity));
    }
}
