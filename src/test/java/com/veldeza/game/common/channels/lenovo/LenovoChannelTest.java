package com.veldeza.game.common.channels.lenovo;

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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.iapppay.alpha.sdk.main.IAppPay;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.ui.AdDialog;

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
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The lenovo plug-in driven through CommonSDKManager, against the fusion, Lenovo, iapppay and Lestore stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LenovoChannelTest {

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
        fusion.packageCfg.put("app_id", "lenovo-app");
        fusion.adStatus = 1;
        fusion.expand = 1;
        fusion.addScene("s-video", "video", "1").addScene("s-pop", "pop", "2").addScene("s-banner", "banner", "4");
        // online (Lenovo game SDK) and single-player (iapppay) order data; iapppay's stand-in signs with one key
        fusion.orderExt.put("appid", "lenovo-app").put("waresid", 7).put("notifyurl", FusionApi.BASE + "?page=notify")
                .put("Exorderno", "EX1").put("price", "600").put("cpprivateinfo", "cb").put("cporderid", "CP1")
                .put("appuserid", "u1").put("waresname", "60 钻石").put("private_key", "ipay-key").put("public_key", "ipay-key");
    }

    @After
    public void tearDown() {
        LenovoGameApi.payNext = false;
        IAppPay.payNextWithKey = null;
    }

    /** initApplication, setHost(0) and initSdk as a game calls them; the server's is_online picks the flow. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "lenovo");
        sdk.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setHost(activity, 0);
        sdk.initSdk(activity, new CommonInitBean(), callback);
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
        return fusion.calls.contains(route);
    }

    private boolean reported(String... reports) {
        return fusion.adReports.containsAll(Arrays.asList(reports));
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

    private JSONObject pay(int payType) throws Exception {
        answers.remove("payComplete");
        pause();
        sdk.pay(activity, order(payType));
        await(() -> answers.containsKey("payComplete"));
        JSONObject result = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(fusion.orderIds().size() - 1), result.getString("order_id"));
        return result;
    }

    @Test
    public void onlineInitSignsInThroughTheLenovoSdk() throws Exception {
        start(true);
        JSONObject data = new JSONObject(answers.get("initFinish")).getJSONObject("data");
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        assertEquals("gamesdk-180709-0284", sdk.getChannelSDKVersion(activity));
        assertEquals("1.1.3", sdk.getCommonSDKVersion(activity));
    }

    @Test
    public void singlePlayerInitSignsInAGuestAndSetsUpTheCashier() throws Exception {
        start(false);
        assertEquals("lenovo-app", IAppPay.appId);
        assertEquals("iapppay_1.0.8", sdk.getChannelSDKVersion(activity));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void onlinePayIsAnsweredCancelledAndPaidWhenTheSdkSaysSo() throws Exception {
        start(true);
        assertEquals(1003, pay(0).getInt("code"));
        assertEquals("EX1", LenovoGameApi.lastPay.params.get("exorderno"));
        LenovoGameApi.payNext = true;
        assertEquals(1001, pay(0).getInt("code"));
    }

    @Test
    public void singlePlayerPayIsAnsweredCancelled() throws Exception {
        start(false);
        assertEquals(IAppPay.PAY_CANCELLED, pay(2).getInt("code"));
        assertEquals(401, IAppPay.lastPayType);
    }

    @Test
    public void singlePlayerPaidOrderCountsOnlyWithAValidSign() throws Exception {
        start(false);
        IAppPay.payNextWithKey = "ipay-key";
        JSONObject paid = pay(1);
        assertEquals(0, paid.getInt("code"));
        assertEquals("支付成功", paid.getString("msg"));
        assertEquals(403, IAppPay.lastPayType);
        IAppPay.payNextWithKey = "forged-key";
        JSONObject forged = pay(0);
        assertEquals(-1, forged.getInt("code"));
        assertEquals("支付成功但验证签失败!", forged.getString("msg"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        pause();
        sdk.payHistory(activity, order(0));
        await(() -> answers.containsKey("payHistory"));
        pause();
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setRoleId("r1");
        rebate.setServerId("s1");
        sdk.rebate(activity, rebate);
        await(() -> answers.containsKey("rebateComplete"));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeRedeemASecretCodeInSinglePlayer() throws Exception {
        start(false);
        pay(0);
        String orderId = fusion.orderIds().get(0);
        fusion.addSecretCode("CODE-1", orderId);
        answers.remove("payComplete");
        pause();
        sdk.supplyOrder(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText("CODE-1");
        dialog.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, new JSONObject(answers.get("payComplete")).getString("order_id"));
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
        assertEquals("网游暂未开放该功能!", ShadowToast.getTextOfLatestToast());
        pause();
        sdk.deliveryNotice(activity, "F1", "CODE-1");
        assertEquals("网游暂未开放该功能!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("secret/secret_notify"));
    }

    @Test
    public void lenovoVideoAndInterstitialAreReportedUnderTheirOwnScenes() throws Exception {
        start(true);
        sdk.showScene(activity, "video");
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video", "ad_success:s-video",
                "ad_reward:s-video", "ad_close:s-video"));
        pause();
        sdk.showAd(activity, "pop", 0, 0, 320, 50);
        await(() -> reported("ad_get:s-pop", "ad_watch:s-pop", "ad_close:s-pop"));
    }

    @Test
    public void lenovoBannerIsShownAndCannotBeClosed() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        sdk.closeAd(activity, "banner");
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void destroyStopsABannerStillLoading() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        sdk.onDestroy(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, container.getChildCount());
        assertFalse(called("ad/ad_watch"));
    }

    @Test
    public void ownAdsPlayTheScenePageAndReward() throws Exception {
        fusion.expand = 0;
        start(true);
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(FusionApi.BASE + "?page=ad&scene=s-video", shadowOf(webView).getLastLoadedUrl());
        Object bridge = shadowOf(webView).getJavascriptInterface("JsToNative");
        for (int type : new int[]{0, 1}) {
            bridge.getClass().getMethod("adListener", String.class).invoke(bridge, "{\"type\":" + type + ",\"data\":{}}");
        }
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_success:s-video"));
    }

    @Test
    public void adsNeedAKnownScene() throws Exception {
        start(true);
        sdk.showScene(activity, "nowhere");
        pause();
        sdk.showAd(activity, "nowhere", 0, 0, 320, 50);
        assertEquals("播放失败，nowhere对应的广告不存在，请联系3K技术人员!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("ad/ad_show") || called("ad/ad_get"));
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(true);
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
    public void onlineExitIsAnsweredByTheLenovoSdkAndEndsTheGame() throws Exception {
        start(true);
        assertTrue(sdk.showExitView(activity));
        assertTrue(exits(() -> shadowOf(Looper.getMainLooper()).idle()));
        assertTrue(activity.isFinishing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
