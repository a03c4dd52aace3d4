/*
 * Wraps the SDK's Banner, Interstitial and VideoAdvert objects and turns their listener callbacks
 * into report requests whose ResultCallback handlers log the outcome. Every report copies the same
 * shared fields at send time: userId, uuid, scene, role, and adSource as the expand value. Banners
 * go into a FrameLayout added to the activity's content view, and showBanner tears down the
 * previous one first, so at most one banner is alive per manager. For video, a successful show
 * report leads to adAwardSuccess on the game callback and then a reward report, so the grant
 * depends on the server accepting that first request. destroy releases whichever SDK objects were
 * created.
 */
package com.veldeza.game.common.channels.lenovo.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.lestore.ad.sdk.Banner;
import com.lestore.ad.sdk.Interstitial;
import com.lestore.ad.sdk.VideoAdvert;
import com.lestore.ad.sdk.listener.BannerListener;
import com.lestore.ad.sdk.listener.InterstitialListener;
import com.lestore.ad.sdk.listener.VideoAdvertListener;

/**
 * Shows banner, interstitial and video ads through the Lenovo ad SDK and reports each event; user
 * id, uuid, role, scene and source must be set before an ad fires its callbacks, since every report
 * reads them at that moment.
 */
public class LenovoAdManager {

    /**
     * Context for every SDK object, toast and report request, and the source of rootView.
     */
    private Activity activity;
    private SceneBean scene;
    private String userId;
    private CommonRoleBean role;
    private String uuid;
    /**
     * Handed unchanged to setExpand by every report; the ad objects themselves never read it.
     */
    private int adSource;
    /**
     * Receives adAwardSuccess(null) after a video show report succeeds; it must be set before a
     * video plays, since getCallBack() is used there without a null check and a null value throws
     * NullPointerException.
     */
    private CommonSDKApiCallBack callBack;
    /**
     * Read only when showBanner adds the container, so changing them later does not move a banner
     * already on screen; both pass through DensityUtils.dip2px first.
     */
    private int marginLeft;
    private int marginTop;

    /**
     * 添加广告用的
     */
    private FrameLayout bannerContainer;
    /**
     * Replaced on each showBanner call and nulled after a failed request, so it refers only to the
     * latest banner.
     */
    private Banner banner;
    private Interstitial interstitial;
    /**
     * Created on the first showVideo call and reused afterwards, so the posId of later calls is
     * ignored.
     */
    private VideoAdvert videoAdvert;
    private ViewGroup rootView;

    public LenovoAdManager(Activity activity) {
        this.activity = activity;
        // android.R.id.content is the FrameLayout holding the activity's layout, so a banner added
        // here is drawn on top of the activity's own content.
        rootView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void showBanner(String posId) {
        // Tears down any earlier banner first, so repeated calls never stack two containers in
        // rootView.
        if (bannerContainer != null && banner != null) {
            banner.DestroyBanner();
            rootView.removeView(bannerContainer);
            banner = null;
            bannerContainer = null;
        }
        bannerContainer = new FrameLayout(activity);
        bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner = new Banner(activity, bannerContainer, posId, new BannerListener() {
            // A successful show is what counts as a view report for banners; request success below
            // only logs.
            @Override
            public void onBannerShowSuccess(String s) {
                reportView();
            }

            @Override
            public void onBannerRequestSuccess() {
                LogUtils.d("Banner请求成功");
            }

            @Override
            public void onBannerRequestFailed(String s) {
                Toast.makeText(activity, "无法播放广告:" + s, Toast.LENGTH_SHORT).show();
                LogUtils.e("广告加载失败：" + s);
                // Same teardown as at the start of showBanner; nulling the fields makes a repeated
                // failure callback or the next showBanner skip the banner already destroyed.
                if (bannerContainer != null && banner != null) {
                    banner.DestroyBanner();
                    rootView.removeView(bannerContainer);
                    banner = null;
                    bannerContainer = null;
                }
            }
        });
        banner.setDisplayNextTime(30);
        // These params replace the ones set on the container above when it is added; right and
        // bottom margins stay 0.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dip2px(activity, getMarginLeft()), DensityUtils.dip2px(activity, getMarginTop()), 0, 0);
        rootView.addView(bannerContainer, params);
    }

    public void showInterstitial(String posId) {
        // Creates a fresh Interstitial on every call; its show success sends a view report and its
        // dismiss sends a close report.
        interstitial = new Interstitial(activity, posId, new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess(String spaceId) {
                reportView();
            }

            @Override
            public void onInterstitialRequestFailed(String error) {
                Toast.makeText(activity, "无法播放广告:" + error, Toast.LENGTH_SHORT).show();
                LogUtils.e("广告加载失败：" + error);
            }

            @Override
            public void onInterstitialDismiss() {
                reportAdClose();
            }
        });
        interstitial.setDisplayTime(6);
        interstitial.setInterstitialMode(1);
    }

