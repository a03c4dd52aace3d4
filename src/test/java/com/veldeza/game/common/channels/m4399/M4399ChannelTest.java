package com.veldeza.game.common.channels.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.m4399.operate.SingleOperateCenter;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.LoadingDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The two 4399 plug-ins driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class M4399ChannelTest {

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
        fusion.packageCfg.put("app_id", "4399-key");
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "au-app");
        fusion.addScene("s-video", "video", "1").addScene("s-inter", "inter", "2").addScene("s-banner", "banner", "4");
        fusion.orderExt.put("mark", "m");
    }

    @After
    public void tearDown() {
        SingleOperateCenter.setPaid(false);
        if (activity != null) {
            manager.onDestroy(activity);
        }
    }

    /** initApplication, setHost(0) and initSdk; the manifest picks the plug-in, online or not. */
    private void start(boolean online) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "4399");
        meta.putInt("CONSOLE_GAME_IS_ON_LINE", online ? 1 : 0);
        fusion.isOnline = online ? 1 : 0;
        manager.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setHost(activity, 0);
        manager.initSdk(activity, new CommonInitBean(), callback);
        await(() -> answers.containsKey("initFinish"));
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

    private String loginData(String key) throws Exception {
        return new JSONObject(answers.get("initFinish")).getJSONObject("data").getString(key);
    }

    private void enterSupplyCode(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResourceHelper.getResId(activity, "id", "edit_serect_order"))).setText(code);
        dialog.findViewById(ResourceHelper.getResId(activity, "id", "btn_confirm")).performClick();
    }

    @Test
    public void onlineInitSignsInWithThe4399User() throws Exception {
        start(true);
        assertEquals("4399_" + Integer.toHexString(("4399-key" + activity.getPackageName()).hashCode()), loginData("user_id"));
        assertEquals(loginData("uuid"), manager.getUserId(activity));
        assertEquals("m4399OperateSDK-v2.25.0.0-03291735", manager.getChannelSDKVersion(activity));
        assertEquals("1.1.3", manager.getCommonSDKVersion(activity));
    }

    @Test
    public void onlinePayIsAnsweredUnpaidAndARepeatWithin500msIsDropped() throws Exception {
        start(true);
        pause();
        manager.pay(activity, order());
        manager.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertFalse(done.getBoolean("pay_success"));
        assertEquals(Arrays.asList(done.getString("order_id")), fusion.orderIds());
    }

    @Test
    public void onlineSupplyOrderAndDeliveryNoticeAreSinglePlayerOnly() throws Exception {
        start(true);
        pause();
        manager.supplyOrder(activity);
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pause();
        manager.deliveryNotice(activity, "F1", "1");
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineRoleIsReportedAndItsGiftCodeExchanged() throws Exception {
        start(true);
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        pause();
        manager.role(activity, role);
        await(() -> "角色登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("勇者", fusion.role(loginData("uuid"), "s1", "r1").getString("role_name"));
        fusion.addGiftCode("GIFT-1", "100 金币");
        manager.useGift(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
    }

    @Test
    public void onlinePayHistoryRebateAndFaq() throws Exception {
        start(true);
        pause();
        manager.payHistory(activity, order());
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        manager.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
        pause();
        manager.showFAQS(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void onlineExitQuitsTheGame() throws Exception {
        start(true);
        pause();
        assertTrue(manager.showExitView(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineRewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        manager.showScene(activity, "video");
        pause();
        manager.showAd(activity, "video", 0, 0, 0, 0);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> fusion.adReports.contains("ad_reward:s-video"));
        assertTrue(fusion.adReports.containsAll(Arrays.asList("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video",
                "ad_success:s-video", "ad_close:s-video")));
    }

    @Test
    public void onlineBannerIsShownUntilTapped() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        pause();
        manager.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> fusion.adReports.contains("ad_watch:s-banner"));
        assertEquals(before + 1, content.getChildCount());
        ((LinearLayout) content.getChildAt(before)).getChildAt(0).performClick();
        await(() -> fusion.adReports.contains("ad_close:s-banner"));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DeviceInfoUtils.getAndroidDeviceId(activity), guest);
        assertEquals(guest, loginData("user_id"));
        assertEquals("v1.3.9", manager.getChannelSDKVersion(activity));
        assertFalse(manager.showExitView(activity));
    }

    @Test
    public void singlePlayerPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        manager.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(answers.containsKey("payComplete"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }

    @Test
    public void singlePlayerPaidOrderIsCheckedUntilTheServerHasIt() throws Exception {
        start(false);
        SingleOperateCenter.setPaid(true);
        pause();
        manager.pay(activity, order());
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        fusion.markPaid(fusion.orderIds().get(0));
        pause();
        manager.pay(activity, order()); // refused while the order is still being checked
        assertTrue(ShadowDialog.getLatestDialog() instanceof IgnoreTipsDialog);
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
        assertEquals(1, fusion.orderIds().size());
    }

    @Test
    public void singlePlayerSupplyOrderThenDeliveryNotice() throws Exception {
        start(false);
        pause();
        manager.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        String orderId = fusion.orderIds().get(0);
        fusion.addSecretCode("S-1", orderId);
        pause();
        manager.supplyOrder(activity);
        enterSupplyCode("S-1");
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, new JSONObject(answers.get("payComplete")).getString("order_id"));
        pause();
        manager.deliveryNotice(activity, orderId, "S-1");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void singlePlayerInterstitialIsReportedWithoutReward() throws Exception {
        start(false);
        pause();
        manager.showAd(activity, "inter", 0, 0, 0, 0);
        await(() -> fusion.adReports.containsAll(Arrays.asList("ad_get:s-inter", "ad_watch:s-inter", "ad_close:s-inter")));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }
}
