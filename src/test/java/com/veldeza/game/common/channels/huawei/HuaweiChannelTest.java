package com.veldeza.game.common.channels.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;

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

import stubs.server.FusionApi;

/** The huawei plug-in driven through CommonSDKManager, against the fusion and HMS stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        fusion.packageCfg.put("app_id", "hw-app");
        fusion.payCallbackTimes = Arrays.asList(1, 1, 1, 1, 1, 1);
    }

    @After
    public void tearDown() {
        HMSAgent.Pay.answerPaid(null);
        HMSAgent.Pay.lastRequest = null;
    }

    /** The game's start, then initFinish; the server's is_online picks the flow. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        launchAndSignIn("huawei");
    }

    @Test
    public void initSignsInThroughHmsAndTheGettersAnswer() throws Exception {
        start(true);
        JSONObject data = initData();
        assertEquals("hw_" + Math.abs(activity.getPackageName().hashCode()), data.getString("user_id"));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void initWithoutAnAppIdOrWithABadSceneOffersARetryThatSignsInOnce() throws Exception {
        fusion.packageCfg.remove("app_id");
        fusion.isOnline = 1;
        launch("huawei");
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog);
        assertFalse(called("user/login"));
        fusion.packageCfg.put("app_id", "hw-app");
        fusion.adStatus = 1;
        fusion.scenes.put(new JSONObject().put("cp_scene_id", "scene-1"));
        final Object first = ShadowDialog.getLatestDialog();
        ShadowDialog.getLatestDialog().findViewById(id("btn_try")).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog && ShadowDialog.getLatestDialog() != first);
        fusion.scenes.remove(0);
        ShadowDialog.getLatestDialog().findViewById(id("btn_try")).performClick();
        await(() -> answers.containsKey("initFinish"));
        pause();
        shadowOf(Looper.getMainLooper()).idle();
        pause();
        assertEquals(1, Collections.frequency(fusion.calls, "user/login"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order());
        await(() -> "支付失败,code: 30000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6.00", HMSAgent.Pay.lastRequest.amount);
        assertEquals(fusion.orderIds().get(0), HMSAgent.Pay.lastRequest.requestId);
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void paidOrderWithAValidSignCompletes() throws Exception {
        start(true);
        HMSAgent.Pay.answerPaid(FusionApi.PAY_KEY);
        pause();
        sdk.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
        assertFalse(called("pay/pay_check"));
    }

    @Test
    public void paidOrderWithABadSignIsCheckedWithTheServerAndBlocksNewOrders() throws Exception {
        start(true);
        HMSAgent.Pay.answerPaid("another-key");
        pause();
        sdk.pay(activity, order());
        await(() -> called("pay/pay_check"));
        assertFalse(answers.containsKey("payComplete"));
        pause();
        sdk.pay(activity, order());
        assertTrue(ShadowDialog.getLatestDialog() instanceof IgnoreTipsDialog);
        assertEquals(1, fusion.orderIds().size());
        fusion.markPaid(fusion.orderIds().get(0));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
    }

    @Test
    public void payWithoutTheMerchantDataStopsBeforeHms() throws Exception {
        fusion.orderExt = new JSONObject();
        start(true);
        pause();
        sdk.pay(activity, order());
        await(() -> "支付失败,数据解析异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(HMSAgent.Pay.lastRequest);
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void roleIsSavedWithHmsAndReportedByType() throws Exception {
        start(true);
        pause();
        sdk.role(activity, role(0));
        await(() -> called("role/add"));
        assertEquals("勇者", HMSAgent.Game.savedPlayer.role);
        assertEquals("7", HMSAgent.Game.savedPlayer.rank);
        pause();
        sdk.role(activity, role(1));
        await(() -> called("role/login"));
        pause();
        sdk.role(activity, role(2));
        await(() -> called("role/upgrade"));
        assertTrue(fusion.role(sdk.getUserId(activity), "s1", "r1") != null);
        pause();
        sdk.role(activity, role(3));
        await(() -> "角色退出功能暂未开放!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeRedeemASecretCodeInSinglePlayer() throws Exception {
        start(false);
        String orderId = assertSupplyOrderRedeemsASecretCode(order(), "CODE-1");
        assertDeliveryIsNoticed(orderId, "CODE-1");
    }

    @Test
    public void supplyOrderAndDeliveryNoticeAreRefusedOnline() throws Exception {
        start(true);
        assertSinglePlayerJobsAreRefused("该方法仅限单机游戏使用!");
    }

    @Test
    public void faqOpensTheFaqPageWithTheRole() throws Exception {
        start(true);
        pause();
        sdk.role(activity, role(1));
        assertFaqPageOpens();
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(true);
        assertGiftCodeIsExchanged();
    }

    @Test
    public void pauseAndResumeHideAndShowTheFloatWindow() throws Exception {
        start(true);
        sdk.onResume(activity);
        assertTrue(HMSAgent.Game.floatWindowShown);
        sdk.onPause(activity);
        assertFalse(HMSAgent.Game.floatWindowShown);
    }
}
