package com.veldeza.game.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veldeza.game.common.sdk.entity.CommonUpdateBean;
import com.veldeza.game.common.sdk.ui.SupplyOrderDialog;
import com.veldeza.game.common.sdk.ui.UpdateDialog;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.server.FusionApi;

/** The dialogs' own checks: the secret code of SupplyOrderDialog, the MD5 and the failure of UpdateDialog's download. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(ResourceHelper.getResourceId(activity, "id", id));
    }

    @Test
    public void supplyOrderDialogRefusesAnEmptyCode() {
        final String[] entered = new String[1];
        SupplyOrderDialog dialog = new SupplyOrderDialog(activity);
        dialog.setOnConfirmListener(text -> entered[0] = text);
        dialog.show();

        view(dialog, "btn_confirm").performClick();
        assertEquals("请输入正确的密令!", ShadowToast.getTextOfLatestToast());
        assertNull(entered[0]);
        assertTrue(dialog.isShowing());

        ((EditText) view(dialog, "edit_serect_order")).setText("CODE-1");
        view(dialog, "btn_confirm").performClick();
        assertEquals("CODE-1", entered[0]);
        assertFalse(dialog.isShowing());
    }

    private UpdateDialog download(String sign) throws Exception {
        FusionApi fusion = FusionApi.start();
        fusion.setUpdate(0, "apk bytes".getBytes(StandardCharsets.UTF_8), sign);
        JSONObject cfg = fusion.update;
        CommonUpdateBean bean = new CommonUpdateBean();
        bean.setTitle(cfg.getString("title"));
        bean.setContent(cfg.getString("content"));
        bean.setUrl(cfg.getString("url"));
        bean.setSign(cfg.getString("sign"));
        bean.setIsUpdate(cfg.getInt("is_update"));
        final UpdateDialog dialog = new UpdateDialog(activity, bean, "3k", "");
        dialog.show();
        view(dialog, "btn_update").performClick();
        OrderCheckerTest.waitFor(() -> view(dialog, "ll_install").getVisibility() == View.VISIBLE);
        view(dialog, "btn_install").performClick();
        return dialog;
    }

    @Test
    public void updateFileWhoseMd5DoesNotMatchSignIsNotInstalled() throws Exception {
        download("0123456789abcdef0123456789abcdef");
        assertEquals("包体损坏，无法安装，请退出重试!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void updateThatCannotBeDownloadedOffersTheUpdateButtonAgain() throws Exception {
        FusionApi.start();
        CommonUpdateBean bean = new CommonUpdateBean();
        bean.setUrl(FusionApi.BASE + "?file=gone.apk");
        final UpdateDialog dialog = new UpdateDialog(activity, bean, "3k", "");
        dialog.show();
        view(dialog, "btn_update").performClick();
        OrderCheckerTest.waitFor(() -> view(dialog, "ll_btn").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(dialog, "ll_progress").getVisibility());
        assertEquals("下载失败，请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateFileWhoseMd5MatchesSignGoesToTheInstaller() throws Exception {
        download(null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
