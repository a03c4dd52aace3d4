package com.veldeza.game.common.channels.bilibili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bsgamesdk.android.BSGameSdk;
import com.veldeza.game.common.channels.bilibili.sdk.BilibiliChannel;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.ui.AdDialog;
import com.veldeza.game.common.sdk.ui.NetTipsDialog;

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
import org.robolectric.shadows.ShadowNetworkInfo;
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

/** The Bilibili plug-in driven the way CommonSDKManager drives it, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BilibiliChannelTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private FusionApi fusion;
    private Activity activity;
    private BilibiliChannel plugin;

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.packageCfg.put("app_id", "bili-app").put("merchant_id", "m-1").put("server_id", "srv-1")
                .put("server_name", "B服").put("app_key", "bili-key");
        fusion.adStatus = 1;
        fusion.expand = 5;
        fusion.adCfg.put("app_id", "ad-app");
        fusion.addScene("s-video", "video", "1");
        fusion.orderExt.put("verify_sign", "sig");
        setWifi(true);
    }

    @After
    public void tearDown() {
        BSGameSdk.answerPaid(false);
    }

    private static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** initApplication, setHost(0) and initSdk as CommonSDKManager runs them; online is the server's is_online. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        answers.clear();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "bilibili");
        plugin = new BilibiliChannel();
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
        bean.setAmount("600");
        bean.setCpProductID("gem6");
        bean.setProductName("60 钻石");
        bean.setProductDesc("60 钻石");
        bean.setCallbackInfo("cb");
        return bean;
    }

    private static CommonRoleBean role(int type) {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("7");
        role.setType(type);
        return role;
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private boolean reported(String... reports) {
        return fusion.adReports.containsAll(Arrays.asList(reports));
    }

    @Test
    public void initChainSignsInAndStartsDataCollect() throws Exception {
        start(true);
        JSONObject data = new JSONObject(answers.get("initFinish")).getJSONObject("data");
        String uid = String.valueOf(Math.abs("m-1/bili-app".hashCode()) % 100000000);
        assertEquals(uid, data.getString("user_id"));
        assertEquals(data.getString("uuid"), plugin.getVersion2(activity));
        assertEquals(BSGameSdk.getInstance().sdkVersion(), plugin.getUserId(activity));
        assertEquals("1.1.3", plugin.getToken(activity));
        assertEquals(Arrays.asList("init " + uid), logs("DataCollect"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        plugin.pay2(activity, order());
        await(() -> "支付错误, 错误码:6001 错误信息cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void paidOrderCompletes() throws Exception {
        start(true);
        BSGameSdk.answerPaid(true);
        pause();
        plugin.pay2(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        assertEquals("bs_" + fusion.orderIds().get(0), done.getString("cp_order_id"));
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
    public void roleLoginNotifiesTheZoneAndOtherTypesCreateTheRole() throws Exception {
        start(true);
        plugin.submitRoleInfo(activity, role(1));
        await(() -> logs("BSGameSdk").contains("notifyZone srv-1 r1"));
        plugin.submitRoleInfo(activity, role(2));
        await(() -> logs("BSGameSdk").contains("createRole r1"));
        assertTrue(fusion.calls.containsAll(Arrays.asList("role/login", "role/add")));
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
    public void singlePlayerJobsAreRefusedOnline() throws Exception {
        start(true);
        pause();
        plugin.logout(activity);
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pause();
        plugin.setAccountInfo(activity, "F1", "CODE-1");
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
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
    public void ownAdIsReportedAndRewarded() throws Exception {
        start(true);
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = shadowOf(webView).getJavascriptInterface("JsToNative");
        for (int type : new int[]{0, 1}) {
            bridge.getClass().getMethod("adListener", String.class).invoke(bridge, "{\"type\":" + type + ",\"data\":{}}");
        }
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_success:s-video"));
        plugin.setChannelParam(activity, "video");
        assertEquals("该渠道功能暂未开放!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yomobAdIsReportedAndRewarded() throws Exception {
        fusion.adConfigId = 1;
        start(true);
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_close:s-video", "ad_success:s-video", "ad_reward:s-video"));
    }

    @Test
    public void yomobWithoutAdsFallsBackToOwnAds() throws Exception {
        fusion.adConfigId = 1;
        fusion.adCfg.put("app_id", "");
        start(true);
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
    }

    @Test
    public void pangleRewardVideoRewardsTheGame() throws Exception {
        fusion.adConfigId = 2;
        start(true);
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_watch:s-video", "ad_success:s-video", "ad_reward:s-video", "ad_close:s-video"));
    }

    @Test
    public void adsOnMobileDataAskFirstAndNeedAKnownScene() throws Exception {
        fusion.adConfigId = 1;
        start(true);
        setWifi(false);
        plugin.showFloatWindow(activity, "video", 0, 0, 320, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetTipsDialog);
        assertFalse(fusion.calls.contains("ad/ad_get"));
        dialog.findViewById(id("btn_continue_play")).performClick();
        await(() -> answers.containsKey("adAwardSuccess"));
        plugin.showFloatWindow(activity, "nope", 0, 0, 320, 50);
        assertEquals("播放失败，nope对应的广告不存在，请联系3K技术人员!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hostLifecycleReachesDataCollect() throws Exception {
        start(true);
        String uid = new JSONObject(answers.get("initFinish")).getJSONObject("data").getString("user_id");
        // host onResume, onStop, onRestart and onDestroy, as CommonSDKManager forwards them
        plugin.onRestart(activity);
        plugin.onPause(activity);
        plugin.onDestroy(activity);
        plugin.onBackPressed(activity);
        assertEquals(Arrays.asList("init " + uid, "online " + uid, "offline " + uid, "destroy " + uid), logs("DataCollect"));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(true);
        assertTrue(exits(() -> plugin.isLoggedIn(activity)));
        assertTrue(activity.isFinishing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
