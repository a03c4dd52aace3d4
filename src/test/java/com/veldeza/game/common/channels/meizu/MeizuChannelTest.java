package com.veldeza.game.common.channels.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.veldeza.game.common.channels.ChannelTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The Meizu plug-in ("meizu") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeizuChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        fusion.packageCfg.put("app_id", "mz-app").put("app_key", "mz-key");
        fusion.adStatus = 1;
        fusion.expand = 3;
        // The intervideo scene has two comma-joined ids, and its reports name them exactly as
        // written.
        fusion.addScene("s-video", "video", "1").addScene("s-inter", "inter", "2")
                .addScene("s-iv1,s-iv2", "intervideo", "3").addScene("s-banner", "banner", "4");
    }

    /**
     * The offline and online platform classes each hold their own static answer, so both are
     * reset.
     */
    @After
    public void tearDown() {
        MzGameCenterPlatform.answerPaid(false);
        com.meizu.gamesdk.online.core.MzGameCenterPlatform.answerPaid(false);
    }

    /** The game's start; online is the server's is_online. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        // roleIsReportedOnlineOnly starts twice, so initData and the answers must belong to the
        // latest launch only.
        answers.clear();
        launchAndSignIn("meizu");
    }

    @Test
    public void singlePlayerInitSignsInWithTheOfflineSdk() throws Exception {
        start(false);
        JSONObject data = initData();
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        // The user id is the absolute value of the hashCode of "mz-app/" plus the package name.
        // Math.abs(Integer.MIN_VALUE) stays negative.
        assertEquals(String.valueOf(Math.abs(("mz-app/" + activity.getPackageName()).hashCode())), data.getString("user_id"));
        assertEquals("2.1.0_P", sdk.getChannelSDKVersion(activity));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void onlineInitAttachesTheGameBar() throws Exception {
        start(true);
        assertEquals("4.8.6_P", sdk.getChannelSDKVersion(activity));
        assertEquals(Arrays.asList("create"), logs("MzGameBarPlatform"));
    }

    @Test
    public void singlePlayerPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        sdk.pay(activity, order("6"));
        // String.valueOf turns a missing toast into "null", so the wait does not fail on null. The
        // toast text ends with the order id.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("用户取消:"));
        assertEquals("用户取消:" + fusion.orderIds().get(0), ShadowToast.getTextOfLatestToast());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPaidOrderCompletes() throws Exception {
        start(false);
        MzGameCenterPlatform.answerPaid(true);
        pause();
        sdk.pay(activity, order("6"));
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        assertEquals(fusion.orderIds().get(0), done.getString("cp_order_id"));
    }

    @Test
    public void onlinePayIsAnsweredUnpaidThenPaid() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order("6"));
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answers.containsKey("payComplete"));
        com.meizu.gamesdk.online.core.MzGameCenterPlatform.answerPaid(true);
        pause();
        sdk.pay(activity, order("6"));
        await(() -> answers.containsKey("payComplete"));
        // The unpaid attempt created order 0, so the paid order is at index 1.
        assertEquals(fusion.orderIds().get(1), paidOrderId());
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order("6"));
    }

    @Test
    public void roleIsReportedOnlineOnly() throws Exception {
        start(false);
        // The uuid is taken in single-player mode. The online role is found under that same uuid,
        // and only that role reached role/login.
        String uuid = sdk.getUserId(activity);
        pause();
        sdk.role(activity, role(1));
        start(true);
        pause();
        sdk.role(activity, role(1));
        await(() -> logs("MzGameCenterPlatform").contains("submitRoleInfo r1 level 7"));
        assertNotNull(fusion.role(uuid, "s1", "r1"));
        assertEquals(1, fusion.calls.stream().filter("role/login"::equals).count());
    }

    @Test
    public void supplyOrderRedeemsASecretCodeInSinglePlayer() throws Exception {
        start(false);
        assertSupplyOrderRedeemsASecretCode(order("6"), "CODE-1");
    }

    @Test
    public void deliveryNoticeNeedsAnOrderId() throws Exception {
        start(false);
        assertDeliveryNoticeNeedsAnOrderId("F1", "CODE-1");
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(true);
        assertGiftCodeIsExchanged();
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(true);
        assertFaqPageOpens();
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        assertRewardVideoIsReportedAndRewarded("s-video");
    }

    @Test
    public void interstitialsAreReportedWithoutReward() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "inter", 0, 0, 0, 0);
        pause();
        sdk.showAd(activity, "intervideo", 0, 0, 0, 0);
        // the manager keeps the scene of its first ad, so the video's own reports also name s-inter
        await(() -> fusion.adReports.contains("ad_get:s-iv1,s-iv2")
                && fusion.adReports.stream().filter("ad_close:s-inter"::equals).count() == 2);
        assertEquals(2, fusion.adReports.stream().filter("ad_watch:s-inter"::equals).count());
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void bannerIsShownAndClosedBySdk() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        // The banner is attached at once by showAd. The SDK then closes it itself and removes the
        // view.
        assertEquals(1, content.getChildCount());
        await(() -> reported("ad_watch:s-banner", "ad_close:s-banner"));
        assertEquals(0, content.getChildCount());
        // closeAd is answered with a toast and does nothing else.
        sdk.closeAd(activity, "banner");
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsNeedAKnownScene() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "nope", 0, 0, 0, 0);
        assertEquals("播放失败，nope对应的广告不存在，请联系Example技术人员!", ShadowToast.getTextOfLatestToast());
        // An unknown scene makes no ad report at all.
        assertTrue(fusion.adReports.isEmpty());
    }

    @Test
    public void hostLifecycleDrivesTheGameBar() throws Exception {
        start(true);
        sdk.onPause(activity);
        sdk.onResume(activity);
        sdk.onDestroy(activity);
        // Each host lifecycle call is forwarded to the game bar, in the same order.
        assertEquals(Arrays.asList("create", "pause", "resume", "destroy"), logs("MzGameBarPlatform"));
    }

    @Test
    public void onlineExitEndsTheGame() throws Exception {
        start(true);
        // The exit happens within the showExitView call itself.
        assertTrue(exits(() -> sdk.showExitView(activity)));
        assertTrue(activity.isFinishing());
    }
}
