package com.veldeza.game.common.channels.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.UserApi;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.channels.ysdk.dialog.AutoLoginDialog;
import com.veldeza.game.common.channels.ysdk.dialog.LoginTypeDialog;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.ui.PayValidateDialog;

import cn.draritro.tools.SPUtils;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.FusionApi;
import stubs.server.StubServer;

/** The qq (YSDK) plug-in driven through CommonSDKManager, against the fusion, YSDK and GDT stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class YsdkChannelAdapterTest extends ChannelTestSupport {

    /** the last payload the app sent per "ct/ac" */
    private final Map<String, JSONObject> sent = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start().register(FusionApi.HOST, call -> {
            // Calls without a payload are not recorded, so sent keeps the last call that carried
            // one; a route never sent gives null from sent.get.
            if (call.p != null) {
                sent.put(call.route(), call.p);
            }
            return fusion.handle(call);
        });
        fusion.payCallbackTimes = Arrays.asList(1, 1, 1, 1, 1, 1);
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "gdt-app");
        fusion.addScene("s-video", "video", "1");
        // The user/login payload carries these ids as appid: a QQ sign-in sends "qq-app", a WeChat
        // one "wx-app".
        Config.values.put("QQ_APP_ID", "qq-app");
        Config.values.put("WX_APP_ID", "wx-app");
    }

    @After
    public void tearDown() {
        // YSDKApi and UserApi keep their state across tests, and a login record left behind makes
        // the next launch take the countdown path instead of the login-type dialog.
        YSDKApi.answerPaid(false);
        UserApi.getInstance().logout();
    }

    /** The game's start ("qq"); the server's is_online picks the flow. */
    private void launch(boolean online) {
        // is_online 1 gives the online flow with the login dialogs, 0 the single-player device
        // guest.
        fusion.isOnline = online ? 1 : 0;
        launch("qq");
    }

    /** Launches and signs in: online through the login-type dialog's QQ choice, single-player as a device guest. */
    private void start(boolean online) throws Exception {
        launch(online);
        if (online) {
            // Choice 1 of the login-type dialog is QQ, so the user id starts with "qq_"; choice 0
            // gives "wx_".
            await(() -> ShadowDialog.getLatestDialog() instanceof LoginTypeDialog);
            choice(ShadowDialog.getLatestDialog(), 1).performClick();
        }
        await(() -> answers.containsKey("initFinish"));
    }

    private static View choice(Dialog dialog, int index) {
        // Assumes the dialog's content holds one row whose children are the choices, in order.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return row.getChildAt(index);
    }

    @Test
    public void firstLaunchOffersTheLoginTypesAndSignsInWithQq() throws Exception {
        start(true);
        assertTrue(initData().getString("user_id").startsWith("qq_"));
        assertEquals("qq", sent.get("user/login").getString("login_type"));
        assertEquals("qq-app", sent.get("user/login").getString("appid"));
        assertEquals(initData().getString("uuid"), sdk.getUserId(activity));
        assertFalse(sdk.showExitView(activity));
    }

    @Test
    public void laterLaunchSignsInTheLastAccountAfterTheCountdown() throws Exception {
        // A WeChat login made before launch leaves the record that the countdown signs in again,
        // with "wx-app" as appid.
        UserApi.getInstance().setListener(null);
        UserApi.getInstance().login(ePlatform.WX);
        launch(true);
        await(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        await(() -> answers.containsKey("initFinish"));
        assertEquals(UserApi.getInstance().getLoginRecord().open_id, initData().getString("user_id"));
        assertEquals("wx-app", sent.get("user/login").getString("appid"));
    }

    @Test
    public void switchingAccountOnTheCountdownOffersTheLoginTypes() throws Exception {
        UserApi.getInstance().setListener(null);
        UserApi.getInstance().login(ePlatform.QQ);
        launch(true);
        await(() -> ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        Dialog countdown = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) ((ViewGroup) countdown.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginTypeDialog);
        // Five idle seconds show that, once switched, the countdown no longer signs in: initFinish
        // waits for a choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(answers.containsKey("initFinish"));
        choice(ShadowDialog.getLatestDialog(), 0).performClick();
        await(() -> answers.containsKey("initFinish"));
        assertTrue(initData().getString("user_id").startsWith("wx_"));
    }

    @Test
    public void singlePlayerSignsInAsADeviceGuestAndPaysUnderItsUuid() throws Exception {
        start(false);
        // The guest id is stored under this key; the default "0" would fail the match.
        assertEquals(initData().getString("user_id"), SPUtils.get(activity, "yyb_single_user_id_key", "0"));
        pause();
        sdk.pay(activity, order());
        await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(initData().getString("uuid"), sent.get("pay/order").getString("uuid"));
    }

    @Test
    public void payIsAnsweredCancelled() throws Exception {
        start(true);
        pause();
        sdk.pay(activity, order());
        await(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled pay still places one order, but sends no qq_notify and gives no payComplete.
        assertEquals(1, fusion.orderIds().size());
        assertFalse(called("pay/qq_notify"));
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void onlinePaidOrderIsNotifiedAndCompletes() throws Exception {
        start(true);
        YSDKApi.answerPaid(true);
        pause();
        sdk.pay(activity, order());
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
        JSONObject notify = sent.get("pay/qq_notify");
        assertEquals(UserApi.getInstance().getLoginRecord().open_id, notify.getString("openid"));
        assertEquals("qq", notify.getString("login_type"));
    }

    @Test
    public void singlePlayerPaidOrderIsConfirmedAndCheckedWithTheServer() throws Exception {
        start(false);
        YSDKApi.answerPaid(true);
        pause();
        sdk.pay(activity, order());
        // Single-player payment waits on the validate dialog; pay_check is sent only after
        // confirm.
        await(() -> ShadowDialog.getLatestDialog() instanceof PayValidateDialog);
        assertFalse(called("pay/pay_check"));
        ShadowDialog.getLatestDialog().findViewById(id("btn_confirm")).performClick();
        assertPaidOnceTheServerSaysSo();
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start(true);
        assertPayHistoryAndRebateReachTheGame(order());
    }

    @Test
    public void supplyOrderAndDeliveryNoticeRedeemASecretCodeInSinglePlayer() throws Exception {
        start(false);
        String orderId = assertSupplyOrderRedeemsASecretCode(order(), "CODE-1");
        pause();
        sdk.deliveryNotice(activity, orderId, "CODE-1");
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeAreRefusedOnline() throws Exception {
        start(true);
        // Online, supply order and delivery notice are refused with this message.
        assertSinglePlayerJobsAreRefused("该方法仅限单机游戏使用!");
    }

    @Test
    public void shareGoesToTheChosenAppOnlyWhenItIsInstalled() throws Exception {
        start(true);
        CommonShareInfoBean share = new CommonShareInfoBean();
        share.setTitle("来玩");
        share.setContent("一起来玩");
        // Without a bitmap the share throws IllegalArgumentException.
        try {
            sdk.share(activity, share);
            fail("a share needs a picture");
        } catch (IllegalArgumentException expected) {
            // the check the code makes
        }
        share.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Channel 3 goes to qq_friend. Channel 1 sets no target while WeChat is not installed, and
        // once com.tencent.mm is installed channel 2 goes to wx_timeline. lastTarget is cleared
        // first so an earlier share can't pass for this one.
        share.setShareChannel(3);
        ShareApi.getInstance().lastTarget = null;
        sdk.share(activity, share);
        assertEquals("qq_friend", ShareApi.getInstance().lastTarget);
        share.setShareChannel(1);
        ShareApi.getInstance().lastTarget = null;
        sdk.share(activity, share);
        assertNull(ShareApi.getInstance().lastTarget);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        share.setShareChannel(2);
        sdk.share(activity, share);
        assertEquals("wx_timeline", ShareApi.getInstance().lastTarget);
    }

    @Test
    public void rewardVideoIsReportedAndRewardedOnce() throws Exception {
        start(true);
        assertRewardVideoIsReportedAndRewarded("s-video");
        pause();
        // Showing the same video again without a new request is refused with a toast.
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        assertEquals("此条广告已经展示过，请再次请求广告后进行广告展示！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start(true);
        assertFaqPageOpens();
    }

    @Test
    public void giftCodeIsExchanged() throws Exception {
        start(true);
        assertGiftCodeIsExchanged();
    }
}
