package com.cydevex.sdk.activity;

import static com.cydevex.sdk.AccountTestSupport.open;
import static com.cydevex.sdk.AccountTestSupport.resetThrottle;
import static com.cydevex.sdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.draritro.tools.SPUtils;
import cn.draritro.tools.db.DBManager;

import com.cydevex.sdk.AccountTestSupport;
import com.cydevex.sdk.core.ConsoleGameMainActivity;
import com.cydevex.sdk.fragment.GiftFragment;
import com.cydevex.sdk.fragment.MoreGameFragment;
import com.cydevex.sdk.fragment.SettingFragment;
import com.cydevex.sdk.entity.PayInfoBean;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.ui.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.veldeza.game.common.sdk.R;
import com.veldeza.game.common.sdk.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountApi;

/** The account layer's screens, each opened from where the SDK starts it and driven against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private AccountTestSupport t;
    private AccountApi api;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        t = new AccountTestSupport();
        api = t.api;
        game = t.game;
    }

    /**
     * Passes as soon as the latest toast matches, so an identical earlier toast can satisfy it
     * unless ShadowToast is reset first.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first attached fragment of that type and fails the test if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Types the phone, has the server send a code and types that code, then confirms. */
    private void verifyPhone(final PhoneNumberActivity screen, String phone) throws Exception {
        // Clears earlier toasts so the wait below can only be met by this request's "code sent"
        // toast.
        ShadowToast.reset();
        type(screen, R.id.edit_phone_number, phone);
        screen.findViewById(R.id.btn_get_verification_code).performClick();
        waitForToast("验证码已发送");
        type(screen, R.id.edit_write_verification_code, api.codeSentTo(phone));
        screen.findViewById(R.id.btn_bind_phone).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** The WebView a screen added to its frame. */
    private static WebView page(Activity activity, int frameId) {
        // The screen is expected to have put its WebView as child 0 of the frame.
        return (WebView) ((ViewGroup) activity.findViewById(frameId)).getChildAt(0);
    }

    /** The page the WebView loaded, fetched as the WebView would. */
    private static String html(WebView webView) throws Exception {
        // Robolectric's WebView does not load pages, so the test fetches the last URL itself.
        InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream();
        // "\\A" as the delimiter reads the whole stream as one token; an empty body throws instead
        // of returning "".
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return html;
    }

    /** What the page's script reports through JsToNative.payResult. */
    private static int reportedPayStatus(WebView webView) throws Exception {
        String html = html(webView);
        // Matches a single-digit status only; if the script reports none, the assertion fails and
        // shows the page.
        Matcher m = Pattern.compile("JsToNative\\.payResult\\((\\d)\\)").matcher(html);
        assertTrue(html, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void phoneLoginNeedsThePhoneAndTheCodeTheServerSent() throws Exception {
        // Entry 2 of the login dialog leads to PhoneNumberActivity.
        t.initAndTap(2);
        PhoneNumberActivity phone = open(game, PhoneNumberActivity.class);

        // With no phone typed, the request is refused on the device before any server call.
        phone.findViewById(R.id.btn_get_verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.edit_phone_number, "13800000001");
        phone.findViewById(R.id.btn_get_verification_code).performClick();
        waitForToast("验证码已发送");
        String code = api.codeSentTo("13800000001");
        assertNotNull(code);

        // Always differs from the code that was sent. If the sent code is "000000", "111111" is
        // typed instead.
        type(phone, R.id.edit_write_verification_code, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.btn_bind_phone).performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the screen open so the user can retry.
        assertFalse(phone.isFinishing());

        type(phone, R.id.edit_write_verification_code, code);
        phone.findViewById(R.id.btn_bind_phone).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.initJson != null;
            }
        });
        JSONObject user = new JSONObject(t.initJson);
        // "3" is the phone bind type, and bind_uid is the number itself.
        assertEquals("3", user.getString("bind_type"));
        assertEquals("13800000001", user.getString("bind_uid"));
        assertTrue(phone.isFinishing());
    }

    @Test
    public void receivedGiftCodeIsExchangedOnceAndHandedToTheGame() throws Exception {
        // A single gift, so an adapter count of 1 means the list has loaded.
        api.gifts.put(new JSONObject().put("id", 7).put("name", "新手礼包").put("content", "<p>金币</p>").put("get_desc", "登录领取")
                .put("price", "10元").put("start_time", "2026-01-01").put("end_time", "2027-01-01").put("left_count", 3)
                .put("total_count", 5).put("status", 1).put("get_end", "2027-01-01"));
        t.initAsVisitor();
        t.sdk().showMain(game);
        ConsoleGameMainActivity main = open(game, ConsoleGameMainActivity.class);
        final ListView gifts = (ListView) fragment(main, GiftFragment.class).getView().findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set after the server answers, so the test waits for it rather
                // than reading it right away.
                return gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1;
            }
        });
        resetThrottle();
        gifts.performItemClick(null, 0, 0);
        GiftDeatailsActivity details = open(main, GiftDeatailsActivity.class);
        assertEquals("新手礼包", ((TextView) details.findViewById(R.id.tv_gift_details_name)).getText().toString());
        resetThrottle();
        details.findViewById(R.id.btn_get_gift).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TipsDialog;
            }
        });
        Dialog received = ShadowDialog.getLatestDialog();
        String shown = ((EditText) received.findViewById(R.id.edit_dialog_tips_gift_code)).getText().toString();
        // The left button of the received dialog copies the shown code to the clipboard.
        received.findViewById(R.id.tv_dialog_tips_left).performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        String giftCode = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(shown, giftCode);
        assertFalse(giftCode.isEmpty());

        resetThrottle();
        GridView settings = (GridView) fragment(main, SettingFragment.class).getView().findViewById(R.id.gridview_setting);
        // Item 5 of the settings grid opens the gift exchange screen.
        settings.performItemClick(null, 5, 5);
        ExChangeGiftActivity exchange = open(main, ExChangeGiftActivity.class);
        exchange.findViewById(R.id.btn_confirm).performClick();
        // An empty code is refused on the device before any server call.
        assertEquals("请输入礼包码", ShadowToast.getTextOfLatestToast());
        type(exchange, R.id.edit_serect_order, "WRONG");
        exchange.findViewById(R.id.btn_confirm).performClick();
        waitForToast("礼包码无效");

        type(exchange, R.id.edit_serect_order, giftCode);
        exchange.findViewById(R.id.btn_confirm).performClick();
        waitForToast("兑换成功");
        // Only the successful exchange reaches the game; the refused "WRONG" code sends no event.
        assertEquals(1, t.events.size());
        assertTrue(t.events.get(0).startsWith("exchangeGift:"));
        // substring(13) strips the 13 characters of "exchangeGift:".
        assertEquals(giftCode, new JSONObject(t.events.get(0).substring(13)).getJSONObject("gift").getString("gift_code"));
        assertTrue(exchange.isFinishing());
    }

    @Test
    public void payCentreHandsOkBackOnlyForAnOrderThePageReportsPaid() throws Exception {
        t.initAsVisitor();
        PayInfoBean order = new PayInfoBean();
        order.setRhOrderId("RH1001");
        order.setAmount("6.00");
        order.setProductName("60钻石");
        order.setNotifyUrl("http://notify.example/");
        order.setTimestamp("1700000000");
        t.sdk().pay(game, order);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The pay screen is started for a result with request code 1008.
        assertEquals(1008, started.requestCode);
        // Started activities are only recorded, so the test builds each one from its intent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        WebView webView = page(pay, R.id.ll_pay);
        Object bridge = shadowOf(webView).getJavascriptInterface("JsToNative");

        ((PayActivity.PayBridge) bridge).payResult(reportedPayStatus(webView));
        // Runs what the bridge call left on the main looper before the screen's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The page reports a status for the unpaid order too, and the screen stays open with
        // RESULT_CANCELED.
        assertFalse("unpaid", pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        // reportedPayStatus fetches the page again, so after this the script reports the paid
        // state.
        api.markPaid("RH1001");
        ((PayActivity.PayBridge) bridge).payResult(reportedPayStatus(webView));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void wechatShareResultFromTheUserCentreReachesTheGameAndIsLogged() throws Exception {
        t.initAsVisitor();
        // what ThirdPartyShareActivity stores before it sends a share to a WeChat friend
        SPUtils.put(game, "wxentryactivity_result_type", 3);
        SPUtils.put(game, "wechat_channel_sdk_share", true);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // The share answer arrives with no login request pending; the stored type and flag route
        // it as a share.
        WXEntryActivity entry = AccountTestSupport.wechatAnswers(game, resp);

        assertTrue(entry.isFinishing());
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        // The game event comes before the entry activity returns, but the server log is sent
        // later, so the test waits for it.
        assertEquals("shareSuccess:{}", t.events.get(0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !api.logs.isEmpty();
            }
        });
        JSONObject log = api.logs.get(0);
        assertEquals("log/share", log.getString("route"));
        // type 1 and status 1 are what a successful share to a friend is logged as.
        assertEquals(1, log.getInt("type"));
        assertEquals(1, log.getInt("status"));
    }

    @Test
    public void accountManagerBindsAPhoneAndUnbindsItWithACode() throws Exception {
        t.initAsVisitor();
        t.sdk().showAccountManager(game);
        AccountManagerActivity manager = open(game, AccountManagerActivity.class);
        resetThrottle();
        manager.findViewById(R.id.btn_account_manager_bind_account).performClick();
        // Each step of the bind flow is started for a result; its result is passed back by hand
        // with receiveResult.
        ShadowActivity.IntentForResult toBind = shadowOf(manager).getNextStartedActivityForResult();
        ThirdPartyBindActivity bind = Robolectric.buildActivity(ThirdPartyBindActivity.class, toBind.intent).setup().get();
        resetThrottle();
        ((ListView) bind.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult toPhone = shadowOf(bind).getNextStartedActivityForResult();
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class, toPhone.intent).setup().get();
        verifyPhone(phone, "13900000002");
        // Only the result code is passed back to the bind screen; the data is null.
        shadowOf(bind).receiveResult(toPhone.intent, shadowOf(phone).getResultCode(), null);
        assertTrue(bind.isFinishing());
        // The manager refreshes the bound account from this result, which the label check below
        // relies on.
        shadowOf(manager).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), null);
        TextView bound = (TextView) manager.findViewById(R.id.tv_bind_user);
        assertEquals("13900000002", bound.getText().toString());
        String userId = (String) SPUtils.get(game, "user_id_key", "");
        assertEquals("3", api.user(userId).getString("bind_type"));

        // bind type "3": the unbind needs a code too
        manager.findViewById(R.id.btn_account_manager_unbinding).performClick();
        // The left button of the unbind tips goes on to the code check.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_left).performClick();
        ShadowActivity.IntentForResult toUnbind = shadowOf(manager).getNextStartedActivityForResult();
        PhoneNumberActivity unbind = Robolectric.buildActivity(PhoneNumberActivity.class, toUnbind.intent).setup().get();
        verifyPhone(unbind, "13900000002");
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        // The server clears bind_type to an empty string once the unbind code is verified.
        assertEquals("", api.user(userId).getString("bind_type"));
        shadowOf(manager).receiveResult(toUnbind.intent, Activity.RESULT_OK, null);
        // After the result, the manager shows one more tips dialog; its left button updates the
        // label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_left).performClick();
        assertEquals("未绑定", bound.getText().toString());
    }

    @Test
    public void realNameTipsOpenTheVerificationPageWhoseSuccessIsStored() throws Exception {
        // With remindStatus 2, the main screen opens with the real-name tips dialog, and its left
        // button starts RealNameActivity.
        api.remindStatus = 2;
        t.initAsVisitor();
        t.sdk().showMain(game);
        ConsoleGameMainActivity main = open(game, ConsoleGameMainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_left).performClick();
        ShadowActivity.IntentForResult toRealName = shadowOf(main).getNextStartedActivityForResult();
        // The real-name screen is started with request code 1000.
        assertEquals(1000, toRealName.requestCode);
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, toRealName.intent).setup().get();
        WebView webView = page(realName, R.id.ll_real_name);
        // the stored realname_url, signed with the user
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(AccountApi.BASE + "?page=realname&"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("&p="));

        ((RealNameActivity.RealNameBridge) shadowOf(webView).getJavascriptInterface("JsToNative")).realNameResult(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(realName.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(realName).getResultCode());
        // The bridge's code is passed on in the "code" extra; -1 would mean the extra is missing.
        assertEquals(0, shadowOf(realName).getResultIntent().getIntExtra("code", -1));
        String userId = (String) SPUtils.get(game, "user_id_key", "");
        // A successful verification is stored in the local user table as realNameStatus 1.
        assertEquals(1, DBManager.getInstance().queryByPrimaryKey(UserBean.class, "userId", userId).getRealNameStatus());
        shadowOf(main).receiveResult(toRealName.intent, Activity.RESULT_OK, shadowOf(realName).getResultIntent());
        // The main screen takes the result and stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void faqShowsTheAccountServersPageForTheUserAndRole() throws Exception {
        t.initAsVisitor();
        RoleBean role = new RoleBean();
        role.setServerName("一区");
        role.setRoleName("勇者");
        t.sdk().roleLogin(game, role);
        resetThrottle();
        t.sdk().showFAQS(game);
        FAQSActivity faq = open(game, FAQSActivity.class);
        String html = html(page(faq, R.id.ll_ad_details));
        // The page is rendered by the account server from the user id and the role reported by
        // roleLogin.
        assertTrue(html, html.contains("user " + SPUtils.get(game, "user_id_key", "") + " / role 勇者 @ 一区"));
    }

    @Test
    public void moreGamesRowOpensTheGamesPageAndLogsTheTryPlay() throws Exception {
        api.moreGames.put(new JSONObject().put("id", 9).put("title", "三国").put("image", AccountApi.BASE + "?image=g9")
                .put("url", AccountApi.BASE + "?page=g9"));
        t.initAsVisitor();
        t.sdk().showMain(game);
        ConsoleGameMainActivity main = open(game, ConsoleGameMainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Page 3 is the more-games tab; idling lets the pager build that fragment before its list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView games = (ListView) fragment(main, MoreGameFragment.class).getView().findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter() != null && games.getAdapter().getCount() == 1;
            }
        });
        // The click is on the row's logo, not the row, so the row is built from the adapter and
        // its logo clicked.
        games.getAdapter().getView(0, null, games).findViewById(R.id.iv_game_logo).performClick();
        MoreGameDetailsActivity details = open(main, MoreGameDetailsActivity.class);

        // The details screen loads the game's "url" as given, unchanged.
        assertEquals(AccountApi.BASE + "?page=g9", shadowOf(page(details, R.id.ll_more_game)).getLastLoadedUrl());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !api.logs.isEmpty();
            }
        });
        JSONObject log = api.logs.get(0);
        assertEquals("log/try_play", log.getString("route"));
        // The try-play log carries the game's id and title along with the current user.
        assertEquals(9, log.getInt("img_id"));
        assertEquals("三国", log.getString("img_title"));
        assertEquals(SPUtils.get(game, "user_id_key", ""), log.getString("user_id"));
    }

    @Test
    public void switchAccountByPhoneMovesToThePhonesUser() throws Exception {
        t.initAsVisitor();
        String visitorId = (String) SPUtils.get(game, "user_id_key", "");
        t.sdk().showAccountManager(game);
        AccountManagerActivity manager = open(game, AccountManagerActivity.class);
        resetThrottle();
        manager.findViewById(R.id.btn_account_manager_change_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_right).performClick();
        ThirdPartyChangeActivity change = open(manager, ThirdPartyChangeActivity.class);
        resetThrottle();
        ((ListView) change.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult toPhone = shadowOf(change).getNextStartedActivityForResult();
        // The phone screen is started from the change screen with request code 1000.
        assertEquals(1000, toPhone.requestCode);
        PhoneNumberActivity phone = Robolectric.buildActivity(PhoneNumberActivity.class, toPhone.intent).setup().get();
        verifyPhone(phone, "13700000003");

        String userId = (String) SPUtils.get(game, "user_id_key", "");
        assertFalse(userId.equals(visitorId));
        assertEquals("13700000003", api.user(userId).getString("bind_uid"));
        // The game gets changeAccount with the new user id before the phone screen's result is
        // passed back.
        assertEquals("changeAccount:{\"userId\":\"" + userId + "\"}", t.events.get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        shadowOf(change).receiveResult(toPhone.intent, Activity.RESULT_OK, null);
        // The change screen finishes once it receives RESULT_OK from the phone screen.
        assertTrue(change.isFinishing());
    }
}
