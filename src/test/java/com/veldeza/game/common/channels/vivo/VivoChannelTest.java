package com.veldeza.game.common.channels.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.draritro.tools.SPUtils;

import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The vivo plug-in ("vivo") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        // app_id is given both in the server's package config and, in start, in the manifest.
        fusion.packageCfg.put("app_id", "vivo-app");
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "vivo-ad-app");
        fusion.addScene("s-video", "video", "1").addScene("s-pop", "pop", "2").addScene("s-banner", "banner", "4");
    }

    @After
    public void tearDown() {
        VivoUnionSDK.answerPaid(false);
    }

    /** The game's start; the server's is_online picks the flow. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        // Read at launch from the manifest.
        meta().putString("app_id", "vivo-app");
        useDeviceId();
        launchAndSignIn("vivo");
    }

    /**
     * The same order, with only the pay type changed.
     */
    private static CommonPayInfoBean order(int payType) {
        CommonPayInfoBean bean = order("6");
        bean.setPayType(payType);
        return bean;
    }

    @Test
    public void onlineInitSignsInThroughTheUnionSdk() throws Exception {
        start(true);
        assertEquals(initData().getString("uuid"), sdk.getUserId(activity));
        assertTrue(called("user/login"));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        assertEquals(DEVICE_ID, SPUtils.get(activity, "oppo_single_user_id_key", "0"));
        assertEquals(DEVICE_ID, initData().getString("user_id"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order(0));
        await(() -> "支付失败：支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePaidOrderCompletesThroughTheChosenPayType() throws Exception {
        start(true);
        VivoUnionSDK.answerPaid(true);
        pause();
        sdk.pay(activity, order(1));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
    }

    @Test
    public void singlePlayerPaidOrderIsCheckedWithTheServer() throws Exception {
        start(false);
        VivoUnionSDK.answerPaid(true);
        pause();
        sdk.pay(activity, order(0));
        assertPaidOnceTheServerSaysSo();
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order(0));
    }

    @Test
    public void roleIsReported() throws Exception {
        start(true);
        pause();
        sdk.role(activity, role(0));
        // The role is stored under the signed-in user's id.
        await(() -> fusion.role(sdk.getUserId(activity), "s1", "r1") != null);
    }

    @Test
    public void supplyOrderAndDeliveryNoticeRedeemASecretCodeInSinglePlayer() throws Exception {
        start(false);
        String orderId = assertSupplyOrderRedeemsASecretCode(order(0), "CODE-1");
        assertDeliveryIsNoticed(orderId, "CODE-1");
    }

    @Test
    public void supplyOrderAndDeliveryNoticeAreRefusedOnline() throws Exception {
        start(true);
        // Online, both the supply order and the delivery notice are refused with this toast.
        assertSinglePlayerJobsAreRefused("该方法仅限单机游戏使用!");
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        assertRewardVideoIsReportedAndRewarded("s-video");
    }

    @Test
    public void interstitialIsShownAndReported() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "pop", 0, 0, 320, 50);
        await(() -> reported("ad_get:s-pop", "ad_watch:s-pop", "ad_close:s-pop"));
        assertFalse(answers.containsKey("adAwardSuccess"));
        // a second scene is reported under its own id, not the first one's
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> reported("ad_watch:s-video", "ad_reward:s-video"));
    }

    @Test
    public void bannerIsShownAndCannotBeClosed() throws Exception {
        start(true);
        assertBannerIsShownAndCannotBeClosed();
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(true);
        assertFaqPageOpens();
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(true);
        assertGiftCodeIsExchanged();
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(true);
        pause();
        assertTrue(sdk.showExitView(activity));
        await(() -> activity.isFinishing());
    }
}
