package com.veldeza.game.common.channels.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.android.hms.agent.HMSAgent;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The huawei plug-in driven through CommonSDKManager, against the fusion and HMS stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private final CommonSDKManager sdk = CommonSDKManager.newInstance();
    private FusionApi fusion;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.packageCfg.put("app_id", "hw-app");
        fusion.payCallbackTimes = Arrays.asList(1, 1, 1, 1, 1, 1);
        fusion.orderExt.put("merchantName", "Example").put("merchantId", "hw-m1").put("sysReserved", "r")
                .put("pay_public_key", "hw-pub").put("verify_sign", "sig");
    }

    @After
    public void tearDown() {
        HMSAgent.Pay.payNextWithKey = null;
        HMSAgent.Pay.lastRequest = null;
    }

    /** initApplication, setHost(0) and initSdk as a game calls them; the server's is_online picks the flow. */
    private void start(boolean online) throws Exception {
        launch(online);
        await(() -> answers.containsKey("initFinish"));
    }

    private void launch(boolean online) {
        fusion.isOnline = online ? 1 : 0;
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "huawei");
        sdk.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setHost(activity, 0);
        sdk.initSdk(activity, new CommonInitBean(), callback);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean called(String route) {
        return fusion.calls.contains(route);
    }

    /** ChannelGuard refuses a call within 500 ms of the one before. */
    private static void pause() throws InterruptedException {
        Thread.sleep(510);
    }

    private static CommonPayInfoBean order() {
        CommonPayInfoBean bean = new CommonPayInfoBean();
        bean.setServerID("s1");
        bean.setServerName("一区");
        bean.setRoleID("r1");
        bean.setRoleName("勇者");
        bean.setAmount("600");
        bean.setAmountType("CNY");
        bean.setCpProductID("gem6");
        bean.setProductName("60 钻石");
        bean.setProductDesc("60 钻石");
        bean.setCallbackInfo("cb");
        return bean;
    }

    private static CommonRoleBean role(int type) {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("7");
        role.setType(type);
        return role;
    }

    private String payComplete() throws Exception {
        return new JSONObject(answers.get("payComplete")).getString("order_id");
    }

    @Test
    public void initSignsInThroughHmsAndTheGettersAnswer() throws Exception {
        start(true);
        JSONObject data = new JSONObject(answers.get("initFinish")).getJSONObject("data");
        assertEquals("hw_" + Math.abs(activity.getPackageName().hashCode()), data.getString("user_id"));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        assertEquals("", sdk.getChannelSDKVersion(activity));
        assertEquals("1.1.3", sdk.getCommonSDKVersion(activity));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void initWithoutAnAppIdOffersARetry() throws Exception {
        fusion.packageCfg.remove("app_id");
        launch(true);
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog);
        assertFalse(called("user/login"));
        fusion.packageCfg.put("app_id", "hw-app");
        ShadowDialog.getLatestDialog().findViewById(id("btn_try")).performClick();
        await(() -> answers.containsKey("initFinish"));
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
        HMSAgent.Pay.payNextWithKey = "hw-pub";
        pause();
        sdk.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), payComplete());
        assertFalse(called("pay/pay_check"));
    }

    @Test
    public void paidOrderWithABadSignIsCheckedWithTheServerAndBlocksNewOrders() throws Exception {
        start(true);
        HMSAgent.Pay.payNextWithKey = "another-key";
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
        assertEquals(fusion.orderIds().get(0), payComplete());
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
        pause();
        sdk.payHistory(activity, order());
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        sdk.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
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
        pause();
        sdk.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        String orderId = fusion.orderIds().get(0);
        fusion.addSecretCode("CODE-1", orderId);
        pause();
        sdk.supplyOrder(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText("CODE-1");
        dialog.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, payComplete());
        pause();
        sdk.deliveryNotice(activity, "", "CODE-1");
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        pause();
        sdk.deliveryNotice(activity, orderId, "CODE-1");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeAreRefusedOnline() throws Exception {
        start(true);
        pause();
        sdk.supplyOrder(activity);
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        pause();
        sdk.deliveryNotice(activity, "F1", "CODE-1");
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("secret/secret_notify"));
    }

    @Test
    public void faqOpensTheFaqPageWithTheRole() throws Exception {
        start(true);
        pause();
        sdk.role(activity, role(1));
        pause();
        sdk.showFAQS(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(FusionApi.BASE));
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(true);
        fusion.addGiftCode("GIFT-1", "100 金币");
        sdk.useGift(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    @Test
    public void pauseAndResumeHideAndShowTheFloatWindow() throws Exception {
        start(true);
        sdk.onResume(activity);
        assertTrue(HMSAgent.Game.floatWindowShown);
        sdk.onPause(activity);
        assertFalse(HMSAgent.Game.floatWindowShown);
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
