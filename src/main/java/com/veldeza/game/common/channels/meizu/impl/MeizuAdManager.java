/*
 * Drives the SQ SDK's banner, static interstitial, interstitial video and reward video objects and
 * reports their events to the server. Each ad object is built on its first show call and reused,
 * so later calls ignore a new id; the banner is the one kind whose fields get cleared, in
 * destroyBanner. SDK callbacks map to report methods that copy userId, uuid, scene, role and
 * adSource (as expand) at send time: show or ready to a watch report, click to a click report,
 * close to a close report. A completed reward video leads, after a successful success report, to
 * adAwardSuccess on the game callback and then a reward report.
 */
package com.veldeza.game.common.channels.meizu.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.shenqi.listener.BannerListener;
import com.shenqi.listener.InterstitialListener;
import com.shenqi.listener.VideoListener;
import com.shenqi.sqsdk.SQBanner;
import com.shenqi.sqsdk.SQInterstitial;
import com.shenqi.sqsdk.SQVideo;

public class MeizuAdManager {

    private Activity activity;
    private SceneBean scene;
    private String userId;
    private String uuid;
    private CommonRoleBean role;
    /**
     * Handed unchanged to setExpand by every report request.
     */
    private int adSource;
    /**
     * Receives adAwardSuccess(null) once a reward video's completion report succeeds;
     * getCallBack() is used there without a null check, so it must be set first.
     */
    private CommonSDKApiCallBack callBack;
    /**
     * Read on every showBanner call, since each call detaches and re-adds the container with fresh
     * margins.
     */
    private int marginLeft;
    private int marginTop;

    /**
     * 添加广告用的
     */
    private ViewGroup rootView;
    /**
     * Built together on the first showBanner and kept across calls until destroyBanner clears
     * them.
     */
    private FrameLayout bannerContainer;
    private SQBanner banner;
    /**
     * Two separate SQInterstitial objects: this one takes a single id and an empty second id, the
     * video one takes both ids from showInterstitialVideo; pause and resume act only on this one.
     */
    private SQInterstitial interstitial;
    private SQInterstitial interstitialVideo;
    /**
     * Built once in showRewardVideo and reused; its listener plays the video as soon as it is
     * ready.
     */
    private SQVideo rewardVideo;

