package com.veldeza.game.common.channels.vivo;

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

import cn.draritro.tools.SPUtils;

import com.veldeza.game.common.channels.vivo.ads.VivoChannel;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.vivo.unionsdk.open.VivoUnionSDK;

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

/** The vivo plug-in driven the way CommonSDKManager drives it, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private FusionApi fusion;
    private Activity activity;
    private VivoChannel plugin;

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.packageCfg.put("app_id", "vivo-app");
        fusion.orderExt.put("vivoSignature", "sig").put("vivoOrder", "V100");
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "vivo-ad-app");
        fusion.addScene("s-video", "video", "1").addScene("s-pop", "pop", "2").addScene("s-banner", "banner", "4");
    }

    @After
    public void tearDown() {
        VivoUnionSDK.setPaid(false);
    }

    /** initApplication, setHost(0) and initSdk as CommonSDKManager runs them; the server's is_online picks the flow. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "vivo");
        meta.putString("app_id", "vivo-app");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        plugin = new VivoChannel();
        plugin.initApplication2(app);
        plugin.setDebugMode(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onOrientationChanged(activity, 0);
        plugin.initWithCallback(activity, new CommonInitBean(), callback);
        await(() -> answers.containsKey("initFinish"));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean called(String route) {
        synchronized (fusion) {
            return fusion.calls.contains(route);
        }
    }

    private boolean reported(String... reports) {
        synchronized (fusion) {
            return fusion.adReports.containsAll(Arrays.asList(reports));
        }
    }

    /** ChannelGuard refuses a call within 500 ms of the one before. */
    private static void pause() throws InterruptedException {
        Thread.sleep(510);
    }

    private static CommonPayInfoBean order(int payType) {
        CommonPayInfoBean bean = new CommonPayInfoBean();
        bean.setServerID("s1");
        bean.setServerName("一区");
        bean.setRoleID("r1");
        bean.setRoleName("勇者");
        bean.setAmount("6");
        bean.setAmountType("CNY");
        bean.setCpProductID("gem6");
        bean.setProductName("60 钻石");
        bean.setProductDesc("60 钻石");
        bean.setCallbackInfo("cb");
        bean.setPayType(payType);
        return bean;
    }

    @Test
    public void onlineInitSignsInThroughTheUnionSdk() throws Exception {
        start(true);
        JSONObject data = new JSONObject(answers.get("initFinish")).getJSONObject("data");
        assertEquals(data.getString("uuid"), plugin.getVersion2(activity));
        assertEquals("v4.2.4.0", plugin.getUserId(activity));
        assertTrue(called("user/login"));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        assertEquals("9774d56d682e549c", SPUtils.get(activity, "oppo_single_user_id_key", "0"));
        assertEquals("9774d56d682e549c", new JSONObject(answers.get("initFinish")).getJSONObject("data").getString("user_id"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        plugin.pay2(activity, order(0));
        await(() -> "支付失败：支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePaidOrderCompletesThroughTheChosenPayType() throws Exception {
        start(true);
        VivoUnionSDK.setPaid(true);
        pause();
        plugin.pay2(activity, order(1));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void singlePlayerPaidOrderIsCheckedWithTheServer() throws Exception {
        start(false);
        VivoUnionSDK.setPaid(true);
        pause();
        plugin.pay2(activity, order(0));
        await(() -> called("pay/pay_check"));
        assertFalse(answers.containsKey("payComplete"));
        fusion.markPaid(fusion.orderIds().get(0));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        pause();
        plugin.startPay(activity, order(0));
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        plugin.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
    }

    @Test
    public void roleIsReported() throws Exception {
        start(true);
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("7");
        pause();
        plugin.submitRoleInfo(activity, role);
        await(() -> fusion.role(plugin.getVersion2(activity), "s1", "r1") != null);
    }

    @Test
    public void supplyOrderAndDeliveryNoticeRedeemASecretCodeInSinglePlayer() throws Exception {
        start(false);
        pause();
        plugin.pay2(activity, order(0));
        await(() -> fusion.orderIds().size() == 1);
        String orderId = fusion.orderIds().get(0);
        fusion.addSecretCode("CODE-1", orderId);
        pause();
        plugin.logout(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText("CODE-1");
        dialog.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, new JSONObject(answers.get("payComplete")).getString("order_id"));
        pause();
        plugin.setAccountInfo(activity, "", "CODE-1");
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        pause();
        plugin.setAccountInfo(activity, orderId, "CODE-1");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeAreRefusedOnline() throws Exception {
        start(true);
        pause();
        plugin.logout(activity);
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        pause();
        plugin.setAccountInfo(activity, "F1", "CODE-1");
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("secret/secret_notify"));
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        plugin.logEvent(activity, "video");
        pause();
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video", "ad_success:s-video",
                "ad_reward:s-video", "ad_close:s-video"));
    }

    @Test
    public void interstitialIsShownAndReported() throws Exception {
        start(true);
        pause();
        plugin.showFloatWindow(activity, "pop", 0, 0, 320, 50);
        await(() -> reported("ad_get:s-pop", "ad_watch:s-pop", "ad_close:s-pop"));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void bannerIsShownAndCannotBeClosed() throws Exception {
        start(true);
        pause();
        plugin.showFloatWindow(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        plugin.setChannelParam(activity, "banner");
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(true);
        pause();
        plugin.exit2(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(FusionApi.BASE));
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(true);
        fusion.addGiftCode("GIFT-1", "100 金币");
        plugin.setExtraData(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(true);
        pause();
        assertTrue(plugin.isLoggedIn(activity));
        await(() -> activity.isFinishing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
