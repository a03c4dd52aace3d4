package com.veldeza.game.common.channels.baidu;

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
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.gamesdk.BDGameSDK;
import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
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
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The online Baidu plug-in ("baidu", CONSOLE_GAME_IS_ON_LINE 1) driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduChannelSdkTest {

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final CommonSDKApiCallBack callback = (CommonSDKApiCallBack) Proxy.newProxyInstance(
            CommonSDKApiCallBack.class.getClassLoader(), new Class<?>[]{CommonSDKApiCallBack.class},
            (proxy, method, args) -> {
                answers.put(method.getName(), String.valueOf(args[0]));
                return null;
            });
    private FusionApi fusion;
    private Activity activity;
    private final CommonSDKManager sdk = CommonSDKManager.newInstance();

    @Before
    public void setUp() throws Exception {
        fusion = FusionApi.start();
        fusion.adStatus = 1;
        fusion.packageCfg.put("app_key", "bd-key").put("app_id", 1234);
        fusion.addScene("101", "video", "1").addScene("102", "banner", "4");
    }

    @After
    public void tearDown() {
        BDGameSDK.answerPaid(false);
    }

    /** initApplication, setHost(0) and initSdk through CommonSDKManager, then waits for initFinish; isOnline is the server's is_online. */
    private void start(int isOnline) throws Exception {
        fusion.isOnline = isOnline;
        boot();
        await(() -> answers.containsKey("initFinish"));
    }

    /** The game's start: the manifest picks the plug-in ("baidu", CONSOLE_GAME_IS_ON_LINE 1). */
    private void boot() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "baidu");
        meta.putInt("CONSOLE_GAME_IS_ON_LINE", 1);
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

    @Test
    public void initSignsInThroughTheBaiduSdk() throws Exception {
        start(1);
        JSONObject data = new JSONObject(answers.get("initFinish")).getJSONObject("data");
        assertEquals(BDGameSDK.getLoginUid(), data.getString("user_id"));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        assertEquals("1.1.3", sdk.getCommonSDKVersion(activity));
    }

    @Test
    public void initWithoutAnAppKeyOffersARetry() throws Exception {
        fusion.packageCfg.remove("app_key");
        boot();
        await(() -> ShadowDialog.getLatestDialog() instanceof RetryTipsDialog);
        assertFalse(answers.containsKey("initFinish"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(1);
        pause();
        sdk.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(1);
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
    public void supplyOrderIsForSinglePlayerGamesOnly() throws Exception {
        start(1);
        pause();
        sdk.supplyOrder(activity);
        assertEquals("该方法仅限单机游戏使用!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplyOrderRedeemsASecretCodeAndDeliveryIsNoticed() throws Exception {
        start(0);
        pause();
        sdk.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        String orderId = fusion.orderIds().get(0);
        fusion.addSecretCode("CODE-1", orderId);
        fusion.addSecretCode("CODE-2", orderId);
        pause();
        sdk.supplyOrder(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText("CODE-1");
        dialog.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(orderId, new JSONObject(answers.get("payComplete")).getString("order_id"));
        pause();
        sdk.deliveryNotice(activity, "", "CODE-2");
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        pause();
        sdk.deliveryNotice(activity, orderId, "CODE-2");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(1);
        sdk.showScene(activity, "video");
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> fusion.adReports.contains("ad_reward:101") && fusion.adReports.contains("ad_close:101"));
        assertTrue(fusion.adReports.containsAll(Arrays.asList("ad_show:101", "ad_get:101", "ad_watch:101", "ad_success:101")));
    }

    @Test
    public void bannerShowsAndThePlayerClosesIt() throws Exception {
        start(1);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> fusion.adReports.contains("ad_watch:102"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ((ViewGroup) frame.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
        await(() -> fusion.adReports.contains("ad_close:102"));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void faqOpensTheFaqPageForTheReportedRole() throws Exception {
        start(1);
        CommonRoleBean role = new CommonRoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        sdk.role(activity, role);
        pause();
        sdk.showFAQS(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
        try (Scanner page = new Scanner(new URL(intent.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("勇者 @ 一区"));
        }
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(1);
        fusion.addGiftCode("GIFT-1", "100 金币");
        sdk.useGift(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(1);
        pause();
        assertTrue(sdk.showExitView(activity));
        assertTrue(activity.isFinishing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
