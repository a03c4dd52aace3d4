/*
 * Loads and shows banner, interaction, full-screen video and rewarded video ads through TTAdSdk,
 * and sends a tracking request for each ad event. initSdk must run first because it creates the
 * TTAdNative that every show method uses. Unlike the banner, the other three ad types build a new
 * request on each call and show the ad as soon as it loads. The banner reuses one container that
 * is detached before each load and reattached with margins once it succeeds. Every report includes
 * the user id, uuid, scene, expand and role, read when the event fires. The success report of a
 * rewarded video also starts the game award and a reward report. A full-screen video only sends
 * the success report.
 */
package com.veldeza.game.common.channels.toutiao.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.draritro.tools.AppUtils;
import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;

/**
 * Loads and shows banner, interaction, full-screen video and rewarded video ads through the
 * TTAdSdk. Each event is reported with the user ids, scene, expand value and role.
 */
public class TouTiaoAdHandler {

    /**
     * Both are null until initSdk runs, and every show method needs adNative.
     */
    private TTAdManager adManager;
    private TTAdNative adNative;

    /**
     * Created on the first showBanner call and kept afterwards. It is cleared and detached on
     * every new banner request and on dislike.
     */
    private FrameLayout bannerContainer;

    /**
     * Each holds the most recent loaded ad of its kind. A new load replaces it.
     */
    private TTInteractionAd interactionAd;
    private TTFullScreenVideoAd fullScreenVideo;
    private TTRewardVideoAd rewardVideo;

    /**
     * Context copied into every tracking request, including role.
     */
    private int expand;
    private SceneBean scene;
    private String userId;
    private String uuid;
    private CommonRoleBean role;

    private CommonSDKApiCallBack callback;

    private Activity activity;

    private ViewGroup contentView;

    private int bannerMarginLeft;
    private int bannerMarginTop;

    /**
     * Caches the activity's content view, which hosts the banner container.
     */
    public TouTiaoAdHandler(Activity activity) {
        this.activity = activity;
        contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Must be called once before any show method. It sets up the SDK with the activity's app name
     * and then creates the ad loader.
     */
    public void initSdk(String appId) {
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //是否使用TextureView控件播放视频
                        .appName(AppUtils.getAppName(activity))
                        .titleBarTheme(1)//落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)
                        .build());
        // The manager is fetched only after init has been called with the config above.
        adManager = TTAdSdk.getAdManager();
        adNative = adManager.createAdNative(activity);
    }

    /**
     * Each call requests a fresh banner. Any banner already showing is removed before the request,
     * so nothing shows until the new one loads.
     */
    public void showBanner(String adSpace) {
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerContainer.setLayoutParams(layoutParams);
        }

        // Clearing the children and detaching the container before the request means a failed load
        // leaves no stale banner on screen.
        bannerContainer.removeAllViews();
        contentView.removeView(bannerContainer);
        // Builds the banner request for the given ad space with a 600 by 257 accepted image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSpace) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build();
        //请求广告，调用Banner广告请求接口
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                // On error the container is only emptied. It is already detached, and no report or
                // toast is sent.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // A missing ad or banner view ends the callback early and leaves the container
                // detached.
                if (ttBannerAd == null || ttBannerAd.getBannerView() == null) {
                    return;
                }
                View bannerView = ttBannerAd.getBannerView();
                //设置轮播的时间间隔
                ttBannerAd.setSlideIntervalTime(30 * 1000);

