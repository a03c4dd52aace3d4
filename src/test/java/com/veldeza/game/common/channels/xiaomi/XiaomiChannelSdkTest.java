package com.veldeza.game.common.channels.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;

import com.veldeza.game.common.channels.xiaomi.gamesdk.XiaomiChannelSdk;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.hy.dj.HyDJ;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The Xiaomi plug-in driven the way CommonSDKManager drives it, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelSdkTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private FusionApi fusion;
    private Activity activity;
    private XiaomiChannelSdk plugin;

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.packageCfg.put("app_id", "mi-app").put("app_key", "mi-key");
        fusion.adStatus = 1;
        fusion.expand = 7;
        fusion.adCfg.put("app_id", "mimo-app").put("app_key", "mimo-key").put("app_token", "mimo-token");
        fusion.addScene("s-video", "video", "1").addScene("s-inter", "inter", "2").addScene("s-banner", "banner", "4");
    }

    @After
    public void tearDown() {
        MiCommplatform.answerPaid(false);
        HyDJ.answerPaid(false);
    }

    /** initApplication, setHost(0) and initSdk as CommonSDKManager runs them; online is the server's is_online. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        answers.clear();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "mi");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        meta.putString("XIAO_MI_SINGLE_APP_ID", "mi_2882303761");
        meta.putString("XIAO_MI_SINGLE_APP_KEY", "mi_5671760");
        plugin = new XiaomiChannelSdk();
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

    /** ChannelGuard refuses a call within 500 ms of the one before. */
    private static void pause() throws InterruptedException {
        Thread.sleep(510);
    }

    /** Runs the call with System.exit turned into an exception, so the plug-in's exit leaves the test JVM running. */
    @SuppressWarnings("removal")
    private static boolean exits(Runnable call) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }

    private static CommonPayInfoBean order(int payType) {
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
        bean.setPayType(payType);
        return bean;
    }

    private String loginData(String key) throws Exception {
        return new JSONObject(answers.get("initFinish")).getJSONObject("data").getString(key);
    }

    @Test
    public void onlineInitSignsInWithTheMiAccount() throws Exception {
        start(true);
        assertEquals(loginData("uuid"), plugin.getVersion2(activity));
        assertEquals(String.valueOf(Math.abs(("mi-app/" + activity.getPackageName()).hashCode())), loginData("user_id"));
        assertEquals("v3.0.0_20190311B", plugin.getUserId(activity));
        assertEquals("1.1.3", plugin.getToken(activity));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DeviceInfoUtils.getAndroidDeviceId(activity), guest);
        assertEquals(guest, loginData("user_id"));
        assertEquals("v3.1.0", plugin.getUserId(activity));
        assertFalse(plugin.isLoggedIn(activity));
    }

    @Test
    public void onlinePayIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        plugin.pay2(activity, order(1));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePaidOrderCompletes() throws Exception {
        start(true);
        MiCommplatform.answerPaid(true);
        pause();
        plugin.pay2(activity, order(1));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void singlePlayerWeChatPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        plugin.pay2(activity, order(1));
        await(() -> "cancelled:-18004".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPaidAlipayOrderCompletes() throws Exception {
        start(false);
        HyDJ.answerPaid(true);
        pause();
        plugin.pay2(activity, order(2));
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        assertEquals("ali_" + fusion.orderIds().get(0), done.getString("cp_order_id"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        pause();
        plugin.startPay(activity, order(1));
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        plugin.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
    }

    @Test
    public void giftCodeIsExchangedForTheSubmittedRole() throws Exception {
        start(true);
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        plugin.submitRoleInfo(activity, role);
        fusion.addGiftCode("GIFT-1", "100 金币");
        plugin.setExtraData(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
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
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        plugin.logEvent(activity, "video");
        pause();
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> fusion.adReports.contains("ad_reward:s-video") && fusion.adReports.contains("ad_close:s-video"));
        assertTrue(fusion.adReports.containsAll(Arrays.asList("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video",
                "ad_success:s-video")));
    }

    @Test
    public void interstitialIsReportedWithoutReward() throws Exception {
        start(true);
        pause();
        plugin.showFloatWindow(activity, "inter", 0, 0, 0, 0);
        await(() -> fusion.adReports.containsAll(Arrays.asList("ad_get:s-inter", "ad_watch:s-inter", "ad_close:s-inter")));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void bannerIsShownThenReleasedByCloseAd() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        pause();
        plugin.showFloatWindow(activity, "banner", 10, 20, 320, 50);
        await(() -> fusion.adReports.containsAll(Arrays.asList("ad_watch:s-banner", "ad_close:s-banner")));
        assertEquals(1, content.getChildCount());
        plugin.setChannelParam(activity, "banner");
        pause();
        // the released manager is replaced, so the next banner gets a layout of its own
        plugin.showFloatWindow(activity, "banner", 10, 20, 320, 50);
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void adsNeedAKnownSceneAndTheAdSwitch() throws Exception {
        fusion.adStatus = 0;
        start(true);
        pause();
        plugin.showFloatWindow(activity, "video", 0, 0, 0, 0);
        assertEquals("初始化失败，无法播放广告，请联系技术人员!", ShadowToast.getTextOfLatestToast());
        fusion.adStatus = 1;
        start(true);
        pause();
        plugin.showFloatWindow(activity, "nope", 0, 0, 0, 0);
        assertEquals("播放失败，nope对应的广告不存在，请联系Acme技术人员!", ShadowToast.getTextOfLatestToast());
        assertTrue(fusion.adReports.isEmpty());
    }

    @Test
    public void onlineExitEndsTheGame() throws Exception {
        start(true);
        assertTrue(exits(() -> plugin.isLoggedIn(activity)));
        assertTrue(activity.isFinishing());
    }
}
