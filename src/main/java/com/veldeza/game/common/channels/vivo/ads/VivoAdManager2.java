/*
 * Runs vivo ads for one Activity. Banners are built and attached to the content view in the same
 * call. Interstitials and reward videos are loaded and then shown from the SDK's ready or load
 * callback. Each SDK show, click, close or completion event becomes one common report request
 * built from the manager's fields. A finished reward video starts a chain: the success report,
 * then, only if that report succeeds, the award callback and the reward report. Margins are read
 * only while a banner is being placed, and pause and resume forward to the most recently loaded
 * reward video.
 */
package com.veldeza.game.common.channels.vivo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Wraps the vivo banner, interstitial and reward video ads for one Activity and reports show,
 * click, close and completion events through the common ad requests. Every report reads
 * channelUserId, commonUserId, role, scene and expand when the event fires, so set them before the
 * ad is shown.
 */
public class VivoAdManager2 {

    /**
     * Context for every SDK ad object, toast and report request, and the window whose content view
     * hosts the banner.
     */
    private Activity activity;
    private VivoInterstialAd interstitialAd;
    private VideoAD videoAd;
    /**
     * Holds videoAd only after a reward video has loaded a non-null response, so pauseVideoAd and
     * resumeVideoAd do nothing before the first video loads.
     */
    private ActivityBridge activityBridge;
    private VivoBannerAd bannerAd;
    /**
     * View returned by the banner SDK; when it is null no wrapper is built and nothing is
     * attached.
     */
    private View bannerAdView;
    private LinearLayout bannerAdViewContainer;
    /**
     * The activity's android.R.id.content view, looked up once in the constructor; banner wrappers
     * are added to it.
     */
    private ViewGroup container;
    /**
     * Banner left and top offsets. They are read only inside loadBanner, so changing them
     * afterwards does not move a banner that is already placed.
     */
    private int marginX, marginY;
    private SceneBean scene;
    private String channelUserId;
    private String commonUserId;
    /**
     * Passed unchanged into every report request.
     */
    private int expand;
    private CommonRoleBean role;
    /**
     * Receives adAwardSuccess(null) once the completion report succeeds, so it must be set before
     * any reward video can finish.
     */
    private CommonSDKApiCallBack apiCallback;

