package com.veldeza.game.common.channels.kkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.activity.AccountManagerActivity;
import com.cydevex.sdk.activity.ExChangeGiftActivity;
import com.cydevex.sdk.activity.PayActivity;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.core.ConsoleGameMainActivity;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.request.GiftReceiveRequest;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.veldeza.game.common.channels.ChannelTestSupport;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.ui.AdDialog;
import com.veldeza.game.common.sdk.ui.IgnoreTipsDialog;
import com.veldeza.game.common.sdk.ui.NoticeDialog;
import com.veldeza.game.common.sdk.ui.UpdateDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.AccountApi;
import stubs.server.StubServer;

/** The 3k plug-in (3k, taptap and unknown channel names) driven through CommonSDKManager, against the fusion and account stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CommonSDKApiImpl3KTest extends ChannelTestSupport {

    /**
     * The account server that handles 3k login, registered alongside fusion.
     */
    private AccountApi account;

    @Before
    public void setUp() throws Exception {
        fusion.adStatus = 1;
        fusion.adCfg.put("app_id", "ad-app");
        fusion.payCallbackTimes = Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1);
        fusion.addScene("s-video", "video", "1").addScene("s-banner", "banner", "4");
        account = new AccountApi();
        account.isOnline = 0;
        // Registered under AccountApi.HOST so the plug-in's account requests reach it.
        StubServer.start().register(AccountApi.HOST, account);
        setWifi(true);
    }

    /** The game's start as "3k", then initFinish. */
    private void start() throws Exception {
        launchAndSignIn("3k");
    }

    /** ChannelGuard refuses a call within 500 ms of the one before, the account layer within 1 s. */
    @Override
    protected void pause() throws InterruptedException {
        // 1010 ms is just over the account layer's 1 s limit and so also clears the 500 ms guard.
        Thread.sleep(1010);
    }

    private String startedActivity() {
        // Consumes the intent. Gives null when nothing was started, else the started class name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startUpLogsInAndHandsTheBindFieldsToTheGame() throws Exception {
        // An update is offered, and the notice waits behind it until the update dialog is put off.
        fusion.setUpdate(0, new byte[]{1, 2, 3}, null);
        fusion.setNotice("公告", "<p>开服</p>");
        start();
        JSONObject data = initData();
        // The game gets the bind fields even when they are empty, and the user_id must exist on
        // the account server.
        assertTrue(data.has("bind_type") && data.has("bind_uid") && data.has("bind_user"));
        assertNotNull(account.user(data.getString("user_id")));
        assertEquals(data.getString("uuid"), sdk.getUserId(activity));
        assertTrue(called("init") && called("user/login"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        update.findViewById(id("btn_later")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
    }

    @Test
    public void missingManifestIdsStopInit() throws Exception {
        // A game id of 0 counts as missing, so init stops with a toast before any server call.
        meta().putInt("CONSOLE_GAME_COMMON_GAME_ID", 0);
        meta().putString("CONSOLE_GAME_CHANNEL_NAME", "3k");
        sdk.initApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initSdk(activity, new CommonInitBean(), callback);
        assertEquals("初始化失败,清单文件缺少参数。", ShadowToast.getTextOfLatestToast());
        assertFalse(called("init"));
    }

    @Test
    public void callsBeforeInitAreRefused() throws Exception {
        meta().putString("CONSOLE_GAME_CHANNEL_NAME", "3k");
        sdk.initApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // pay before initSdk is refused with the restart toast.
        pause();
        sdk.pay(activity, order("6"));
        assertEquals("初始化失败，请重启应用!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondCallWithin500msIsDropped() throws Exception {
        start();
        pause();
        sdk.payHistory(activity, order("6"));
        // Called with no pause after payHistory, so the guard drops it.
        sdk.rebate(activity, new CommonRebateBean());
        await(() -> answers.containsKey("payHistory"));
        // Idles two seconds so a delayed rebate would have shown; it must never reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(called("pay/rebate"));
    }

    @Test
    public void userCentreAndAccountManagerOpen() throws Exception {
        start();
        pause();
        sdk.showMain(activity);
        assertEquals(ConsoleGameMainActivity.class.getName(), startedActivity());
        pause();
        sdk.showAccountManager(activity);
        assertEquals(AccountManagerActivity.class.getName(), startedActivity());
    }

    @Test
    public void payOpensThePayCentreUnpaid() throws Exception {
        start();
        pause();
        sdk.pay(activity, order("6"));
        await(() -> fusion.orderIds().size() == 1);
        // peek leaves the intent in place for startedActivity to read and consume.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(PayActivity.class.getName(), startedActivity());
        assertFalse(answers.containsKey("payComplete"));
    }

    @Test
    public void singlePlayerPayIsPolledUntilMarkedPaid() throws Exception {
        fusion.isOnline = 0;
        start();
        pause();
        sdk.pay(activity, order("6"));
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // A RESULT_OK return from the pay centre brings the validate dialog; confirming starts the
        // pay_check polling.
        sdk.onActivityResult(activity, 1008, Activity.RESULT_OK, null);
        ShadowDialog.getLatestDialog().findViewById(id("btn_confirm")).performClick();
        await(() -> called("pay/pay_check"));
        assertFalse(answers.containsKey("payComplete"));
        // a second order while the check is pending is refused
        pause();
        sdk.pay(activity, order("6"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof IgnoreTipsDialog);
        // Polling completes the order only after the server marks it paid.
        fusion.markPaid(fusion.orderIds().get(0));
        await(() -> answers.containsKey("payComplete"));
        assertEquals(fusion.orderIds().get(0), paidOrderId());
        // The refused second pay created no order.
        assertEquals(1, fusion.orderIds().size());
    }

    @Test
    public void payHistoryAndRebateReachTheGame() throws Exception {
        start();
        assertPayHistoryAndRebateReachTheGame(order("6"));
    }

    @Test
    public void supplyOrderAndDeliveryNoticeInSinglePlayer() throws Exception {
        fusion.isOnline = 0;
        start();
        String orderId = assertSupplyOrderRedeemsASecretCode(order("6"), "CODE-1");
        pause();
        sdk.deliveryNotice(activity, orderId, "CODE-1");
        // A secret code on a redeemed order is accepted as the delivery notice.
        await(() -> "服务器已接收到CP发货通知!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rolesOfEachTypeAreReported() throws Exception {
        start();
        String uuid = sdk.getUserId(activity);
        pause();
        sdk.role(activity, role(0));
        await(() -> fusion.role(uuid, "s1", "r1") != null);
        pause();
        sdk.role(activity, role(1));
        await(() -> called("role/login"));
        pause();
        CommonRoleBean upgrade = role(2);
        // The raised level must reach fusion's record, and the role is also cached locally under
        // "role_bean_key".
        upgrade.setRoleLevel("8");
        sdk.role(activity, upgrade);
        await(() -> called("role/upgrade") && "8".equals(fusion.role(uuid, "s1", "r1").optString("role_level")));
        await(() -> SPUtils.getBean(activity, "role_bean_key") != null);
        pause();
        sdk.role(activity, role(3));
        // Type 3 is refused with a toast and no request.
        assertEquals("角色退出功能暂未开放!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownAdIsReportedAndRewarded() throws Exception {
        start();
        // showScene reports ad_show ahead of the ad itself. Page event 4 later closes the dialog.
        sdk.showScene(activity, "video");
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = adPage(dialog);
        pageEvent(webView, 0);
        pageEvent(webView, 1);
        await(() -> answers.containsKey("adAwardSuccess"));
        pageEvent(webView, 4);
        await(() -> reported("ad_show:s-video", "ad_get:s-video", "ad_watch:s-video", "ad_success:s-video",
                "ad_reward:s-video", "ad_close:s-video"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ownBannerShowsAndCloses() throws Exception {
        start();
        pause();
        sdk.showAd(activity, "banner", 10, 20, 320, 50);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner adds exactly one view to the content, and closeAd removes it.
        assertEquals(1, content.getChildCount());
        sdk.closeAd(activity, "banner");
        assertEquals(0, content.getChildCount());
        await(() -> reported("ad_close:s-banner"));
    }

    @Test
    public void yomobAdIsReportedAndRewarded() throws Exception {
        fusion.adConfigId = 1;
        start();
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_get:s-video", "ad_watch:s-video", "ad_close:s-video", "ad_success:s-video", "ad_reward:s-video"));
    }

    @Test
    public void pangleRewardVideoRewardsTheGame() throws Exception {
        fusion.adConfigId = 2;
        start();
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        await(() -> answers.containsKey("adAwardSuccess"));
        await(() -> reported("ad_watch:s-video", "ad_success:s-video", "ad_reward:s-video", "ad_close:s-video"));
    }

    @Test
    public void unknownSceneIsRefused() throws Exception {
        start();
        pause();
        sdk.showAd(activity, "nope", 0, 0, 320, 50);
        // An unknown scene is refused with a toast naming it, and showScene on it reports nothing.
        assertEquals("播放失败，nope对应的广告不存在，请联系Acme技术人员!", ShadowToast.getTextOfLatestToast());
        sdk.showScene(activity, "nope");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(called("ad/ad_show"));
    }

    @Test
    public void weiboShareResultReachesTheGameThroughTheNewIntent() throws Exception {
        // Installing a package by the share handler's name lets the share go out through that
        // handler.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = WbShareHandler.WEIBO_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        start();
        pause();
        CommonShareInfoBean share = new CommonShareInfoBean();
        // These values send the share through that handler, as the asserted action shows.
        share.setShareChannel(4);
        share.setShareType(1);
        share.setContent("一起来玩");
        sdk.share(activity, share);
        assertEquals(WbShareHandler.ACTION_SHARE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The share result returns only through onNewIntent, which must hand it to the game.
        sdk.onNewIntent(activity, new Intent().putExtra(WbShareHandler.KEY_RESULT, WbShareHandler.RESULT_SUCCESS));
        assertTrue(answers.containsKey("shareSuccess"));
    }

    @Test
    public void userCentreEventsReachTheGameAndTapTapOpensTheForum() throws Exception {
        // The forum link opened for taptap must carry this id.
        fusion.packageCfg.put("taptap_app_id", "tap-1");
        launchAndSignIn("taptap");
        // An account switch from the user centre reaches the game as changeAccount.
        ConsoleGameSubject.newInstance().changeAccount(new JSONObject().put("userId", "u-2").toString());
        await(() -> answers.containsKey("changeAccount"));
        JSONObject switched = new JSONObject(answers.get("changeAccount")).getJSONObject("data");
        assertEquals("u-2", switched.getString("user_id"));
        // the new account's uuid is kept: getUserId and the next requests carry it
        assertEquals(switched.getString("uuid"), sdk.getUserId(activity));
        ConsoleGameSubject.newInstance().startGame(null);
        assertTrue(answers.containsKey("startGame"));
        ConsoleGameSubject.newInstance().enterTapTap(null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("tap-1"));
    }

    @Test
    public void faqOpensTheFaqPage() throws Exception {
        start();
        assertFaqPageOpens();
    }

    @Test
    public void giftCodeFromTheUserCentreIsExchanged() throws Exception {
        // A gift with one left, fetched as a code and then typed into the exchange page.
        account.gifts.put(new JSONObject().put("id", 7).put("content", "100 金币").put("left_count", 1));
        start();
        GiftReceiveRequest receive = new GiftReceiveRequest();
        // The user id saved locally at login under "user_id_key".
        receive.setUserId((String) SPUtils.get(activity, "user_id_key", ""));
        receive.setGiftId(7);
        String[] code = new String[1];
        receive.requestWithData(activity, new PairResultCallback() {
            @Override
            public void onSuccess(String c, String data) {
                code[0] = data;
            }

            @Override
            public void onError(String c, String data) {
            }
        });
        await(() -> code[0] != null);
        Activity exchange = Robolectric.buildActivity(ExChangeGiftActivity.class).setup().get();
        ((EditText) exchange.findViewById(id("edit_serect_order"))).setText(new JSONObject(code[0]).getString("gift_code"));
        exchange.findViewById(id("btn_confirm")).performClick();
        await(() -> answers.containsKey("exchangeGift"));
        // exchangeGift carries the gift's content from the account server.
        assertEquals("100 金币", new JSONObject(answers.get("exchangeGift")).getString("content"));
    }

    @Test
    public void hostDestroyClosesTheOwnAd() throws Exception {
        start();
        pause();
        sdk.showAd(activity, "video", 0, 0, 320, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pause, resume and restart keep the own ad open; only onDestroy closes it and reports
        // ad_close.
        sdk.onPause(activity);
        sdk.onResume(activity);
        sdk.onReStart(activity);
        assertTrue(dialog.isShowing());
        sdk.onDestroy(activity);
        assertFalse(dialog.isShowing());
        await(() -> reported("ad_close:s-video"));
    }
}