    //播放视频广告
    public void showVideo(String posId) {
        // Only the first call creates and loads the VideoAdvert; later calls go straight to
        // showVideoAd on the same object with the first posId.
        if (videoAdvert == null) {
            videoAdvert = new VideoAdvert(activity, posId, new VideoAdvertListener() {
                // Show success is the reward path: reportVideoShow sends the success report and,
                // if it is accepted, grants the reward.
                @Override
                public void onVideoShowSuccess() {
                    reportVideoShow();
                }

                // For video the view report fires when the request succeeds, before the video is
                // shown.
                @Override
                public void onVideoRequestSuccess() {
                    reportView();
                }

                @Override
                public void onVideoRequestFailed(String message) {
                    Toast.makeText(activity, "无法播放广告：" + message, Toast.LENGTH_SHORT).show();
                    LogUtils.e("视频加载失败：" + message);
                }

                @Override
                public void onVideoDismiss() {
                    reportAdClose();
                }
            });
            // On the first call showVideoAd runs right after loadVideoAd, without waiting for
            // onVideoRequestSuccess.
            videoAdvert.loadVideoAd();
        }
        videoAdvert.showVideoAd();
    }

    /**
     * No-op until showBanner has created a banner, and again after a failed request nulls it.
     */
    public void pauseBanner() {
        if (banner != null) {
            banner.PauseBanner();
        }
    }

    public void resumeBanner() {
        if (banner != null) {
            banner.ResumeBanner();
        }
    }

    /**
     * Releases whichever of the three SDK objects exist, each behind its own null check.
     */
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroyIntersititial();
        }
        if (banner != null) {
            banner.DestroyBanner();
        }
        if (videoAdvert != null) {
            videoAdvert.destroy();
        }
    }

    /**
     * 上报关闭广告行为
     */
    private void reportAdClose() {
        // Fired by interstitial and video dismissals; the shared fields are read now, so values
        // set after the ad started still go out. The result is only logged and never retried.
        AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(getUserId());
        adCloseRequest.setUuid(getUuid());
        adCloseRequest.setScene(getScene());
        adCloseRequest.setExpand(getAdSource());
        adCloseRequest.setRole(getRole());
        adCloseRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("关闭广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("关闭广告打点失败：code = " + code + ", message = " + message);
            }
        });
    }


    /**
     * 奖励广告条件达成
     */
    private void reportReward() {
        // Reached only from reportVideoShow after its success report is accepted; status is fixed
        // at "1".
        AdRewardRequest request = new AdRewardRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setScene(getScene());
        request.setExpand(getAdSource());
        request.setStatus("1");
        request.setRole(getRole());
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("奖励广告条件达成打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("奖励广告条件达成打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 上报展示广告行为
     */
    private void reportView() {
        // Called on banner show, interstitial show and video request success; the outcome is only
        // logged.
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setScene(getScene());
        request.setExpand(getAdSource());
        request.setRole(getRole());
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("观看广告打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 视频展示成功上报，成功后发放奖励
     */
    private void reportVideoShow() {
        // Worked path: onVideoShowSuccess, then this AdSuccessRequest; on success the callback
        // gets adAwardSuccess(null), then reportReward sends an AdRewardRequest with status "1".
        // On error nothing is granted and no reward report is sent.
        AdSuccessRequest request = new AdSuccessRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setScene(getScene());
        request.setExpand(getAdSource());
        request.setRole(getRole());
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // The reward is granted before the reward report is sent, and whatever that
                // report's outcome.
                getCallBack().adAwardSuccess(null);
                reportReward();
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * The report methods read these getters at send time, so a value set here applies to the next
     * event, even for an ad already on screen.
     */
    public SceneBean getScene() {
        return scene;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public CommonSDKApiCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CommonSDKApiCallBack callBack) {
        this.callBack = callBack;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
