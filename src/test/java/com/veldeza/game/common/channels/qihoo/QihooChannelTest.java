package com.veldeza.game.common.channels.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 360 plug-in ("360") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QihooChannelTest extends ChannelTestSupport {

    /**
     * Ad switch, ad key and two scenes. The banner scene is looked up by its type.
     */
    @Before
    public void setUp() throws Exception {
        fusion.adStatus = 1;
        fusion.adCfg.put("app_key", "torch-key");
        fusion.addScene("s-video", "video", "1").addScene("s-banner", "banner", "4");
    }

    @After
    public void tearDown() {
        // Matrix keeps answerPaid statically, so it is reset here for the next test.
        Matrix.answerPaid(false);
    }

    /** The game's start ("360", CONSOLE_GAME_IS_ON_LINE 1), then initFinish; isOnline is the server's is_online. */
    private void start(int isOnline) throws Exception {
        // The server's is_online is read at launch, so it is set before launchAndSignIn.
        fusion.isOnline = isOnline;
        launchAndSignIn("360", 1);
    }

    /** The function code of the last 360 screen the plug-in opened. */
    private int lastScreen() {
        // getNextStartedActivity consumes the intent it returns; peekNextStartedActivity does not.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        // Returns 0 when the intent has no function code.
        return intent.getIntExtra("function_code", 0);
    }

    @Test
    public void initSignsInThroughTheMatrixLoginAsTheSamePlayerEachLaunch() throws Exception {
        start(1);
        String uuid = initData().getString("uuid");
        assertEquals(257, lastScreen());
        assertEquals(uuid, sdk.getUserId(activity));
        assertEquals("2.1.4(678)", sdk.getChannelSDKVersion(activity));
        // Clears the answers so the second start waits for a fresh initFinish and is not satisfied
        // by the first one. Both launches must give the same uuid.
        answers.clear();
        start(1);
        assertEquals(uuid, initData().getString("uuid"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(1);
        pause();
        sdk.pay(activity, order());
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("errorCode = -1"));
        // peek leaves the intent in place, so lastScreen below still finds it. The cashier
        // receives the server's order id as app_order_id.
        assertEquals(fusion.orderIds().get(0), shadowOf(activity).peekNextStartedActivity().getStringExtra("app_order_id"));
        assertEquals(1025, lastScreen());
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void paidOrderCompletes() throws Exception {
        start(1);
        Matrix.answerPaid(true);
        pause();
        CommonPayInfoBean bean = order();
        // Unlike the unpaid test, this order carries pay type 1.
        bean.setPayType(1);
        sdk.pay(activity, bean);
        await(() -> answers.containsKey("payComplete"));
        assertEquals(1036, lastScreen());
        assertEquals(fusion.orderIds().get(0), paidOrderId());
    }

    @Test
    public void payIsRefusedBeforeSignIn() throws Exception {
        // Without a package config, init fails and shows a dialog instead of signing in.
        fusion.packageCfg = null;
        launch("360", 1);
        await(() -> ShadowDialog.getLatestDialog() != null);
        pause();
        sdk.pay(activity, order());
        // The refusal is immediate: a toast, and no pay/order request reaches the server.
        assertEquals("初始化失败，请重启应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("pay/order"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(1);
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void rolesAreReportedToTheServer() throws Exception {
        start(1);
        String uuid = sdk.getUserId(activity);
        pause();
        // role(0), role(1) and role(2) are reported as add, login and upgrade. The stored level
        // afterwards is the upgrade's "7".
        sdk.role(activity, role(0));
        await(() -> called("role/add"));
        pause();
        sdk.role(activity, role(1));
        await(() -> called("role/login"));
        pause();
        sdk.role(activity, role(2));
        await(() -> called("role/upgrade"));
        assertEquals("7", fusion.role(uuid, "s1", "r1").getString("role_level"));
    }

    @Test
    public void supplyOrderRedeemsASecretCodeInSinglePlayer() throws Exception {
        // 0 is the server's is_online for single-player; the supply and delivery jobs need it.
        start(0);
        assertSupplyOrderRedeemsASecretCode(order(), "CODE-1");
    }

    @Test
    public void deliveryNoticeNeedsAnOrderIdAndSinglePlayer() throws Exception {
        start(0);
        assertDeliveryNoticeNeedsAnOrderId("F1", "CODE-1");
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(1);
        assertRewardVideoIsReportedAndRewarded("s-video");
    }

    @Test
    public void bannerShowsClosesAndGoesWithTheGame() throws Exception {
        start(1);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view tree is content root, then container, then banner. The banner's second child is
        // its own close control.
        ViewGroup banner = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        pause();
        sdk.closeAd(activity, "banner");
        // closeAd is not supported here, so only a toast appears. The banner goes away through its
        // close control.
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
        banner.getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
        await(() -> reported("ad_close:s-banner"));
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        // The second banner is shown again inside a single container.
        await(() -> content.getChildCount() == 1 && ((ViewGroup) content.getChildAt(0)).getChildCount() == 1);
        // onDestroy takes the banner away with the game.
        sdk.onDestroy(activity);
        assertEquals(0, content.getChildCount());
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void faqOpensThe360Page() throws Exception {
        start(1);
        pause();
        sdk.showFAQS(activity);
        assertEquals(2090, lastScreen());
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(1);
        pause();
        // A role is reported first, so the gift-code exchange has a role to go to.
        sdk.role(activity, role(1));
        assertGiftCodeIsExchanged();
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(1);
        assertTrue(exits(() -> sdk.showExitView(activity)));
        assertEquals(2050, lastScreen());
    }
}
