package com.veldeza.game.common.channels.bilibili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;

import com.bsgamesdk.android.BSGameSdk;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.ui.AdDialog;
import com.veldeza.game.common.sdk.ui.NetTipsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The Bilibili plug-in ("bilibili") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BilibiliChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        fusion.packageCfg.put("app_id", "bili-app").put("merchant_id", "m-1").put("server_id", "srv-1")
                .put("server_name", "B服").put("app_key", "bili-key");
        fusion.adStatus = 1;
        fusion.expand = 5;
        fusion.adCfg.put("app_id", "ad-app");
        fusion.addScene("s-video", "video", "1");
        setWifi(true);
    }

    @After
    public void tearDown() {
        BSGameSdk.answerPaid(false);
    }

    /** The game's start; online is the server's is_online. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        answers.clear();
        launchAndSignIn("bilibili");
    }

    @Test
    public void initChainSignsInAndStartsDataCollect() throws Exception {
        start(true);
        JSONObject data = initData();
        String uid = String.valueOf(Math.abs("m-1/bili-app".hashCode()) % 100000000);
        assertEquals(uid, data.getString("user_id"));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        assertEquals(Arrays.asList("init " + uid), logs("DataCollect"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order());
        await(() -> "支付错误, 错误码:6001 错误信息cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void paidOrderCompletes() throws Exception {
        start(true);
        BSGameSdk.answerPaid(true);
        pause();
        sdk.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        assertEquals("bs_" + fusion.orderIds().get(0), done.getString("cp_order_id"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void roleLoginNotifiesTheZoneAndCreateCreatesTheRole() throws Exception {
        start(true);
        sdk.role(activity, role(2));
        sdk.role(activity, role(3));
        sdk.role(activity, role(1));
        await(() -> logs("BSGameSdk").contains("notifyZone srv-1 r1"));
        sdk.role(activity, role(0));
        await(() -> logs("BSGameSdk").contains("createRole r1"));
        assertEquals(1, Collections.frequency(logs("BSGameSdk"), "createRole r1"));
        assertEquals(1, Collections.frequency(fusion.calls, "role/add"));
    }

    @Test
    public void supplyOrderRedeemsASecretCodeInSinglePlayer() throws Exception {
        start(false);
        assertSupplyOrderRedeemsASecretCode(order(), "CODE-1");
    }

    @Test
    public void deliveryNoticeNeedsAnOrderId() throws Exception {
        start(false);
        assertDeliveryNoticeNeedsAnOrderId("F1", "CODE-1");
    }

    @Test
    public void singlePlayerJobsAreRefusedOnline() throws Exception {
        start(true);
        assertSinglePlayerJobsAreRefused("该方法仅限单机游戏使用!");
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
    public void ownAdIsReportedAndRewarded() throws Exception {
        start(true);
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        WebView webView = adPage((AdDialog) ShadowDialog.getLatestDialog());
        pageEvent(webView, 0);
        pageEvent(webView, 1);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_success:s-video"));
        sdk.closeAd(activity, "video");
        assertEquals("该渠道功能暂未开放!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yomobAdIsReportedAndRewarded() throws Exception {
        fusion.adConfigId = 1;
        start(true);
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_close:s-video", "ad_success:s-video", "ad_reward:s-video"));
    }

    @Test
    public void yomobWithoutAdsFallsBackToOwnAds() throws Exception {
        fusion.adConfigId = 1;
        fusion.adCfg.put("app_id", "");
        start(true);
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
    }

    @Test
    public void pangleRewardVideoRewardsTheGame() throws Exception {
        fusion.adConfigId = 2;
        start(true);
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_watch:s-video", "ad_success:s-video", "ad_reward:s-video", "ad_close:s-video"));
    }

    @Test
    public void adsOnMobileDataAskFirstAndNeedAKnownScene() throws Exception {
        fusion.adConfigId = 1;
        start(true);
        setWifi(false);
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetTipsDialog);
        assertFalse(called("ad/ad_get"));
        dialog.findViewById(id("btn_continue_play")).performClick();
        await(() -> answers.containsKey("adAwardSuccess"));
        sdk.showAd(activity, "nope", 0, 0, 320, 50);
        assertEquals("播放失败，nope对应的广告不存在，请联系3K技术人员!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostLifecycleReachesDataCollect() throws Exception {
        start(true);
        String uid = initData().getString("user_id");
        sdk.onResume(activity);
        sdk.onStop(activity);
        sdk.onReStart(activity);
        sdk.onDestroy(activity);
        assertEquals(Arrays.asList("init " + uid, "online " + uid, "offline " + uid, "destroy " + uid), logs("DataCollect"));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(true);
        assertTrue(exits(() -> sdk.showExitView(activity)));
        assertTrue(activity.isFinishing());
    }
}
