package com.veldeza.game.common.channels.lenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iapppay.alpha.sdk.main.IAppPay;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.ui.AdDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubs.server.FusionApi;

/** The lenovo plug-in driven through CommonSDKManager, against the fusion, Lenovo, iapppay and Lestore stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LenovoChannelTest extends ChannelTestSupport {

    /**
     * Every test runs with ads on and expand 1. Only ownAdsPlayTheScenePageAndReward sets 0, which
     * sends showAd to the own ad page instead.
     */
    @Before
    public void setUp() throws Exception {
        fusion.packageCfg.put("app_id", "lenovo-app");
        fusion.adStatus = 1;
        fusion.expand = 1;
        fusion.addScene("s-video", "video", "1").addScene("s-pop", "pop", "2").addScene("s-banner", "banner", "4");
    }

    /**
     * The answers are held in static fields, so a paid answer left here would carry into the next
     * test's payment.
     */
    @After
    public void tearDown() {
        LenovoGameApi.answerPaid(false);
        IAppPay.answerPaid(null);
    }

    /** The game's start, then initFinish; the server's is_online picks the flow. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        launchAndSignIn("lenovo");
    }

    private static CommonPayInfoBean order(int payType) {
        CommonPayInfoBean bean = order();
        bean.setPayType(payType);
        return bean;
    }

    private JSONObject pay(int payType) throws Exception {
        // Drop the previous answer so the wait below ends on this payment's answer, not one left
        // from an earlier pay.
        answers.remove("payComplete");
        pause();
        sdk.pay(activity, order(payType));
        await(() -> answers.containsKey("payComplete"));
        JSONObject result = new JSONObject(answers.get("payComplete"));
        // Each pay creates a new server order, so the answer must name the newest one, at index
        // size() - 1.
        assertEquals(fusion.orderIds().get(fusion.orderIds().size() - 1), result.getString("order_id"));
        return result;
    }

    @Test
    public void onlineInitSignsInThroughTheLenovoSdkAsTheSamePlayerEachLaunch() throws Exception {
        start(true);
        String uuid = initData().getString("uuid");
        assertEquals(uuid, sdk.getUserId(activity));
        assertEquals("gamesdk-180709-0284", sdk.getChannelSDKVersion(activity));
        // Clear the answers so that initData reads the second launch. The same uuid shows the
        // sign-in is stable across launches.
        answers.clear();
        start(true);
        assertEquals(uuid, initData().getString("uuid"));
    }

    @Test
    public void singlePlayerInitSignsInAGuestAndSetsUpTheCashier() throws Exception {
        start(false);
        assertEquals("lenovo-app", IAppPay.appId);
        assertEquals("iapppay_1.0.8", sdk.getChannelSDKVersion(activity));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void onlinePayIsAnsweredCancelledAndPaidWhenTheSdkSaysSo() throws Exception {
        start(true);
        // With no paid answer set, the SDK reports unpaid, and the game gets 1003. After
        // answerPaid(true), the same call gives 1001.
        assertEquals(1003, pay(0).getInt("code"));
        assertEquals(fusion.orderIds().get(0), LenovoGameApi.lastPay.params.get("exorderno"));
        LenovoGameApi.answerPaid(true);
        assertEquals(1001, pay(0).getInt("code"));
    }

    @Test
    public void singlePlayerPayIsAnsweredCancelled() throws Exception {
        start(false);
        // Pay type 2 reaches the cashier as 401. In the next test, type 1 reaches it as 403.
        assertEquals(IAppPay.PAY_CANCELLED, pay(2).getInt("code"));
        assertEquals(401, IAppPay.lastPayType);
    }

    @Test
    public void singlePlayerPaidOrderCountsOnlyWithAValidSign() throws Exception {
        start(false);
        // The paid answer is signed with the key given here. Only the server's PAY_KEY gives code
        // 0. Any other key gives -1 even though the payment went through.
        IAppPay.answerPaid(FusionApi.PAY_KEY);
        JSONObject paid = pay(1);
        assertEquals(0, paid.getInt("code"));
        assertEquals("支付成功", paid.getString("msg"));
        assertEquals(403, IAppPay.lastPayType);
        IAppPay.answerPaid("forged-key");
        JSONObject forged = pay(0);
        assertEquals(-1, forged.getInt("code"));
        assertEquals("支付成功但验证签失败!", forged.getString("msg"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order(0));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeRedeemASecretCodeInSinglePlayer() throws Exception {
        start(false);
        pay(0);
        String orderId = fusion.orderIds().get(0);
        // Remove the answer from the pay above so the secret-code check waits for its own.
        answers.remove("payComplete");
        assertSecretCodeCompletes(orderId, "CODE-1");
        assertDeliveryIsNoticed(orderId, "CODE-1");
    }

    @Test
    public void supplyOrderAndDeliveryNoticeAreRefusedOnline() throws Exception {
        start(true);
        assertSinglePlayerJobsAreRefused("网游暂未开放该功能!");
    }

    @Test
    public void lenovoVideoAndInterstitialAreReportedUnderTheirOwnScenes() throws Exception {
        start(true);
        assertRewardVideoIsReportedAndRewarded("s-video");
        pause();
        sdk.showAd(activity, "pop", 0, 0, 320, 50);
        await(() -> reported("ad_get:s-pop", "ad_watch:s-pop", "ad_close:s-pop"));
    }

    @Test
    public void lenovoBannerIsShownAndCannotBeClosed() throws Exception {
        start(true);
        assertBannerIsShownAndCannotBeClosed();
    }

    @Test
    public void destroyStopsABannerStillLoading() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        // Destroy runs before the main looper idles, so the banner's load never attaches: the
        // container stays empty and ad/ad_watch is never called.
        sdk.onDestroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the content view is the container the banner would be added to.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, container.getChildCount());
        assertFalse(called("ad/ad_watch"));
    }

    @Test
    public void ownAdsPlayTheScenePageAndReward() throws Exception {
        fusion.expand = 0;
        start(true);
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        WebView webView = adPage((AdDialog) ShadowDialog.getLatestDialog());
        // The page URL carries the scene id, not the ad type.
        assertEquals(FusionApi.BASE + "?page=ad&scene=s-video", shadowOf(webView).getLastLoadedUrl());
        // Page event 0 and then 1 lead to the reward. ad_get must still be reported only once.
        pageEvent(webView, 0);
        pageEvent(webView, 1);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_success:s-video"));
        assertEquals(1, Collections.frequency(fusion.adReports, "ad_get:s-video"));
    }

    @Test
    public void adsNeedAKnownScene() throws Exception {
        start(true);
        // An unknown scene is refused by showScene and by showAd, and neither one reaches the ad
        // endpoints.
        sdk.showScene(activity, "nowhere");
        pause();
        sdk.showAd(activity, "nowhere", 0, 0, 320, 50);
        assertEquals("播放失败，nowhere对应的广告不存在，请联系3K技术人员!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("ad/ad_show") || called("ad/ad_get"));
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
    public void onlineExitIsAnsweredByTheLenovoSdkAndEndsTheGame() throws Exception {
        start(true);
        assertTrue(sdk.showExitView(activity));
        // The exit happens only once the main looper runs the SDK's answer.
        assertTrue(exits(() -> shadowOf(Looper.getMainLooper()).idle()));
        assertTrue(activity.isFinishing());
    }
}
