package com.cydevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.activity.AccountManagerActivity;
import com.cydevex.sdk.activity.ThirdPartyChangeActivity;
import com.cydevex.sdk.ui.TipsDialog;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.veldeza.game.common.sdk.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** QQ login, the account manager's unbind and switching account through QQ. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private AccountTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new AccountTestSupport();
        // Registers a QQ package with the shadow package manager so the SDK sees QQ as installed.
        // The login intent checked below must target this package.
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(t.game.getPackageManager()).installPackage(qq);
    }

    /** QQ's answer to a login, as the host activity receives it. */
    private static Intent qqAnswer(String openId) throws Exception {
        // QQ's answer travels as one JSON string in the KEY_RESPONSE extra. The open id reappears
        // as bind_uid, and the token is built from it so each open id gets its own token.
        return new Intent().putExtra(Tencent.KEY_RESPONSE, new JSONObject().put("access_token", "token-" + openId)
                .put("expires_in", "7776000").put("openid", openId).toString());
    }

    private AccountManagerActivity openManager() throws Exception {
        // RequestThrottle's lastCallTime is static, so it is cleared to keep this request from
        // being held back by the one just before it.
        AccountTestSupport.resetThrottle();
        t.sdk().showAccountManager(t.game);
        return AccountTestSupport.open(t.game, AccountManagerActivity.class);
    }

    private static void waitForTips(final String content) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog is checked. An earlier TipsDialog with the same text
                // stops counting once another dialog is shown over it.
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof TipsDialog && d.isShowing() && content.equals(
                        ((TextView) d.findViewById(R.id.tv_dialog_tips_content)).getText().toString());
            }
        });
    }

    @Test
    public void qqLoginBindsAndUnbindClearsTheBinding() throws Exception {
        // The nickname set for this open id is what must arrive as bind_user after the QQ login.
        UserInfo.setProfile("qq-open-1", "小明");
        t.initAndTap(1);
        Intent toQq = shadowOf(t.game).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.QQ_PACKAGE, toQq.getPackage());
        // The result reaches the SDK the way a host game forwards it, through onActivityResult on
        // the game activity.
        t.sdk().onActivityResult(t.game, 11101, Activity.RESULT_OK, qqAnswer("qq-open-1"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.initJson != null;
            }
        });
        JSONObject user = new JSONObject(t.initJson);
        assertEquals("1", user.getString("bind_type"));
        assertEquals("qq-open-1", user.getString("bind_uid"));
        assertEquals("小明", user.getString("bind_user"));

        AccountManagerActivity manager = openManager();
        TextView bound = (TextView) manager.findViewById(R.id.tv_bind_user);
        assertEquals("小明", bound.getText().toString());
        View bind = manager.findViewById(R.id.btn_account_manager_bind_account);
        View unbind = manager.findViewById(R.id.btn_account_manager_unbinding);
        assertEquals(View.GONE, bind.getVisibility());
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        // The left button of the confirmation dialog confirms the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_left).performClick();
        waitForTips("解除绑定成功");
        assertEquals("", t.api.user(user.getString("user_id")).getString("bind_uid"));
        // The success tips are dismissed first. The bound-user text and the button visibility are
        // checked only after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_left).performClick();
        assertEquals("未绑定", bound.getText().toString());
        assertEquals(View.VISIBLE, bind.getVisibility());
        assertEquals(View.GONE, unbind.getVisibility());
    }

    @Test
    public void unbindOfAnUnboundAccountIsRefused() throws Exception {
        t.initAsVisitor();
        AccountManagerActivity manager = openManager();
        manager.findViewById(R.id.btn_account_manager_unbinding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_left).performClick();

        assertEquals("账号没有进行绑定，无法进行解绑。", ShadowToast.getTextOfLatestToast());
        assertTrue(!t.api.calls.contains("user/unbind"));
    }

    @Test
    public void switchAccountThroughQqMovesToTheQqUser() throws Exception {
        UserInfo.setProfile("qq-open-2", "小红");
        t.initAsVisitor();
        String visitorId = new JSONObject(t.initJson).getString("user_id");
        AccountManagerActivity manager = openManager();

        // openManager's own request was just made, so the throttle is cleared again before the
        // switch request.
        AccountTestSupport.resetThrottle();
        manager.findViewById(R.id.btn_account_manager_change_account).performClick();
        // an unbound visitor is warned first; "继续" goes on
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips_right).performClick();
        ThirdPartyChangeActivity change = AccountTestSupport.open(manager, ThirdPartyChangeActivity.class);
        ListView list = (ListView) change.findViewById(R.id.listview);
        // The switch list offers three login channels.
        assertEquals(3, list.getAdapter().getCount());

        AccountTestSupport.resetThrottle();
        // Position 0 is the QQ entry: tapping it starts the QQ login below.
        list.performItemClick(null, 0, 0);
        Intent toQq = shadowOf(change).getNextStartedActivityForResult().intent;
        // Here QQ's answer goes straight to the change activity rather than through the game.
        shadowOf(change).receiveResult(toQq, Activity.RESULT_OK, qqAnswer("qq-open-2"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.event("changeAccount") != null;
            }
        });

        String newId = new JSONObject(t.event("changeAccount")).getString("userId");
        // Switching moves to a different user id instead of binding QQ to the visitor.
        assertTrue(!newId.equals(visitorId));
        assertEquals("qq-open-2", t.api.user(newId).getString("bind_uid"));
        // The new id replaces the stored one under user_id_key, the key init reads on the next
        // start.
        assertEquals(newId, SPUtils.get(change, "user_id_key", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(change.isFinishing());
    }
}
