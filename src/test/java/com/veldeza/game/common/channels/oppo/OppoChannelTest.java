package com.veldeza.game.common.channels.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import cn.draritro.tools.SPUtils;

import com.nearme.game.sdk.GameCenterSDK;
import com.veldeza.game.common.channels.ChannelTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The OPPO plug-in ("oppo") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OppoChannelTest extends ChannelTestSupport {

    /**
     * Turns the ad switch on, gives the ad app id and registers four scenes, each under its own id
     * with a type and a code. The ad tests look the scenes up by type.
     */
    @Before
    public void setUp() throws Exception {
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "oppo-ad-app");
        fusion.addScene("s-video", "video", "1").addScene("s-pop", "pop", "2").addScene("s-banner", "banner", "4")
                .addScene("s-native", "native", "5");
    }

    @After
    public void tearDown() {
        // answerPaid is static on GameCenterSDK, so it is reset after each test. Otherwise a paid
        // answer would leak into the next test's pay.
        GameCenterSDK.answerPaid(false);
    }

    /** The game's start; offline is the manifest's is_offline_game. */
    private void start(boolean offline) throws Exception {
        // The manifest values are read at launch, so they must be in place before launchAndSignIn.
        meta().putString("app_secret", "oppo-secret");
        meta().putBoolean("is_offline_game", offline);
        useDeviceId();
        launchAndSignIn("oppo");
    }

    @Test
    public void onlineInitSignsInThroughTheGameCentre() throws Exception {
        start(false);
        assertEquals(initData().getString("uuid"), sdk.getUserId(activity));
        assertTrue(called("user/login"));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(true);
        // The single-player guest id is kept under this preference key, and "0" is the default
        // when it is absent.
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DEVICE_ID, guest);
        assertEquals(guest, initData().getString("user_id"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        sdk.pay(activity, order("6"));
        // With answerPaid at its default false, the cashier answers as cancelled and the cancel
        // toast appears.
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The server order is still placed exactly once, even though nothing is paid.
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePaidOrderCompletes() throws Exception {
        start(false);
        // Set before pay, because the cashier's answer is fixed when it opens.
        GameCenterSDK.answerPaid(true);
        pause();
        sdk.pay(activity, order("6"));
        await(() -> answers.containsKey("payComplete"));
        // The completed payment carries the id of the single order the server created.
        assertEquals(fusion.orderIds().get(0), paidOrderId());
    }

    @Test
    public void singlePlayerPaidOrderIsCheckedWithTheServer() throws Exception {
        start(true);
        GameCenterSDK.answerPaid(true);
        pause();
        sdk.pay(activity, order("6"));
        // In single-player a paid answer alone does not complete the order; the server must
        // confirm it first.
        assertPaidOnceTheServerSaysSo();
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(false);
        assertPayHistoryAndRebateReachTheGame(order("6"));
    }

    @Test
    public void roleIsReportedOnlineOnly() throws Exception {
        start(false);
        String uuid = sdk.getUserId(activity);
        pause();
        sdk.role(activity, role(0));
        await(() -> fusion.role(uuid, "s1", "r1") != null);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("角色信息已上报"));
    }

    @Test
    public void supplyOrderRedeemsASecretCodeInSinglePlayer() throws Exception {
        start(true);
        // This is set explicitly: the secret code is redeemed even when the cashier answers
        // unpaid.
        GameCenterSDK.answerPaid(false);
        assertSupplyOrderRedeemsASecretCode(order("6"), "CODE-1");
    }

    @Test
    public void deliveryNoticeNeedsAnOrderId() throws Exception {
        start(true);
        assertDeliveryNoticeNeedsAnOrderId("F1", "CODE-1");
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(false);
        assertRewardVideoIsReportedAndRewarded("s-video");
    }

    @Test
    public void bannerShowsAndCloses() throws Exception {
        start(false);
        pause();
        // The arguments after the type are x, y, width and height.
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner adds exactly one view to the content root. closeAd removes it at once, while
        // the close report arrives later.
        assertEquals(1, content.getChildCount());
        sdk.closeAd(activity, "banner");
        assertEquals(0, content.getChildCount());
        await(() -> reported("ad_close:s-banner"));
        // A banner never grants a reward.
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void interstitialIsShownAndReported() throws Exception {
        start(false);
        pause();
        sdk.showAd(activity, "pop", 0, 0, 320, 50);
        // An interstitial reports get, watch and close, and never a reward.
        await(() -> reported("ad_get:s-pop", "ad_watch:s-pop", "ad_close:s-pop"));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void nativeTemplateShowsAndCloses() throws Exception {
        start(false);
        pause();
        sdk.showAd(activity, "native", 0, 0, 320, 120);
        await(() -> reported("ad_watch:s-native"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        sdk.closeAd(activity, "native");
        assertEquals(0, content.getChildCount());
        await(() -> reported("ad_close:s-native"));
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(false);
        assertFaqPageOpens();
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(false);
        assertGiftCodeIsExchanged();
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(false);
        // true means the plug-in handles exit itself and then finishes the activity.
        assertTrue(sdk.showExitView(activity));
        await(() -> activity.isFinishing());
    }
}
