package com.veldeza.game.common.channels;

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
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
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

/**
 * What every channel plug-in test shares: the fusion stand-in, the game's start through CommonSDKManager (the manifest
 * picks the plug-in), a callback that records each answer, the wait on the main looper and the sample beans.
 */
public abstract class ChannelTestSupport {

    /** The ANDROID_ID the single-player guests are derived from. */
    protected static final String DEVICE_ID = "9774d56d682e549c";

    /** The last JSON each CommonSDKApiCallBack method was called with, by method name. */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every callback method is recorded under its name with its first argument as a string; a
     * later call replaces the earlier one.
     */
    protected final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                // Callbacks can arrive off the test thread, which is why answers is a
                // ConcurrentHashMap.
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    /**
     * A new manager for each test, so no state carries over from other tests.
     */
    protected final CommonSDKManager sdk = CommonSDKManager.newInstance();
    protected FusionApi fusion;
    protected Activity activity;

    @Before
    public void startFusionServer() throws Exception {
        fusion = FusionApi.start();
    }

    /** The application's manifest meta-data, as the plug-ins read it. */
    protected static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's own metaData bundle, changed in place, so values put here are what the
        // plug-ins read.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    protected static void useDeviceId() {
        // A fixed ANDROID_ID, so the guest derived from it is the same on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    protected static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected either way; only the network type changes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The game's start: the manifest names the channel, then initApplication, setHost(0) and initSdk. */
    protected void launch(String channel) {
        // Must be set before initApplication, because that is where the channel's plug-in is
        // chosen.
        meta().putString("CONSOLE_GAME_CHANNEL_NAME", channel);
        sdk.initApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setHost(activity, 0);
        sdk.initSdk(activity, new CommonInitBean(), callback);
    }

    /** As {@link #launch(String)}, with the manifest's CONSOLE_GAME_IS_ON_LINE (uc, 4399 and baidu pick one of two plug-ins by it). */
    protected void launch(String channel, int isOnLine) {
        // Set before launch() so initApplication already sees it.
        meta().putInt("CONSOLE_GAME_IS_ON_LINE", isOnLine);
        launch(channel);
    }

    /** Launches and waits for initFinish. */
    protected void launchAndSignIn(String channel) throws InterruptedException {
        launch(channel);
        await(() -> answers.containsKey("initFinish"));
    }

    protected void launchAndSignIn(String channel, int isOnLine) throws InterruptedException {
        launch(channel, isOnLine);
        await(() -> answers.containsKey("initFinish"));
    }

    /** Runs the main looper until the condition holds, at most about 200 s of looper time. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 500 ms looper time, about 200 s. The sleep gives background
        // threads real time to post their work.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(25);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** ChannelGuard refuses a call within 500 ms of the one before. */
    protected void pause() throws InterruptedException {
        // 10 ms over the 500 ms rule, so the next call is not refused.
        Thread.sleep(510);
    }

