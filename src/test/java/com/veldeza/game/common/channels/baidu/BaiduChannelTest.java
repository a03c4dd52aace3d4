package com.veldeza.game.common.channels.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.duoku.platform.single.DKPlatform;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.PayValidateDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

/** The single-player Baidu plug-in ("baidu", CONSOLE_GAME_IS_ON_LINE 0: DuoKu) driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        // Every test runs with the server reporting single player, which this plug-in expects.
        fusion.isOnline = 0;
        fusion.adStatus = 1;
        fusion.addScene("101", "video", "1").addScene("102", "banner", "4");
    }

    @After
    public void tearDown() {
        // The paid answer is static; paidOrderIsCheckedAndBlocksAnotherUntilDone sets it true, so
        // it is reset after each test.
        DKPlatform.getInstance().answerPaid(false);
    }

    /** The game's start, then initFinish. */
    private void start() throws Exception {
        // The 0 picks the single-player plug-in.
        launchAndSignIn("baidu", 0);
    }

    @Test
    public void initSignsInThroughDuoKu() throws Exception {
        start();
        JSONObject data = initData();
        // user_id is the absolute hashCode of the package name in decimal. For a package named
        // "ab" that is 97*31+98 = 3105, so "3105".
        assertEquals(String.valueOf(Math.abs(activity.getPackageName().hashCode())), data.getString("user_id"));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start();
        pause();
        sdk.pay(activity, order());
        // An unpaid answer shows the cancel toast, yet the order was still created on the server.
        await(() -> "玩家取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void paidOrderIsCheckedAndBlocksAnotherUntilDone() throws Exception {
        start();
        // A paid answer leads to the validate dialog; confirming it starts the server check.
        DKPlatform.getInstance().answerPaid(true);
        pause();
        sdk.pay(activity, order());
        await(() -> ShadowDialog.getLatestDialog() instanceof PayValidateDialog);
        ShadowDialog.getLatestDialog().findViewById(id("btn_confirm")).performClick();
        pause();
        // While the first order is unchecked, a new pay shows IgnoreTipsDialog and creates no
        // second order.
        sdk.pay(activity, order());
        assertTrue(ShadowDialog.getLatestDialog() instanceof IgnoreTipsDialog);
        assertEquals(1, fusion.orderIds().size());
        // payComplete comes only once the server marks the order paid.
        assertPaidOnceTheServerSaysSo();
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start();
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void supplyOrderRedeemsASecretCodeAndDeliveryIsNoticed() throws Exception {
        start();
        String orderId = assertSupplyOrderRedeemsASecretCode(order(), "CODE-1");
        fusion.addSecretCode("CODE-2", orderId);
        assertDeliveryIsNoticed(orderId, "CODE-2");
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start();
        assertRewardVideoIsReportedAndRewarded("101");
    }

    @Test
    public void bannerShowsAndThePlayerClosesIt() throws Exception {
        start();
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:102"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner tree is content > host > frame > container; child 1 of the container is the
        // close control.
        ViewGroup frame = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ((ViewGroup) frame.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
        await(() -> reported("ad_close:102"));
        // Closing a banner is reported but earns no award.
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void faqOpensTheFaqPageForTheReportedRole() throws Exception {
        start();
        sdk.role(activity, role(0));
        Intent intent = assertFaqPageOpens();
        // The FAQ page must carry the name and server of the role reported before.
        try (Scanner page = new Scanner(new URL(intent.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("勇者 @ 一区"));
        }
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start();
        pause();
        // showExitView answers true and finishes the activity directly.
        assertTrue(sdk.showExitView(activity));
        assertTrue(activity.isFinishing());
    }
}
