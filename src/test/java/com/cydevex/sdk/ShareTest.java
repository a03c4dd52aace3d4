package com.cydevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.ListView;

import com.cydevex.sdk.activity.AppraisalActivity;
import com.cydevex.sdk.activity.ThirdPartyShareActivity;
import com.cydevex.sdk.core.ConsoleGameMainActivity;
import com.cydevex.sdk.entity.RoleBean;
import com.cydevex.sdk.entity.ShareInfoBean;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.veldeza.game.common.sdk.R;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share centre, rate us and the game's share call, with QQ and Weibo answering. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private AccountTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new AccountTestSupport();
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(t.game.getPackageManager()).installPackage(qq);
    }

    private static Intent qqShared() throws Exception {
        return new Intent().putExtra(Tencent.KEY_RESPONSE, new JSONObject().put("ret", 0).toString());
    }

    /** Opens the user centre and taps the settings entry at this position. */
    private ConsoleGameMainActivity tapSetting(int position) throws Exception {
        AccountTestSupport.resetThrottle();
        t.sdk().showMain(t.game);
        ConsoleGameMainActivity main = AccountTestSupport.open(t.game, ConsoleGameMainActivity.class);
        AccountTestSupport.idle();
        AccountTestSupport.resetThrottle();
        ((GridView) main.findViewById(R.id.gridview_setting)).performItemClick(null, position, 0);
        return main;
    }

    private void waitForShared() throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.event("shareSuccess") != null;
            }
        });
    }

    private JSONObject lastLog(String route) {
        JSONObject found = null;
        for (JSONObject log : t.api.logs) {
            found = route.equals(log.optString("route")) ? log : found;
        }
        return found;
    }

    @Test
    public void shareCentreSharesToQqAndLogsIt() throws Exception {
        t.initAsVisitor();
        String userId = new JSONObject(t.initJson).getString("user_id");
        ThirdPartyShareActivity share = AccountTestSupport.open(tapSetting(2), ThirdPartyShareActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.api.calls.contains("share") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ListView list = (ListView) share.findViewById(R.id.listview);
        assertEquals(4, list.getAdapter().getCount());

        AccountTestSupport.resetThrottle();
        list.performItemClick(null, 2, 0);
        Intent toQq = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals("来玩游戏", toQq.getStringExtra("title"));
        shadowOf(share).receiveResult(toQq, Activity.RESULT_OK, qqShared());
        waitForShared();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastLog("log/share") != null;
            }
        });
        JSONObject log = lastLog("log/share");
        assertEquals(userId, log.getString("user_id"));
        assertEquals(3, log.getInt("type"));
        assertEquals(1, log.getInt("status"));
    }

    @Test
    public void shareCentreSharesTheWebpageToWeiboWithTheServersPicture() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = WbShareHandler.WEIBO_PACKAGE;
        shadowOf(t.game.getPackageManager()).installPackage(weibo);
        t.initAsVisitor();
        ThirdPartyShareActivity share = AccountTestSupport.open(tapSetting(2), ThirdPartyShareActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.api.calls.contains("share") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AccountTestSupport.resetThrottle();
        ((ListView) share.findViewById(R.id.listview)).performItemClick(null, 3, 0);

        Intent toWeibo = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals("来玩游戏", toWeibo.getStringExtra("title"));
        assertTrue(toWeibo.getByteArrayExtra("thumb").length > 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharePictureThatCannotBeDownloadedStillEndsTheLoading() throws Exception {
        t.api.share.put("image", stubs.server.AccountApi.BASE + "?gone=share.png");
        t.initAsVisitor();
        AccountTestSupport.open(tapSetting(2), ThirdPartyShareActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.api.calls.contains("share") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void anEmptyShareListClosesTheShareCentre() throws Exception {
        t.api.shareCfg = new JSONArray();
        t.initAsVisitor();
        ThirdPartyShareActivity share = AccountTestSupport.open(tapSetting(2), ThirdPartyShareActivity.class);

        assertEquals("请查看后台是否配置分享选项.", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateUsShowsTheEvaluatePageAndLogsTheUser() throws Exception {
        t.initAsVisitor();
        String userId = new JSONObject(t.initJson).getString("user_id");
        AppraisalActivity rate = AccountTestSupport.open(tapSetting(1), AppraisalActivity.class);
        assertEquals(stubs.server.AccountApi.BASE + "?page=evaluate", rate.getIntent().getStringExtra("url"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastLog("log/evaluate") != null;
            }
        });
        assertEquals(userId, lastLog("log/evaluate").getString("user_id"));
    }

    @Test
    public void gameShareToQqReportsTheStoredRole() throws Exception {
        t.initAsVisitor();
        RoleBean role = new RoleBean();
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r9");
        role.setRoleName("勇士");
        role.setRoleLevel("12");
        t.sdk().roleLogin(t.game, role);

        ShareInfoBean info = new ShareInfoBean();
        info.setShareChannel(3);
        info.setShareType(3);
        info.setTitle("标题");
        info.setContent("内容");
        info.setUrl("http://example.invalid/page");
        info.setLocalImgUrl("/sdcard/share.png");
        AccountTestSupport.resetThrottle();
        t.sdk().share(t.game, info);
        Intent toQq = shadowOf(t.game).getNextStartedActivityForResult().intent;
        assertEquals("标题", toQq.getStringExtra("title"));
        t.sdk().onActivityResult(t.game, 10103, Activity.RESULT_OK, qqShared());

        assertEquals("QQ分享成功", ShadowToast.getTextOfLatestToast());
        JSONObject r = new JSONObject(t.event("shareSuccess")).getJSONObject("role");
        assertEquals("勇士", r.getString("roleName"));
        assertEquals("一区", r.getString("serverName"));
        assertFalse(t.api.calls.contains("log/share"));
    }
}
