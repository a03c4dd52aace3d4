package com.veldeza.game.common.channels.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The online Baidu plug-in ("baidu", CONSOLE_GAME_IS_ON_LINE 1) driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduChannelSdkTest extends ChannelTestSupport {

    /**
     * Ads are on, with scene 101 as a video and 102 as a banner. The ad tests below report and
     * reward under these scene ids.
     */
    @Before
    public void setUp() throws Exception {
        fusion.adStatus = 1;
        // app_key must be present for init to go on; initWithoutAnAppKeyOffersARetry removes it to
        // reach the retry dialog.
        fusion.packageCfg.put("app_key", "bd-key").put("app_id", 1234);
        fusion.addScene("101", "video", "1").addScene("102", "banner", "4");
    }

    @After
    public void tearDown() {
        // The paid answer is static SDK state, so it is reset after each test to keep one test's
        // answer out of the next.
        BDGameSDK.answerPaid(false);
    }

    /** The game's start, then initFinish; isOnline is the server's is_online. */
    private void start(int isOnline) throws Exception {
        fusion.isOnline = isOnline;
        // The 1 picks the online plug-in. fusion.isOnline is the server's own answer and is set
        // apart from it.
        launchAndSignIn("baidu", 1);
    }

    @Test
    public void initSignsInThroughTheBaiduSdk() throws Exception {
        start(1);
        JSONObject data = initData();
        // user_id is the SDK's login uid, but getUserId returns the fusion uuid, not user_id.
        assertEquals(BDGameSDK.getLoginUid(), data.getString("user_id"));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
    }

    @Test
    public void initWithoutAnAppKeyOffersARetry() throws Exception {
        fusion.packageCfg.remove("app_key");
        launch("baidu", 1);
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog);
        // While the retry dialog waits, the game must not get initFinish.
        assertFalse(answers.containsKey("initFinish"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(1);
        // Spaces this call from the sign-in, since a channel call made too soon after another is
        // dropped.
        pause();
        sdk.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        // Idles two seconds so a late toast or payComplete would already be posted; an unpaid
        // answer must post neither, though the order exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(1);
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void supplyOrderIsForSinglePlayerGamesOnly() throws Exception {
        start(1);
        pause();
        sdk.supplyOrder(activity);
        // With the server online (start(1)), supplyOrder is refused with a toast and nothing is
        // redeemed.
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplyOrderRedeemsASecretCodeAndDeliveryIsNoticed() throws Exception {
        // The server reports single player here, which supplyOrder requires.
        start(0);
        String orderId = assertSupplyOrderRedeemsASecretCode(order(), "CODE-1");
        // Binds a second code to the redeemed order; the delivery notice is sent with that one.
        fusion.addSecretCode("CODE-2", orderId);
        assertDeliveryIsNoticed(orderId, "CODE-2");
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(1);
        assertRewardVideoIsReportedAndRewarded("101");
    }

    @Test
    public void bannerShowsAndThePlayerClosesIt() throws Exception {
        start(1);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:102"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner tree is content > host > frame > container. Child 1 of the container is the
        // close control, as the empty content after the click shows.
        ViewGroup frame = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ((ViewGroup) frame.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
        await(() -> reported("ad_close:102"));
        // Closing a banner reports ad_close but grants no award.
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void faqOpensTheFaqPageForTheReportedRole() throws Exception {
        start(1);
        sdk.role(activity, role(0));
        Intent intent = assertFaqPageOpens();
        // The page behind the FAQ url must show the role reported just before, name and server.
        try (Scanner page = new Scanner(new URL(intent.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("勇者 @ 一区"));
        }
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(1);
        assertGiftCodeIsExchanged();
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(1);
        pause();
        assertTrue(sdk.showExitView(activity));
        // showExitView answers true and finishes the activity itself, without a confirm step.
        assertTrue(activity.isFinishing());
    }
}