    public MeizuAdManager(Activity activity) {
        this.activity = activity;
        // android.R.id.content is the FrameLayout holding the activity's layout, so the banner
        // container added here is drawn on top of it.
        rootView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 显示横幅广告
     *
     * @param posId 横幅广告的id
     */
    public void showBanner(String posId) {
        // Only the first call, or the first after destroyBanner, builds the SQBanner; later calls
        // reuse it and ignore posId.
        if (bannerContainer == null && banner == null) {
            bannerContainer = new FrameLayout(activity);
            bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            banner = new SQBanner(activity, posId,
                    bannerContainer,
                    new BannerListener() {
                        @Override
                        public void onAdShow() {
                            reportAdView();//广告展示
                        }

                        @Override
                        public void onAdClick() {
                            reportAdClick();//点击上报
                        }

                        @Override
                        public void onAdError(String msg) {
                            LogUtils.e(msg);
                            Toast.makeText(activity, "横幅广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdClose() {
                            reportAdClose();//点击关闭上报
                            if (rootView != null && bannerContainer != null) {
                                rootView.removeView(bannerContainer);
                            }
                        }
                    });
        }
        // A View that already has a parent cannot be added again, so the container is detached
        // first; this lets each call re-place the banner with the current margins.
        if (bannerContainer != null) {
            rootView.removeView(bannerContainer);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins come from getMarginLeft and getMarginTop through DensityUtils.dip2px; right and
        // bottom stay 0.
        params.setMargins(DensityUtils.dip2px(activity, getMarginLeft()), DensityUtils.dip2px(activity, getMarginTop()), 0, 0);
        rootView.addView(bannerContainer, params);
    }

    /**
     * 销毁横幅广告
     */
    private void destroyBanner() {
        // Clearing both fields makes the next showBanner build a fresh SQBanner and container.
        if (banner != null || bannerContainer != null) {
            banner.onDestory();
            bannerContainer = null;
            banner = null;
        }
    }

    /**
     * 显示静态插屏广告
     *
     * @param posId 静态插屏广告的id
     */
    public void showInterstitial(String posId) {
        // Created once with posId and an empty second id; later calls reuse it with the first
        // posId.
        if (interstitial == null) {
            interstitial = new SQInterstitial(activity, posId, "", new InterstitialListener() {
                @Override
                public void onInterstitialAdShow() {
                    reportAdView();//广告展示
                }

                @Override
                public void onInterstitialAdClick() {
                    reportAdClick();//广告点击上报
                }

                @Override
                public void onInterstitialAdFailed(String msg) {
                    LogUtils.e(msg);
                    Toast.makeText(activity, "插屏静态广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onInterstitialAdClose() {
                    reportAdClose();//广告关闭
                }

                // A finished load shows the ad at once, so a call that had to load still ends in
                // display.
                @Override
                public void onInterstitialAdReady() {
                    interstitial.showInterstitialAd(activity);
                }
            });
        }
        // A ready ad is shown now; otherwise a load starts and onInterstitialAdReady shows it when
        // loading ends.
        if (interstitial.isInterstitialAdReady()) {
            interstitial.showInterstitialAd(activity);
        } else {
            interstitial.loadInterstitialAd();
        }
    }

    /**
     * 销毁插屏静态广告
     */
    private void destroyInterstitial() {
        if (interstitial != null) {
            interstitial.onDestory();
        }
    }

    /**
     * 显示插屏视频广告
     *
     * @param posIds 插屏视频广告的id，两个id以逗号分隔
     */
    public void showInterstitialVideo(String posIds) {
        // posIds needs at least two comma-separated parts, or ids[1] throws
        // ArrayIndexOutOfBoundsException on the first call; extra parts are ignored. The order is
        // swapped on use: for "a,b", "b" is passed first and "a" second.
        String[] ids = posIds.split(",");
        if (interstitialVideo == null) {
            interstitialVideo = new SQInterstitial(activity, ids[1], ids[0],
                    new InterstitialListener() {
                        @Override
                        public void onInterstitialAdShow() {
                            reportAdView();//广告展示
                        }

                        @Override
                        public void onInterstitialAdClick() {
                            reportAdClick();//广告点击上报
                        }

                        @Override
                        public void onInterstitialAdFailed(String msg) {
                            LogUtils.e(msg);
                            Toast.makeText(activity, "插屏视频广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInterstitialAdClose() {
                            reportAdClose();//广告关闭
                        }

                        // As with the static interstitial, a finished load triggers display
                        // directly.
                        @Override
                        public void onInterstitialAdReady() {
                            interstitialVideo.showInterstitialAd(activity);
                        }
                    });
        }
        // Same ready-or-load choice as showInterstitial, using the ids from the first call.
        if (interstitialVideo.isInterstitialAdReady()) {
            interstitialVideo.showInterstitialAd(activity);
        } else {
            interstitialVideo.loadInterstitialAd();
        }
    }

    /**
     * 销毁插屏视频广告
     */
    private void destroyInterstitialVideo() {
        if (interstitialVideo != null) {
            interstitialVideo.onDestory();
        }
    }

    /**
     * 奖励视频广告
     *
     * @param posId 奖励视频广告的id
     */
    public void showRewardVideo(String posId) {
        // Built once; the posId of later calls is ignored.
        if (rewardVideo == null) {
            rewardVideo = new SQVideo(activity, posId, new VideoListener() {
                // The watch report goes out when the video becomes ready, just before playVideoAd;
                // a call that finds the video already ready plays it below without passing through
                // here, so no watch report is sent from that branch.
                @Override
                public void onVideoAdReady() {
                    reportAdView();//广告展示上报
                    rewardVideo.playVideoAd(activity);
                }

                @Override
                public void onVideoAdFailed(String msg) {
                    LogUtils.e("onVideoAdFailed：" + msg);
                    Toast.makeText(activity, "onVideoAdFailed 奖励视频广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onVideoAdPlayFailed(String msg) {
                    LogUtils.e("onVideoAdPlayFailed：" + msg);
                    Toast.makeText(activity, "onVideoAdPlayFailed 奖励视频广告播放失败:" + msg, Toast.LENGTH_SHORT).show();
                }

                // Completion, not showing, starts the success report that leads to the reward.
                @Override
                public void onVideoAdPlayComplete() {
                    reportVideoComplete();//视频播放完成上报
                }

                @Override
                public void onVideoAdClose() {
                    reportAdClose();//关闭上报
                }
            });
        }
        // When not ready, fetcgedVideo is called and the listener's onVideoAdReady then plays the
        // video.
        if (rewardVideo.isVideoReady()) {
            rewardVideo.playVideoAd(activity);
        } else {
            rewardVideo.fetcgedVideo();
        }
    }

    /**
     * 销毁奖励视频广告
     */
    private void destroyRewardVideo() {
        if (rewardVideo != null) {
            rewardVideo.onDestory();
        }
    }

    /**
     * Resume 静态插屏广告
     */
    public void resumeInterstitial() {
        // Acts only on the static interstitial; the interstitial video and reward video get no
        // resume or pause here.
        if (interstitial != null) {
            interstitial.onResume();
        }
    }

    /**
     * Pause 静态插屏广告
     */
    public void pauseInterstitial() {
        if (interstitial != null) {
            interstitial.onPause();
        }
    }

    /**
     * 销毁全部广告
     */
    public void destroy() {
        // Destroys in the order static interstitial, reward video, interstitial video, banner;
        // each step skips an ad that was never created.
        destroyInterstitial();
        destroyRewardVideo();
        destroyInterstitialVideo();
        destroyBanner();
    }

    /**
     * 关闭广告上报
     */
    private void reportAdClose() {
        // Sent for closes of all four ad kinds; the shared fields are read here at send time, and
        // a failure is only logged.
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
        // Reached only from reportVideoComplete's success branch; status is fixed at "1".
        AdRewardRequest request = new AdRewardRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setScene(getScene());
        request.setExpand(getAdSource());
        request.setRole(getRole());
        request.setStatus("1");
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
     * 广告点击上报
     */
    private void reportAdClick() {
        // Used by the banner and both interstitial listeners; the reward video listener has no
        // click callback.
        AdClickRequest clickRequest = new AdClickRequest();
        clickRequest.setUserId(getUserId());
        clickRequest.setUuid(getUuid());
        clickRequest.setScene(getScene());
        clickRequest.setExpand(getAdSource());
        clickRequest.setRole(getRole());
        clickRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("广告被点击打点成功");
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("广告被点击打点失败：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 广告展示上报
     */
    private void reportAdView() {
        // Used by banner show, both interstitial shows and reward video ready.
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setScene(getScene());
        request.setRole(getRole());
        request.setExpand(getAdSource());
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
     * 视频播放完成上报，成功后发放奖励
     */
    private void reportVideoComplete() {
        // Worked path: onVideoAdPlayComplete, then this AdSuccessRequest; on success
        // adAwardSuccess(null) is called, then reportReward sends status "1". On error nothing is
        // granted and no reward report is sent.
        AdSuccessRequest request = new AdSuccessRequest();
        request.setUserId(getUserId());
        request.setUuid(getUuid());
        request.setScene(getScene());
        request.setRole(getRole());
        request.setExpand(getAdSource());
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // The reward is granted before reportReward is sent, and whatever that report's
                // outcome.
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

    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }
}
