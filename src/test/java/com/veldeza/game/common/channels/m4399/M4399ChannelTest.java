package com.veldeza.game.common.channels.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;
import cn.m4399.operate.SingleOperateCenter;

import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.LoadingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The two 4399 plug-ins driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class M4399ChannelTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        fusion.packageCfg.put("app_id", "4399-key");
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "au-app");
        fusion.addScene("s-video", "video", "1").addScene("s-inter", "inter", "2").addScene("s-banner", "banner", "4");
    }

    /**
     * The activity is null when a test fails before start, so destroy only runs when the activity
     * exists.
     */
    @After
    public void tearDown() {
        SingleOperateCenter.answerPaid(false);
        if (activity != null) {
            sdk.onDestroy(activity);
        }
    }

    /** The game's start, then initFinish; the manifest picks the plug-in, online or not. */
    private void start(boolean online) throws Exception {
        // The single-player guest id is the device id, so it has to be set before launch.
        useDeviceId();
        fusion.isOnline = online ? 1 : 0;
        // The second argument picks the online or the single-player plug-in.
        launchAndSignIn("4399", online ? 1 : 0);
    }

    @Test
    public void onlineInitSignsInWithThe4399User() throws Exception {
        start(true);
        // The user id is "4399_" plus the hex of the hashCode of the app id followed by the
        // package name. A negative hash gives eight hex digits in two's complement.
        assertEquals("4399_" + Integer.toHexString(("4399-key" + activity.getPackageName()).hashCode()), initData().getString("user_id"));
        assertEquals(initData().getString("uuid"), sdk.getUserId(activity));
    }

    @Test
    public void onlinePayIsAnsweredUnpaidAndARepeatWithin500msIsDropped() throws Exception {
        start(true);
        pause();
        // The second call comes within 500 ms of the first, so it is dropped: there is one answer
        // and one server order.
        sdk.pay(activity, order());
        sdk.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertFalse(done.getBoolean("pay_success"));
        assertEquals(Arrays.asList(done.getString("order_id")), fusion.orderIds());
    }

    @Test
    public void onlineSupplyOrderAndDeliveryNoticeAreSinglePlayerOnly() throws Exception {
        start(true);
        assertSinglePlayerJobsAreRefused("该方法仅限单机游戏使用!");
    }

    @Test
    public void onlineRoleIsReportedAndItsGiftCodeExchanged() throws Exception {
        start(true);
        pause();
        sdk.role(activity, role(0));
        // Wait for the toast before reading the role back from the server.
        await(() -> "角色登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("勇者", fusion.role(initData().getString("uuid"), "s1", "r1").getString("role_name"));
        assertGiftCodeIsExchanged();
    }

    @Test
    public void onlinePayHistoryRebateAndFaq() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order());
        assertFaqPageOpens();
    }

    @Test
    public void onlineExitQuitsTheGame() throws Exception {
        start(true);
        pause();
        assertTrue(sdk.showExitView(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineRewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        sdk.showScene(activity, "video");
        pause();
        sdk.showAd(activity, "video", 0, 0, 0, 0);
        await(() -> answers.containsKey("adAwardSuccess"));
        // The reward report comes after the award answer, so wait for it before checking the other
        // reports.
        await(() -> reported("ad_reward:s-video"));
        assertTrue(reported("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video", "ad_success:s-video", "ad_close:s-video"));
    }

    @Test
    public void onlineBannerIsShownUntilTapped() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view may already hold children, so count relative to the number before the
        // banner.
        int before = content.getChildCount();
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        await(() -> reported("ad_watch:s-banner"));
        assertEquals(before + 1, content.getChildCount());
        ((LinearLayout) content.getChildAt(before)).getChildAt(0).performClick();
        await(() -> reported("ad_close:s-banner"));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DeviceInfoUtils.getAndroidDeviceId(activity), guest);
        assertEquals(guest, initData().getString("user_id"));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void singlePlayerPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        sdk.pay(activity, order());
        await(() -> fusion.orderIds().size() == 1);
        // Run five seconds of main-looper time to show that no late answer arrives and that no
        // loading dialog is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(answers.containsKey("payComplete"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
    }

    @Test
    public void singlePlayerPaidOrderIsCheckedUntilTheServerHasIt() throws Exception {
        start(false);
        SingleOperateCenter.answerPaid(true);
        pause();
        sdk.pay(activity, order());
        // The loading dialog means the order is being checked. Marking it paid on the server only
        // now lets the check finish.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        fusion.markPaid(fusion.orderIds().get(0));
        pause();
        sdk.pay(activity, order()); // refused while the order is still being checked
        // The refused pay shows a tips dialog and creates no second order.
        assertTrue(ShadowDialog.getLatestDialog() instanceof IgnoreTipsDialog);
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
        assertEquals(1, fusion.orderIds().size());
    }

    @Test
    public void singlePlayerSupplyOrderThenDeliveryNotice() throws Exception {
        start(false);
        String orderId = assertSupplyOrderRedeemsASecretCode(order(), "S-1");
        pause();
        sdk.deliveryNotice(activity, orderId, "S-1");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void singlePlayerInterstitialIsReportedWithoutReward() throws Exception {
        start(false);
        pause();
        sdk.showAd(activity, "inter", 0, 0, 0, 0);
        await(() -> reported("ad_get:s-inter", "ad_watch:s-inter", "ad_close:s-inter"));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }
}
