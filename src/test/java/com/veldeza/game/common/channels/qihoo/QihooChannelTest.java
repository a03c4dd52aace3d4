package com.veldeza.game.common.channels.qihoo;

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

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FusionApi;

/** The 360 plug-in ("360") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QihooChannelTest {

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
        fusion.adCfg.put("app_key", "torch-key");
        fusion.addScene("s-video", "video", "1").addScene("s-banner", "banner", "4");
        fusion.orderExt.put("token_id", "t1").put("order_token", "ot1").put("user_id", "q1").put("amount", "600")
                .put("product_name", "60 钻石").put("product_id", "gem6").put("app_uname", "勇者").put("app_uid", "r1")
                .put("app_order_id", "a1");
    }

    @After
    public void tearDown() {
        Matrix.answerPaid(false);
    }

    /** initApplication, setHost(0) and initSdk through CommonSDKManager, then waits for initFinish; isOnline is the server's is_online. */
    private void start(int isOnline) throws Exception {
        fusion.isOnline = isOnline;
        boot();
        await(() -> answers.containsKey("initFinish"));
    }

    /** The game's start: the manifest picks the plug-in ("360", CONSOLE_GAME_IS_ON_LINE 1). */
    private void boot() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CONSOLE_GAME_CHANNEL_NAME", "360");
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

    private boolean called(String route) {
        return fusion.calls.contains(route);
    }

    /** ChannelGuard refuses a call within 500 ms of the one before. */
    private static void pause() throws InterruptedException {
        Thread.sleep(510);
    }

    /** The function code of the last 360 screen the plug-in opened. */
    private int lastScreen() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("function_code", 0);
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

    @Test
    public void initSignsInThroughTheMatrixLogin() throws Exception {
        start(1);
        String uuid = new JSONObject(answers.get("initFinish")).getJSONObject("data").getString("uuid");
        assertEquals(257, lastScreen());
        assertEquals(uuid, sdk.getUserId(activity));
        assertEquals("2.1.4(678)", sdk.getChannelSDKVersion(activity));
        assertEquals("1.1.3", sdk.getCommonSDKVersion(activity));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        start(1);
        pause();
        sdk.pay(activity, order());
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("errorCode = -1"));
        assertEquals(1025, lastScreen());
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void paidOrderCompletes() throws Exception {
        start(1);
        Matrix.answerPaid(true);
        pause();
        CommonPayInfoBean bean = order();
        bean.setPayType(1);
        sdk.pay(activity, bean);
        await(() -> answers.containsKey("payComplete"));
        assertEquals(1036, lastScreen());
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void payIsRefusedBeforeSignIn() throws Exception {
        fusion.packageCfg = null;
        boot();
        await(() -> ShadowDialog.getLatestDialog() != null);
        pause();
        sdk.pay(activity, order());
        assertEquals("初始化失败，请重启应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(called("pay/order"));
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
    public void rolesAreReportedToTheServer() throws Exception {
        start(1);
        String uuid = sdk.getUserId(activity);
        pause();
        sdk.role(activity, role(0));
        await(() -> called("role/add"));
        pause();
        sdk.role(activity, role(1));
        await(() -> called("role/login"));
        pause();
        sdk.role(activity, role(2));
        await(() -> called("role/upgrade"));
        assertEquals("7", fusion.role(uuid, "s1", "r1").getString("role_level"));
    }

    @Test
    public void supplyOrderRedeemsASecretCodeInSinglePlayer() throws Exception {
        start(0);
        pause();
        sdk.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        fusion.addSecretCode("CODE-1", fusion.orderIds().get(0));
        pause();
        sdk.supplyOrder(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("edit_serect_order"))).setText("CODE-1");
        dialog.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), new JSONObject(answers.get("payComplete")).getString("order_id"));
    }

    @Test
    public void deliveryNoticeNeedsAnOrderIdAndSinglePlayer() throws Exception {
        start(0);
        pause();
        sdk.deliveryNotice(activity, "", "CODE-1");
        assertEquals("缺少订单号参数。", ShadowToast.getTextOfLatestToast());
        pause();
        sdk.deliveryNotice(activity, "F1", "CODE-1");
        await(() -> called("secret/secret_notify"));
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(1);
        sdk.showScene(activity, "video");
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> fusion.adReports.contains("ad_reward:s-video") && fusion.adReports.contains("ad_close:s-video"));
        assertTrue(fusion.adReports.containsAll(Arrays.asList("ad_show:s-video", "ad_get:s-video",
                "ad_watch:s-video", "ad_success:s-video")));
    }

    @Test
    public void bannerShowsClosesAndGoesWithTheGame() throws Exception {
        start(1);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> fusion.adReports.contains("ad_watch:s-banner"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        pause();
        sdk.closeAd(activity, "banner");
        assertEquals("暂不支持该功能!", ShadowToast.getTextOfLatestToast());
        banner.getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
        await(() -> fusion.adReports.contains("ad_close:s-banner"));
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> content.getChildCount() == 1 && ((ViewGroup) content.getChildAt(0)).getChildCount() == 1);
        sdk.onDestroy(activity);
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void faqOpensThe360Page() throws Exception {
        start(1);
        pause();
        sdk.showFAQS(activity);
        assertEquals(2090, lastScreen());
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(1);
        fusion.addGiftCode("GIFT-1", "100 金币");
        pause();
        sdk.role(activity, role(1));
        sdk.useGift(activity, "GIFT-1");
        await(() -> answers.containsKey("exchangeGift"));
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        start(1);
        assertTrue(exits(() -> sdk.showExitView(activity)));
        assertEquals(2050, lastScreen());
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

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