    /** Runs the call with System.exit turned into an exception, so the plug-in's exit leaves the test JVM running. */
    @SuppressWarnings("removal")
    protected static boolean exits(Runnable call) {
        SecurityManager old = System.getSecurityManager();
        // Every other permission is allowed, so only an exit is intercepted.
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
            // Restored even when the call throws, so later tests run under the original manager.
            System.setSecurityManager(old);
        }
    }

    protected boolean called(String route) {
        return fusion.calls.contains(route);
    }

    protected boolean reported(String... reports) {
        // Order and extra reports are ignored; only presence counts.
        return fusion.adReports.containsAll(Arrays.asList(reports));
    }

    protected static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** An order of 60 gems for role r1 on server s1. */
    protected static CommonPayInfoBean order(String amount) {
        CommonPayInfoBean bean = new CommonPayInfoBean();
        bean.setServerID("s1");
        bean.setServerName("一区");
        bean.setRoleID("r1");
        bean.setRoleName("勇者");
        bean.setAmount(amount);
        bean.setAmountType("CNY");
        bean.setCpProductID("gem6");
        bean.setProductName("60 钻石");
        bean.setProductDesc("60 钻石");
        bean.setCallbackInfo("cb");
        return bean;
    }

    protected static CommonPayInfoBean order() {
        // The default amount used by most channel tests.
        return order("600");
    }

    /** Role r1 on server s1, level 7, reported as the given type (0 create, 1 login, 2 upgrade, 3 exit). */
    protected static CommonRoleBean role(int type) {
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("7");
        role.setType(type);
        return role;
    }

    /** The data of the initFinish answer. */
    protected JSONObject initData() throws Exception {
        return new JSONObject(answers.get("initFinish")).getJSONObject("data");
    }

    /** The order_id of the payComplete answer. */
    protected String paidOrderId() throws Exception {
        return new JSONObject(answers.get("payComplete")).getString("order_id");
    }

    /** The order placed is checked with the server: no payComplete until the server marks it paid, then its id. */
    protected void assertPaidOnceTheServerSaysSo() throws Exception {
        // The client asks the server to check the order; until the order is marked paid, the game
        // gets no payComplete.
        await(() -> called("pay/pay_check"));
        assertFalse(answers.containsKey("payComplete"));
        fusion.markPaid(fusion.orderIds().get(0));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
    }

    /** The banner of scene s-banner is shown and reported; closing it is refused and it stays. */
    protected void assertBannerIsShownAndCannotBeClosed() throws Exception {
        // Each SDK call is preceded by a pause so ChannelGuard does not refuse it.
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is added as the only child of the content view, and still there after
        // closeAd.
        assertEquals(1, content.getChildCount());
        sdk.closeAd(activity, "banner");
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, content.getChildCount());
    }

    protected int id(String name) {
        // Resolved by name at run time; getIdentifier returns 0 for an unknown name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Types the secret code into the supply-order dialog and confirms. */
    protected void enterSupplyCode(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText(code);
        dialog.findViewById(id("btn_confirm")).performClick();
    }

    /** The web page of the project's own ad dialog. */
    protected static WebView adPage(Dialog dialog) {
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The ad page's JavaScript bridge, called as the page's script would (0 shown, 1 rewarded, 4 closed). */
    protected static void pageEvent(WebView webView, int type) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("JsToNative");
        // Called by reflection with the JSON the script sends, e.g. type 1 gives
        // {"type":1,"data":{}}.
        bridge.getClass().getMethod("adListener", String.class).invoke(bridge, "{\"type\":" + type + ",\"data\":{}}");
    }

    /** payHistory, then rebate, each answered to the game. */
    protected void assertPayHistoryAndRebateReachTheGame(CommonPayInfoBean order) throws Exception {
        pause();
        sdk.payHistory(activity, order);
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        sdk.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
    }

    /** An unpaid order, then supplyOrder with a secret code the server holds for it: the order completes. Returns its id. */
    protected String assertSupplyOrderRedeemsASecretCode(CommonPayInfoBean order, String code) throws Exception {
        pause();
        sdk.pay(activity, order);
        await(() -> fusion.orderIds().size() == 1);
        String orderId = fusion.orderIds().get(0);
        assertSecretCodeCompletes(orderId, code);
        return orderId;
    }

    /** supplyOrder with a secret code the server holds for the order: payComplete names the order, once only. */
    protected void assertSecretCodeCompletes(String orderId, String code) throws Exception {
        fusion.addSecretCode(code, orderId);
        pause();
        sdk.supplyOrder(activity);
        enterSupplyCode(code);
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, paidOrderId());
        // Removed so the second redemption below can show that no new payComplete arrives.
        answers.remove("payComplete");
        pause();
        sdk.supplyOrder(activity);
        enterSupplyCode(code);
        // A code that has already been used is refused by the server, and the order is not
        // completed again.
        await(() -> "密令已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answers.containsKey("payComplete"));
    }

    /** deliveryNotice without an order id is refused before the server; with one it is sent as secret_notify. */
    protected void assertDeliveryNoticeNeedsAnOrderId(String orderId, String code) throws Exception {
        pause();
        // An empty order id is refused on the device before any server call.
        sdk.deliveryNotice(activity, "", code);
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        assertFalse(called("secret/secret_notify"));
        pause();
        sdk.deliveryNotice(activity, orderId, code);
        await(() -> called("secret/secret_notify"));
    }

    /** As {@link #assertDeliveryNoticeNeedsAnOrderId}, for an order the code was issued for: the server takes the notice. */
    protected void assertDeliveryIsNoticed(String orderId, String code) throws Exception {
        assertDeliveryNoticeNeedsAnOrderId(orderId, code);
        // Only after the notice reaches the server does its acknowledgement toast appear.
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** showScene, then the rewarded video: the game is rewarded and each step is reported under the scene id. */
    protected void assertRewardVideoIsReportedAndRewarded(String sceneId) throws Exception {
        sdk.showScene(activity, "video");
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_reward:" + sceneId, "ad_close:" + sceneId));
        // The earlier steps are reported before the reward, so they are checked once the reward
        // and close have arrived.
        assertTrue(reported("ad_show:" + sceneId, "ad_get:" + sceneId, "ad_watch:" + sceneId, "ad_success:" + sceneId));
    }

    /** supplyOrder and deliveryNotice, the single-player jobs, are each refused with the toast. */
    protected void assertSinglePlayerJobsAreRefused(String toast) throws Exception {
        pause();
        sdk.supplyOrder(activity);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        pause();
        sdk.deliveryNotice(activity, "F1", "CODE-1");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(called("secret/secret_notify"));
    }

    /** A gift code the server knows is exchanged and its content handed to the game. */
    protected void assertGiftCodeIsExchanged() throws Exception {
        fusion.addGiftCode("GIFT-1", "100 金币");
        // No pause first, so this must not follow another guarded call within 500 ms.
        sdk.useGift(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    /** showFAQS opened the project's FAQ page on the fusion server; returns its intent. */
    protected Intent assertFaqPageOpens() throws Exception {
        pause();
        sdk.showFAQS(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(FusionApi.BASE));
        return intent;
    }
}