    public VivoAdManager2(Activity activity) {
        this.activity = activity;
        container = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 初始化横幅
     */
    public void loadBanner(String bannerADPositionID) {
        // A new banner ad object is created on every call and replaces the field's previous
        // reference.
        bannerAd = new VivoBannerAd(activity, bannerADPositionID, new IAdListener() {
            @Override
            public void onAdShow() {
                reportAdShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.e("横幅广告加载失败 :" + vivoAdError.mErrorMsg);
                // A failed banner load is only logged and shown as a toast; no retry is made.
                Toast.makeText(activity, "横幅广告加载失败:" + vivoAdError.mErrorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdReady() {
                // Readiness is only logged, because the banner is made visible by attaching its
                // view further down.
                LogUtils.d("横幅广告准备完毕");

            }

            @Override
            public void onAdClick() {
                reportAdClick();
            }

            @Override
            public void onAdClosed() {
                reportAdClose();
            }
        });
        //是否显示关闭按钮
        bannerAd.setShowClose(true);
        //广告自动刷新间隔
        bannerAd.setRefresh(30);
        bannerAdView = bannerAd.getAdView();
        if (bannerAdView != null) {
            bannerAdViewContainer = new LinearLayout(activity);
            // The wrapper fills the content view, and the banner inside it takes the full width
            // and its own height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerAdViewContainer.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left and top margins come from marginX and marginY through DensityUtils.dip2px;
            // right and bottom stay 0. For example, marginX 0 and marginY 50 keep the banner flush
            // left and push it down by dip2px(activity, 50).
            params.setMargins(DensityUtils.dip2px(activity, getMarginX()), DensityUtils.dip2px(activity, getMarginY()), 0, 0);
            bannerAdViewContainer.addView(bannerAdView, params);
            // Each call that gets a non-null view adds one more wrapper to the content view.
            container.addView(bannerAdViewContainer);
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitial(String interstitialADPositionID) {
        // The interstitial object is built only once, so only the position ID from the first call
        // is used and later IDs are ignored.
        if (interstitialAd == null) {
            interstitialAd = new VivoInterstialAd(activity, interstitialADPositionID, new IAdListener() {
                @Override
                public void onAdShow() {
                    reportAdShow();
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    LogUtils.e("加载插屏广告失败：" + vivoAdError.mErrorMsg);
                    Toast.makeText(activity, "加载插屏广告失败：" + vivoAdError.mErrorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdReady() {
                    // The ad is shown as soon as it is ready, which makes loadInterstitial a
                    // request to load and display.
                    interstitialAd.showAd();
                }

                @Override
                public void onAdClick() {
                    reportAdClick();
                }

                @Override
                public void onAdClosed() {
                    reportAdClose();
                }
            });
        }
        // Runs on every call, including the first, so each call starts a new load on the same
        // object.
        interstitialAd.load();
    }

    /**
     * 加载视频广告
     */
    public void loadVideo(String rewardVideoADPositionID) {
        // A fresh VideoAD and listener are made per call; the listener reads the videoAd field
        // when its callbacks fire.
        videoAd = new VideoAD(activity, rewardVideoADPositionID, new VideoAdListener() {
            @Override
            public void onAdLoad(VideoADResponse response) {
                // With a null response nothing is played and activityBridge keeps its earlier
                // value.
                if (response != null) {
                    // From here on, pauseVideoAd and resumeVideoAd forward to this video.
                    activityBridge = videoAd;
                    response.playVideoAD(activity);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.e("广告请求失败:" + msg);
                Toast.makeText(activity, "广告请求失败:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoStart() {
                reportAdShow();
            }

            @Override
            public void onVideoCompletion() {
                // Only completion starts the reward chain; a start or a close alone does not.
                reportVideoComplete();
            }

            @Override
            public void onVideoClose(int i) {
                // The close code is ignored, and a close is reported whether or not the video
                // finished.
                reportAdClose();
            }

            @Override
            public void onVideoError(String msg) {
                LogUtils.e("视频播放错误:" + msg);
                Toast.makeText(activity, "视频播放错误:" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFrequency() {
                // A frequency refusal is only toasted; the load is not retried.
                Toast.makeText(activity, "频繁请求广告(一分钟内只能请求一次)", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetError(String msg) {
                LogUtils.e(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
        videoAd.loadAd();
    }

    /**
     * 恢复激励广告
     */
    public void resumeVideoAd() {
        if (activityBridge != null) {
            activityBridge.onResume();
        }
    }

    /**
     * 暂停激励广告
     */
    public void pauseVideoAd() {
        if (activityBridge != null) {
            activityBridge.onPause();
        }
    }

    /**
     * Watch report, sent from the banner and interstitial onAdShow and from the video's
     * onVideoStart. Its result is only logged.
     */
    private void reportAdShow() {
        AdWatchRequest adWatchRequest = new AdWatchRequest();
        adWatchRequest.setUserId(getChannelUserId());
        adWatchRequest.setUuid(getCommonUserId());
        adWatchRequest.setRole(getRole());
        adWatchRequest.setScene(getScene());
        adWatchRequest.setExpand(getExpand());
        adWatchRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("观看广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("观看广告打点失败：code = "+code+", message = "+mes);
            }
        });
    }

    /**
     * Close report, sent from onAdClosed of the banner and interstitial and from onVideoClose. Its
     * result is only logged.
     */
    private void reportAdClose() {
        AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(getChannelUserId());
        adCloseRequest.setUuid(getCommonUserId());
        adCloseRequest.setRole(getRole());
        adCloseRequest.setScene(getScene());
        adCloseRequest.setExpand(getExpand());
        adCloseRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("关闭广告打点成功");
            }

            @Override
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("关闭广告打点失败：code = "+code+", message = "+mes);
            }
        });
    }

    /**
     * Click report for banner and interstitial clicks; the video listener has no click callback
     * here.
     */
    private void reportAdClick() {
        AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(getChannelUserId());
        adClickRequest.setUuid(getCommonUserId());
        adClickRequest.setRole(getRole());
        adClickRequest.setScene(getScene());
        adClickRequest.setExpand(getExpand());
        adClickRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告被点击打点成功");
            }

            @Override
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("广告被点击打点失败：code = "+code+", message = "+mes);
            }
        });
    }

    /**
     * 视频完成播放，发放奖励
     */
    private void reportVideoComplete() {
        // First step of the reward chain. The fields are read at the moment the video completes.
        AdSuccessRequest adSuccessRequest = new AdSuccessRequest();
        adSuccessRequest.setUserId(getChannelUserId());
        adSuccessRequest.setUuid(getCommonUserId());
        adSuccessRequest.setScene(getScene());
        adSuccessRequest.setExpand(getExpand());
        adSuccessRequest.setRole(getRole());
        adSuccessRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // Runs only after the completion report succeeds; on an error the player gets no
                // award from this path. Unlike MimoAdManager, there is no scene type check here.
                getApiCallback().adAwardSuccess(null);
                reportAwardCondition();
            }

            @Override
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("视频广告的视频部分播放结束：code = "+code+", message = "+mes);
            }
        });
    }

    /**
     * 奖励条件触发打点
     */
    private void reportAwardCondition() {
        // Last step of the chain, with the status fixed to "1". A failure is only logged, since
        // the award has already been delivered.
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        adRewardRequest.setUserId(getChannelUserId());
        adRewardRequest.setUuid(getCommonUserId());
        adRewardRequest.setScene(getScene());
        adRewardRequest.setExpand(getExpand());
        adRewardRequest.setRole(getRole());
        adRewardRequest.setStatus("1");
        adRewardRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("奖励广告条件达成打点成功");
            }

            @Override
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("奖励广告条件达成打点失败：code = "+code+", message = "+mes);
            }
        });
    }

    public int getMarginX() {
        return marginX;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public SceneBean getScene() {
        return scene;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
    }

    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public CommonSDKApiCallBack getApiCallback() {
        return apiCallback;
    }

    public void setApiCallback(CommonSDKApiCallBack apiCallback) {
        this.apiCallback = apiCallback;
    }

    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }
}
