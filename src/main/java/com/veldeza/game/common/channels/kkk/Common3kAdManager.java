package com.veldeza.game.common.channels.kkk;

import android.app.Activity;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.ui.AdDialog;
import com.veldeza.game.common.sdk.ui.AdOverlay;

/**
 * 自有广告（ad_config_id 0）：场景类型 "4" 为横幅（AdOverlay），其余为全屏网页广告（AdDialog）。
 * The players report watch, success/reward, click and close themselves; this class hands them the
 * scene, user, role and callback and forwards close and lifecycle calls.
 */
public class Common3kAdManager {
    private Activity activity;
    private SceneBean scene;
    private String userId;
    private String uuid;
    private int expand;
    private CommonRoleBean role;
    private CommonSDKApiCallBack callback;
    // 横幅位置与大小：游戏传入showAd的四个整数，依次为左、上、宽、高
    private int bannerMarginLeft;
    private int bannerMarginTop;
    private int bannerWidth;
    private int bannerHeight;
    private AdDialog adDialog;
    private AdOverlay adOverlay;

    public Common3kAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * scene must be set before this call, or the type check throws. Each call builds a new overlay
     * or dialog and replaces the held one.
     */
    public void showAd() {
        // Calling equals on the literal means a null type takes the dialog branch.
        if ("4".equals(scene.getType())) {
            adOverlay = new AdOverlay(activity);
            adOverlay.setScene(scene);
            adOverlay.setUserId(userId);
            adOverlay.setUuid(uuid);
            adOverlay.setRole(role);
            adOverlay.setExpand(expand);
            adOverlay.setCallback(callback);
            // The banner bounds are 0 unless the setters ran before showAd.
            adOverlay.setMarginLeft(bannerMarginLeft);
            adOverlay.setMarginTop(bannerMarginTop);
            adOverlay.setWidth(bannerWidth);
            adOverlay.setHeight(bannerHeight);
            // All setters run before createView and addToContent, so the view is made after scene,
            // role, callback and bounds are in place.
            adOverlay.createView();
            adOverlay.addToContent();
        } else {
            adDialog = new AdDialog(activity, activity);
            adDialog.setScene(scene);
            adDialog.setUserId(userId);
            adDialog.setUuid(uuid);
            adDialog.setRole(role);
            adDialog.setExpand(expand);
            adDialog.setCallback(callback);
            // showAd on the dialog runs before show.
            adDialog.showAd();
            adDialog.show();
        }
    }

    /**
     * Only the banner is closed, and a dialog ad stays open. A second call does nothing, since the
     * field is cleared.
     */
    public void closeBanner() {
        if (adOverlay != null) {
            adOverlay.hide();
            adOverlay = null;
        }
    }

    /**
     * Only the dialog gets pause and resume, not the banner overlay.
     */
    public void onPause() {
        if (adDialog != null) {
            adDialog.onPauseAd();
        }
    }

    public void onResume() {
        if (adDialog != null) {
            adDialog.onResumeAd();
        }
    }

    public void onDestroy() {
        closeBanner();
        // Dismissed only when showing, but the reference is dropped either way, so a later onPause
        // or onResume does nothing.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        adDialog = null;
    }

    /**
     * The setters only store values. showAd passes whatever is set at that moment, so set them
     * before each call.
     */
    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public void setCallback(CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    public void setBannerMarginLeft(int bannerMarginLeft) {
        this.bannerMarginLeft = bannerMarginLeft;
    }

    public void setBannerMarginTop(int bannerMarginTop) {
        this.bannerMarginTop = bannerMarginTop;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }
}