                // The detach is repeated here so adding the container below cannot fail, even if
                // another load reattached it in the meantime.
                bannerContainer.removeAllViews();
                contentView.removeView(bannerContainer);
                bannerContainer.addView(bannerView);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The margins are converted with DensityUtils.dip2px at load time, so the values
                // set when the ad arrives are the ones used.
                params.setMargins(DensityUtils.dip2px(activity, getBannerMarginLeft()), DensityUtils.dip2px(activity, getBannerMarginTop()), 0, 0);
                contentView.addView(bannerContainer, params);
                // The show and click reports come from this listener. The banner sends a close
                // report only through dislike.
                ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        reportAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        reportAdShow();
                    }
                });

                //dislike设置
                ttBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    // Choosing a dislike option hides the banner and reports a close. Cancelling
                    // the dislike dialog does nothing.
                    @Override
                    public void onSelected(int i, String s) {
                        bannerContainer.removeAllViews();
                        contentView.removeView(bannerContainer);
                        reportAdClose();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }
        });
    }


    /**
     * Builds a 600 by 600 interaction request, shows the ad as soon as it loads, and reports its
     * show, click and dismiss events.
     */
    public void showInteractionAd(String adSpace) {
        //创建请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSpace) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();
        //请求广告，加载插屏广告，并监听广告的回调
        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            // The failure is logged and shown as a toast with the SDK code and message. No
            // tracking request is sent.
            @Override
            public void onError(int i, String s) {
                LogUtils.e("code: " + i + "  message: " + s);
                Toast.makeText(activity, "code: " + i + "  message: " + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                // A null ad is stored but not shown, so the previous ad in the field is lost.
                interactionAd = ttInteractionAd;
                if (interactionAd != null) {
                    // The listener is attached before showInteractionAd so the first show event is
                    // reported.
                    interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            reportAdClick();

                        }

                        @Override
                        public void onAdShow() {
                            reportAdShow();

                        }

                        @Override
                        public void onAdDismiss() {
                            reportAdClose();

                        }
                    });
                    interactionAd.showInteractionAd(activity);

                }
            }
        });
    }

    /**
     * Requests a full-screen video in the activity's current orientation and shows it when it
     * loads. Completion is tracked but gives no award.
     */
    public void showFullScreenVideo(String adSpace) {
        // Anything other than portrait counts as landscape, so for example an undefined
        // orientation also yields 2 below.
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSpace) //广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(isPortrait ? 1 : 2)
                .build();
        // Only errors and the load callback are acted on. The cached callback just logs.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(activity, "code = " + code + ",message = " + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The video is shown straight from the load callback, after its listener is
                // attached.
                fullScreenVideo = ad;
                fullScreenVideo.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        reportAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        reportAdClick();

                    }

                    @Override
                    public void onAdClose() {
                        reportAdClose();

                    }

                    // A completed full-screen video sends the success report with fullScreen true,
                    // so neither the award nor the reward report follows.
                    @Override
                    public void onVideoComplete() {
                        //视频播放完成，打点计数
                        reportVideoComplete(true);

                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.d("onSkippedVideo");
                    }
                });
                // Shown at once after loading, without waiting for the cached callback.
                fullScreenVideo.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.d("onFullScreenVideoCached");
            }
        });

    }

    /**
     * Requests a rewarded video in the current orientation and shows it once loaded. Completing it
     * starts the award chain in reportVideoComplete.
     */
    public void showRewardVideo(String adSpace) {
        LogUtils.d("codeId = " + adSpace);
        // Maps to the slot's orientation the same way as showFullScreenVideo: portrait gives 1,
        // anything else gives 2.
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The reward name, amount, slot user id and media extra are literals here. The user id is
        // not the userId field used in reports.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSpace) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(isPortrait ? 1 : 2)//期望视频的播放方向
                .build();
        // A load error only shows a toast. No report is sent.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(activity, "code = " + code + ",message = " + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.d("广告视频本地加载完成");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad skips the listener and the show, so nothing is reported for that
                // request.
                rewardVideo = ad;
                if (rewardVideo != null) {
                    rewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            reportAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            reportAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            reportAdClose();
                        }

                        // Completion, not onRewardVerify, drives the award. It passes fullScreen
                        // false, so a successful report grants the reward.
                        @Override
                        public void onVideoComplete() {
                            //激励视频播放完成，打点计数
                            reportVideoComplete(false);
                        }

                        // A playback error is only shown as a toast. It is not reported.
                        @Override
                        public void onVideoError() {
                            Toast.makeText(activity, "onVideoError：视频广告加载失败!", Toast.LENGTH_SHORT).show();
                        }

                        // The verification result is only logged, and the award does not depend on
                        // it.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            LogUtils.d("onRewardVerify：rewardVerify = " + rewardVerify +
                                    "，rewardAmount = " + rewardAmount + "，rewardName = " + rewardName);
                        }
                    });
                    // Shown right after the listener is attached, without waiting for the cached
                    // callback.
                    rewardVideo.showRewardVideoAd(activity);
                }


            }

        });
    }

    /**
     * 关闭广告，打点用
     */
    private void reportAdClose() {
        // Sends the close event with the current context, including role. The outcome is only
        // logged.
        AdCloseRequest closeRequest = new AdCloseRequest();
        closeRequest.setUserId(getUserId());
        closeRequest.setUuid(getUuid());
        closeRequest.setScene(getScene());
        closeRequest.setExpand(getExpand());
        closeRequest.setRole(getRole());
        closeRequest.requestRaw(activity, new ResultCallback() {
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
     * 广告达到条件回调。
     */
    private void reportRewardCondition() {
        // 游戏奖励打点
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        // Called only after a successful non-full-screen completion report. Status is fixed to
        // "1".
        adRewardRequest.setUserId(getUserId());
        adRewardRequest.setUuid(getUuid());
        adRewardRequest.setScene(getScene());
        adRewardRequest.setRole(getRole());
        adRewardRequest.setExpand(getExpand());
        adRewardRequest.setStatus("1");
        adRewardRequest.requestRaw(activity, new ResultCallback() {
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
     * 广告被点击回调
     */
    private void reportAdClick() {
        // Click report shared by all four ad types.
        AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(getUserId());
        adClickRequest.setUuid(getUuid());
        adClickRequest.setScene(getScene());
        adClickRequest.setExpand(getExpand());
        adClickRequest.setRole(getRole());
        adClickRequest.requestRaw(activity, new ResultCallback() {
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
     * 广告显示回调
     */
    private void reportAdShow() {
        // Show report shared by all four ad types. It fires once for each show event the SDK
        // sends.
        AdWatchRequest adWatchRequest = new AdWatchRequest();
        adWatchRequest.setUserId(getUserId());
        adWatchRequest.setUuid(getUuid());
        adWatchRequest.setScene(getScene());
        adWatchRequest.setExpand(getExpand());
        adWatchRequest.setRole(getRole());
        adWatchRequest.requestRaw(activity, new ResultCallback() {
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
     * 广告视频部分播放结束回调
     */
    private void reportVideoComplete(final boolean fullScreen) {
        // The flag separates the two video types. Both send this request, but only a rewarded
        // video (false) goes on to award.
        AdSuccessRequest adSuccessRequest = new AdSuccessRequest();
        adSuccessRequest.setUserId(getUserId());
        adSuccessRequest.setUuid(getUuid());
        adSuccessRequest.setScene(getScene());
        adSuccessRequest.setExpand(getExpand());
        adSuccessRequest.setRole(getRole());
        adSuccessRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // Example: a rewarded video passes false, so on success the game callback gets
                // adAwardSuccess(null) and the reward report follows. A full-screen video passes
                // true and stops after the log.
                if (!fullScreen) {
                    //全屏视频不发放奖励
                    getCallback().adAwardSuccess(null);
                    reportRewardCondition();
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }
        });


    }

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

    /**
     * Role is read by every report in this class, and it is null until setRole is called.
     */
    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public CommonSDKApiCallBack getCallback() {
        return callback;
    }

    public void setCallback(CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    public int getBannerMarginLeft() {
        return bannerMarginLeft;
    }

    public void setBannerMarginLeft(int bannerMarginLeft) {
        this.bannerMarginLeft = bannerMarginLeft;
    }

    public int getBannerMarginTop() {
        return bannerMarginTop;
    }

    public void setBannerMarginTop(int bannerMarginTop) {
        this.bannerMarginTop = bannerMarginTop;
    }
}
