package com.veldeza.game.common.channels.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.device.DeviceInfoUtils;

import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.hy.dj.HyDJ;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Xiaomi plug-in ("mi") driven through CommonSDKManager, against the fusion stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelSdkTest extends ChannelTestSupport {

    @Before
    public void setUp() throws Exception {
        // The online account uses the server's app id and key; the single-player ids come from the
        // manifest in start.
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

    /** The game's start; online is the server's is_online. */
    private void start(boolean online) throws Exception {
        fusion.isOnline = online ? 1 : 0;
        // The answers are cleared because a test may start twice. Otherwise a stale initFinish
        // would end the wait early.
        answers.clear();
        useDeviceId();
        meta().putString("XIAO_MI_SINGLE_APP_ID", "mi_2882303761");
        meta().putString("XIAO_MI_SINGLE_APP_KEY", "mi_5671760");
        launchAndSignIn("mi");
    }

    private static CommonPayInfoBean order(int payType) {
        CommonPayInfoBean bean = order();
        bean.setPayType(payType);
        return bean;
    }

    @Test
    public void onlineInitSignsInWithTheMiAccount() throws Exception {
        start(true);
        assertEquals(initData().getString("uuid"), sdk.getUserId(activity));
        // The expected user id is the absolute hash of "mi-app/" followed by the package name.
        assertEquals(String.valueOf(Math.abs(("mi-app/" + activity.getPackageName()).hashCode())), initData().getString("user_id"));
        // The online and single-player flows report different channel SDK versions.
        assertEquals("v3.0.0_20190311B", sdk.getChannelSDKVersion(activity));
        assertEquals("1.1.3", sdk.getCommonSDKVersion(activity));
    }

    @Test
    public void singlePlayerInitSignsInAsTheDeviceGuest() throws Exception {
        start(false);
        String guest = (String) SPUtils.get(activity, "oppo_single_user_id_key", "0");
        assertEquals(DeviceInfoUtils.getAndroidDeviceId(activity), guest);
        assertEquals(guest, initData().getString("user_id"));
        assertEquals("v3.1.0", sdk.getChannelSDKVersion(activity));
        // In single-player the plug-in does not handle exit, so false is returned.
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void onlinePayIsAnsweredUnpaid() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order(1));
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fusion.orderIds().size());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePaidOrderCompletes() throws Exception {
        start(true);
        MiCommplatform.answerPaid(true);
        pause();
        sdk.pay(activity, order(1));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
    }

    @Test
    public void singlePlayerWeChatPayIsAnsweredUnpaid() throws Exception {
        start(false);
        pause();
        sdk.pay(activity, order(1));
        // This is the toast for pay type 1 in single-player when nothing is paid.
        await(() -> "cancelled:-18004".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPaidAlipayOrderCompletes() throws Exception {
        start(false);
        // HyDJ answers for the single-player cashier, while MiCommplatform answers for the online
        // one.
        HyDJ.answerPaid(true);
        pause();
        sdk.pay(activity, order(2));
        await(() -> answers.containsKey("payComplete"));
        JSONObject done = new JSONObject(answers.get("payComplete"));
        assertEquals(fusion.orderIds().get(0), done.getString("order_id"));
        // Alipay orders get "ali_" in front: an order "X" becomes "ali_X".
        assertEquals("ali_" + fusion.orderIds().get(0), done.getString("cp_order_id"));
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order(1));
    }

    @Test
    public void giftCodeIsExchangedForTheSubmittedRole() throws Exception {
        start(true);
        // A role is submitted before the gift code, and the code goes to that role.
        sdk.role(activity, role(0));
        assertGiftCodeIsExchanged();
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(true);
        assertFaqPageOpens();
    }

    @Test
    public void rewardVideoIsReportedAndRewarded() throws Exception {
        start(true);
        assertRewardVideoIsReportedAndRewarded("s-video");
    }

    @Test
    public void interstitialIsReportedWithoutReward() throws Exception {
        start(true);
        pause();
        sdk.showAd(activity, "inter", 0, 0, 0, 0);
        await(() -> reported("ad_get:s-inter", "ad_watch:s-inter", "ad_close:s-inter"));
        assertFalse(answers.containsKey("adAwardSuccess"));
    }

    @Test
    public void bannerIsShownThenReleasedByCloseAd() throws Exception {
        start(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        // Both the watch and the close report arrive while the banner view stays in place.
        await(() -> reported("ad_watch:s-banner", "ad_close:s-banner"));
        assertEquals(1, content.getChildCount());
        // closeAd releases the ad but leaves its layout in the content root.
        sdk.closeAd(activity, "banner");
        pause();
        // the released manager is replaced, so the next banner gets a layout of its own
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void adsNeedAKnownSceneAndTheAdSwitch() throws Exception {
        // With the ad switch off, showAd only shows the init-failure toast.
        fusion.adStatus = 0;
        start(true);
        pause();
        sdk.showAd(activity, "video", 0, 0, 0, 0);
        assertEquals("初始化失败，无法播放广告，请联系技术人员!", ShadowToast.getTextOfLatestToast());
        fusion.adStatus = 1;
        // Restarting with the switch on: an unknown type is refused by name. Neither refusal sends
        // any ad report.
        start(true);
        pause();
        sdk.showAd(activity, "nope", 0, 0, 0, 0);
        assertEquals("播放失败，nope对应的广告不存在，请联系Acme技术人员!", ShadowToast.getTextOfLatestToast());
        assertTrue(fusion.adReports.isEmpty());
    }

    @Test
    public void onlineExitEndsTheGame() throws Exception {
        start(true);
        assertTrue(exits(() -> sdk.showExitView(activity)));
        // The activity is already finishing as soon as the exit has run.
        assertTrue(activity.isFinishing());
    }
}
