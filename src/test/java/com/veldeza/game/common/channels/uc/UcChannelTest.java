package com.veldeza.game.common.channels.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.uc.gamesdk.UCGameSdk;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.ui.RetryTipsDialog;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The two UC plug-ins driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private FusionApi fusion;
    private Activity activity;
    private final CommonSDKManager manager = CommonSDKManager.newInstance();

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.packageCfg.put("game_id", 1234);
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "nga-app");
        fusion.addScene("s-video", "video", "1").addScene("s-banner", "banner", "4");
        fusion.orderExt.put("notifyUrl", FusionApi.BASE + "?page=notify").put("cpOrderId", "cp-1")
                .put("callbackInfo", "cb").put("amount", "6.00").put("productName", "60 钻石");
    }

    @After
    public void tearDown() {
        UCGameSdk.setPaid(false);
        if (activity != null) {
            manager.onDestroy(activity); // lets go of the UC event receiver
        }
    }

    /** initApplication, setHost(0) and initSdk; the manifest picks the plug-in, online or not. */
    private void start(boolean online, boolean awaitInit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "uc");
        meta.putInt("CONSOLE_GAME_IS_ON_LINE", online ? 1 : 0);
        fusion.isOnline = online ? 1 : 0;
        manager.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setHost(activity, 0);
        manager.initSdk(activity, new CommonInitBean(), callback);
        if (awaitInit) {
            await(() -> answers.containsKey("initFinish"));
        }
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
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

    private static CommonRoleBean role() {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("3");
        return role;
    }

    private String loginData(String key) throws Exception {
        return new JSONObject(answers.get("initFinish")).getJSONObject("data").getString(key);
    }

    @Test
    public void onlineInitSignsInWithTheUcSession() throws Exception {
        start(true, true);
        assertEquals("uc_1234_" + activity.getPackageName(), loginData("user_id"));
        assertEquals(loginData("uuid"), manager.getUserId(activity));
        assertEquals("net-sdk-8.0.4", manager.getChannelSDKVersion(activity));
        assertEquals("1.1.3", manager.getCommonSDKVersion(activity));
    }

    @Test
    public void onlineInitWithoutAGameIdOffersARetry() throws Exception {
        fusion.packageCfg.put("game_id", 0);
        start(true, false);
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog);
        assertFalse(answers.containsKey("initFinish"));
    }

    @Test
    public void onlinePayPlacesTheOrderButItsReplyHoldsNoCashierFields() throws Exception {
        start(true, true);
        pause();
        manager.pay(activity, order());
        await(() -> "数据解析错误，无法唤起支付收银台!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePayHistoryAndRebateReachTheGame() throws Exception {
        start(true, true);
        pause();
        manager.payHistory(activity, order());
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        manager.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
    }

    @Test
    public void onlineRoleIsReportedAndItsGiftCodeExchanged() throws Exception {
        start(true, true);
        pause();
        manager.role(activity, role());
        await(() -> fusion.role(loginDataQuiet("uuid"), "s1", "r1") != null);
        fusion.addGiftCode("GIFT-1", "100 金币");
        manager.useGift(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    private String loginDataQuiet(String key) {
        try {
            return loginData(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void onlineFaqOpensTheFaqPage() throws Exception {
        start(true, true);
        pause();
        manager.showFAQS(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(FusionApi.BASE));
    }

    @Test
    public void onlineExitEndsTheGameUntilTheActivityIsDestroyed() throws Exception {
        start(true, true);
        pause();
        assertTrue(manager.showExitView(activity));
        await(() -> activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        manager.onDestroy(activity);
        pause();
        manager.showExitView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onlineRewardVideoIsReportedAndRewarded() throws Exception {
        start(true, true);
        manager.showScene(activity, "video");
        manager.showAd(activity, "video", 0, 0, 0, 0);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> fusion.adReports.contains("ad_reward:s-video"));
        assertTrue(fusion.adReports.containsAll(Arrays.asList("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video",
                "ad_success:s-video", "ad_close:s-video")));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false, true);
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DeviceInfoUtils.getAndroidDeviceId(activity), guest);
        assertEquals(guest, loginData("user_id"));
        assertEquals("UCGameSaSdk-ninegame-7.6.3.2", manager.getChannelSDKVersion(activity));
    }

    @Test
    public void singlePlayerPayIsAnsweredUnpaid() throws Exception {
        start(false, true);
        pause();
        manager.pay(activity, order());
        await(() -> "支付失败：resultMsg = pay cancelled: cp-1".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPaidOrderCompletes() throws Exception {
        start(false, true);
        UCGameSdk.setPaid(true);
        pause();
        manager.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        assertEquals("cp-1", new JSONObject(done.getString("response")).getString("cp_order_id"));
    }

    @Test
    public void singlePlayerSupplyOrderThenDeliveryNotice() throws Exception {
        start(false, true);
        pause();
        manager.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        String orderId = fusion.orderIds().get(0);
        fusion.addSecretCode("S-1", orderId);
        pause();
        manager.supplyOrder(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResourceHelper.getResId(activity, "id", "edit_serect_order"))).setText("S-1");
        dialog.findViewById(ResourceHelper.getResId(activity, "id", "btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, new JSONObject(answers.get("payComplete")).getString("order_id"));
        pause();
        manager.deliveryNotice(activity, "", "S-1");
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        pause();
        manager.deliveryNotice(activity, orderId, "S-1");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void singlePlayerBannerIsShownUntilCloseAd() throws Exception {
        start(false, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        manager.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> fusion.adReports.contains("ad_watch:s-banner"));
        assertEquals(before + 1, content.getChildCount());
        manager.closeAd(activity, "banner");
        await(() -> fusion.adReports.contains("ad_close:s-banner"));
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void singlePlayerExitEndsTheProcess() throws Exception {
        start(false, true);
        pause();
        assertTrue(manager.showExitView(activity));
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertNotNull(manager.getUserId(activity));
    }
}
