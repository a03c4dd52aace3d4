package com.veldeza.game.common.channels.meizu;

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
import android.view.ViewGroup;
import android.widget.EditText;

import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.veldeza.game.common.channels.meizu.impl.MeizuChannel;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The Meizu plug-in driven the way CommonSDKManager drives it, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeizuChannelTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private FusionApi fusion;
    private Activity activity;
    private MeizuChannel plugin;

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.packageCfg.put("app_id", "mz-app").put("app_key", "mz-key");
        fusion.adStatus = 1;
        fusion.expand = 3;
        fusion.addScene("s-video", "video", "1").addScene("s-inter", "inter", "2")
                .addScene("s-iv1,s-iv2", "intervideo", "3").addScene("s-banner", "banner", "4");
        fusion.orderExt.put("app_id", "mz-app").put("cp_order_id", "CP-1").put("uid", "mz-uid").put("product_id", "gem6")
                .put("product_subject", "60 钻石").put("product_body", "60 钻石").put("product_unit", "个").put("buy_amount", 1)
                .put("product_per_price", "6").put("total_price", "6").put("create_time", 1700000000000L)
                .put("pay_type", 0).put("user_info", "cb").put("sign", "sig").put("sign_type", "md5");
    }

    @After
    public void tearDown() {
        MzGameCenterPlatform.answerPaid(false);
        com.meizu.gamesdk.online.core.MzGameCenterPlatform.answerPaid(false);
    }

    /** initApplication, setHost(0) and initSdk as CommonSDKManager runs them; online is the server's is_online. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        answers.clear();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "meizu");
        plugin = new MeizuChannel();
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

    private static CommonPayInfoBean order() {
        CommonPayInfoBean bean = new CommonPayInfoBean();
        bean.setServerID("s1");
        bean.setRoleID("r1");
        bean.setRoleName("勇者");
        bean.setAmount("6");
        bean.setCpProductID("gem6");
        bean.setProductName("60 钻石");
        bean.setCallbackInfo("cb");
        return bean;
    }

    private static CommonRoleBean role() {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("7");
        role.setType(1);
        return role;
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void singlePlayerInitSignsInWithTheOfflineSdk() throws Exception {
        start(false);
        JSONObject data = new JSONObject(answers.get("initFinish")).getJSONObject("data");
        assertEquals(data.getString("uuid"), plugin.getVersion2(activity));
        assertEquals(String.valueOf(Math.abs(("mz-app/" + activity.getPackageName()).hashCode())), data.getString("user_id"));
        assertEquals("2.1.0_P", plugin.getUserId(activity));
        assertEquals("1.1.3", plugin.getToken(activity));
        assertFalse(plugin.isLoggedIn(activity));
    }

    @Test
    public void onlineInitAttachesTheGameBar() throws Exception {
        start(true);
        assertEquals("4.8.6_P", plugin.getUserId(activity));
        assertEquals(Arrays.asList("create"), logs("MzGameBarPlatform"));
    }

    @Test
    public void singlePlayerPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        plugin.pay2(activity, order());
        await(() -> "用户取消:CP-1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPaidOrderCompletes() throws Exception {
        start(false);
        MzGameCenterPlatform.answerPaid(true);
        pause();
        plugin.pay2(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        assertEquals("CP-1", done.getString("cp_order_id"));
    }

    @Test
    public void onlinePayIsAnsweredUnpaidThenPaid() throws Exception {
        start(true);
        pause();
        plugin.pay2(activity, order());
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answers.containsKey("payComplete"));
        com.meizu.gamesdk.online.core.MzGameCenterPlatform.answerPaid(true);
        pause();
        plugin.pay2(activity, order());
        await(() -> answers.containsKey("payComplete"));
        assertEquals("CP-1", new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        pause();
        plugin.startPay(activity, order());
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        plugin.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
    }

    @Test
    public void roleIsReportedOnlineOnly() throws Exception {
        start(false);
        String uuid = plugin.getVersion2(activity);
        pause();
        plugin.submitRoleInfo(activity, role());
        start(true);
        pause();
        plugin.submitRoleInfo(activity, role());
        await(() -> logs("MzGameCenterPlatform").contains("submitRoleInfo r1 level 7"));
        assertNotNull(fusion.role(uuid, "s1", "r1"));
        assertEquals(1, fusion.calls.stream().filter("role/login"::equals).count());
    }

    @Test
    public void supplyOrderRedeemsASecretCodeInSinglePlayer() throws Exception {
        start(false);
        pause();
        plugin.pay2(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        fusion.addSecretCode("CODE-1", fusion.orderIds().get(0));
        pause();
        plugin.logout(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText("CODE-1");
        dialog.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void deliveryNoticeNeedsAnOrderId() throws Exception {
        start(false);
        pause();
        plugin.setAccountInfo(activity, "", "CODE-1");
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        assertFalse(fusion.calls.contains("secret/secret_notify"));
        pause();
        plugin.setAccountInfo(activity, "F1", "CODE-1");
        await(() -> fusion.calls.contains("secret/secret_notify"));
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
        plugin.showFloatWindow(activity, "video", 0, 0, 0, 0);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> fusion.adReports.contains("ad_reward:s-video") && fusion.adReports.contains("ad_close:s-video"));
        assertTrue(fusion.adReports.containsAll(Arrays.asList("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video",
                "ad_success:s-video")));
    }

    @Test
    public void interstitialsAreReportedWithoutReward() throws Exception {
        start(true);
        pause();
        plugin.showFloatWindow(activity, "inter", 0, 0, 0, 0);
        pause();
        plugin.showFloatWindow(activity, "intervideo", 0, 0, 0, 0);
        // the manager keeps the scene of its first ad, so the video's own reports also name s-inter
        await(() -> fusion.adReports.contains("ad_get:s-iv1,s-iv2")
                && fusion.adReports.stream().filter("ad_close:s-inter"::equals).count() == 2);
        assertEquals(2, fusion.adReports.stream().filter("ad_watch:s-inter"::equals).count());
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void bannerIsShownAndClosedBySdk() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        pause();
        plugin.showFloatWindow(activity, "banner", 10, 20, 320, 50);
        assertEquals(1, content.getChildCount());
        await(() -> fusion.adReports.containsAll(Arrays.asList("ad_watch:s-banner", "ad_close:s-banner")));
        assertEquals(0, content.getChildCount());
        plugin.setChannelParam(activity, "banner");
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsNeedAKnownScene() throws Exception {
        start(true);
        pause();
        plugin.showFloatWindow(activity, "nope", 0, 0, 0, 0);
        assertEquals("播放失败，nope对应的广告不存在，请联系Example技术人员!", ShadowToast.getTextOfLatestToast());
        assertTrue(fusion.adReports.isEmpty());
    }

    @Test
    public void hostLifecycleDrivesTheGameBar() throws Exception {
        start(true);
        // host onPause, onResume and onDestroy, as CommonSDKManager forwards them
        plugin.onStop(activity);
        plugin.onRestart(activity);
        plugin.onBackPressed(activity);
        assertEquals(Arrays.asList("create", "pause", "resume", "destroy"), logs("MzGameBarPlatform"));
    }

    @Test
    public void onlineExitEndsTheGame() throws Exception {
        start(true);
        assertTrue(exits(() -> plugin.isLoggedIn(activity)));
        assertTrue(activity.isFinishing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
