package com.cydevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.ListView;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.activity.AccountManagerActivity;
import com.cydevex.sdk.activity.ThirdPartyChangeActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veldeza.game.common.sdk.R;
import com.veldeza.game.common.sdk.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.WechatApi;

/** WeChat login from the login dialog and switching to a WeChat account, with WeChat's API stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    /**
     * The SDK sends WeChat requests to this package, and answer() checks that the next started
     * intent goes to it.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private AccountTestSupport t;
    private WechatApi wechat;

    @Before
    public void setUp() throws Exception {
        t = new AccountTestSupport();
        wechat = WechatApi.start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT_PACKAGE;
        // signed, but not by WeChat: the SDK's signature check (createWXAPI(activity, null)) refuses it; with no
        // signature at all it would throw
        weChat.signatures = new Signature[] {new Signature("0123")};
        shadowOf(t.game.getPackageManager()).installPackage(weChat);
    }

    /** The WeChat app's part: it sent the auth request, and hands WXEntryActivity the user's confirmation with this code. */
    private WXEntryActivity answer(Activity from, String code) {
        // Takes the auth request off the started-activity queue, so each answer consumes exactly
        // one request.
        Intent toWechat = shadowOf(from).getNextStartedActivity();
        assertEquals(WECHAT_PACKAGE, toWechat.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "sdk_wechat";
        // WXEntryActivity gets this response as if the WeChat app had returned it after the user
        // confirmed.
        return AccountTestSupport.wechatAnswers(from, resp);
    }

    @Test
    public void wechatLoginBindsTheWechatUser() throws Exception {
        t.initAndTap(0);
        answer(t.game, wechat.code("小明"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.initJson != null;
            }
        });
        JSONObject user = new JSONObject(t.initJson);
        // "2" is the WeChat bind type; phone bindings are "3".
        assertEquals("2", user.getString("bind_type"));
        assertEquals(WechatApi.unionid("小明"), user.getString("bind_uid"));
        assertEquals("小明", user.getString("bind_user"));
    }

    @Test
    public void aWrongSecretEndsInLoginFailed() throws Exception {
        t.initAndTap(0);
        // Stored after the dialog is up but before the answer, so only the code exchange uses the
        // wrong secret.
        SPUtils.put(t.game, "wechat_app_secret_key", "not-the-secret");
        final WXEntryActivity entry = answer(t.game, wechat.code("小明"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The entry activity finishes whether the login succeeds or fails; the toast and
                // the missing init answer tell them apart.
                return entry.isFinishing();
            }
        });
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(t.initJson);
    }

    @Test
    public void switchToAWechatAccountMovesToTheWechatUser() throws Exception {
        t.initAsVisitor();
        String visitorId = new JSONObject(t.initJson).getString("user_id");
        // Cleared before each tap so that taps made in quick succession are not dropped.
        AccountTestSupport.resetThrottle();
        t.sdk().showAccountManager(t.game);
        AccountManagerActivity manager = AccountTestSupport.open(t.game, AccountManagerActivity.class);
        AccountTestSupport.resetThrottle();
        manager.findViewById(R.id.btn_account_manager_change_account).performClick();
        // The right button of the switch-account tips goes on to ThirdPartyChangeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_right).performClick();
        final ThirdPartyChangeActivity change = AccountTestSupport.open(manager, ThirdPartyChangeActivity.class);
        AccountTestSupport.resetThrottle();
        ((ListView) change.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // Row 1 of the change list is WeChat; the request starts from the change screen, so that
        // screen gets the answer.
        answer(change, wechat.code("小红"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.event("changeAccount") != null;
            }
        });

        String newId = new JSONObject(t.event("changeAccount")).getString("userId");
        // The switch moves to a new user and does not rebind the visitor.
        assertFalse(newId.equals(visitorId));
        assertEquals("2", t.api.user(newId).getString("bind_type"));
        assertEquals(WechatApi.unionid("小红"), t.api.user(newId).getString("bind_uid"));
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
    }
}
