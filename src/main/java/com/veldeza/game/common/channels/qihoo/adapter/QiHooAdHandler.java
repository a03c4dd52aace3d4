/*
 * Shows banner, interstitial and rewarded video ads through the Torch loaders and sends a tracking
 * request for each ad event. Each show method builds its loader and listener only on the first
 * call and keeps them until destroyAll clears all three. Later calls reuse the loader: they either
 * show a ready ad at once or start a load, and the listener shows the ad when loading succeeds.
 * Every listener event calls one of the private report methods. Each report reads the user id,
 * uuid, scene and expand fields when the event fires, so setters called between a show call and
 * its callbacks change what is reported. For a completed rewarded video, the chain is close
 * report, then success report, then the game callback and the reward report.
 */
package com.veldeza.game.common.channels.qihoo.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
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
 * Shows banner, interstitial and rewarded video ads through the Torch loaders and reports show,
 * click, close and completion events with the current user ids, scene and expand value.
 */
public class QiHooAdHandler {


    /**
     * Loaders are null until the matching show method first runs, and become null again after
     * destroyAll. While a loader exists, the ad space given on later show calls is not used,
     * because the loader is not rebuilt.
     */
    private TorchRenderBannerAdLoader bannerLoader;
    private TorchRenderInterstitialAdLoader interstitialLoader;
    private TorchRenderRewardAdLoader rewardLoader;


    /**
     * Report context copied into every tracking request. It is read when the event fires, not when
     * the ad was requested.
     */
    private int expand;
    private SceneBean scene;
    private String userId;
    private String uuid;
    private CommonRoleBean role;

    /**
     * Receives adAwardSuccess after a rewarded video's success report is accepted. It must be set
     * before a reward video can complete.
     */
    private CommonSDKApiCallBack callback;

    private Activity activity;

    /**
     * The activity's content frame, looked up once in the constructor. The banner container is
     * attached to it and removed from it.
     */
    private ViewGroup contentView;

    /**
     * Created together with bannerLoader on the first showBanner call. The loader renders the
     * banner into it.
     */
    private FrameLayout bannerContainer;

    /**
     * Banner offsets in dp, converted with DensityUtils.dip2px each time a banner finishes
     * loading, so new values apply from the next successful load.
     */
    private int bannerMarginLeft;
    private int bannerMarginTop;

    /**
     * Caches the content view so the banner code can attach and detach its container without
     * looking it up again.
     */
    public QiHooAdHandler(Activity activity) {
        this.activity = activity;
        contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Each call starts a new load. Once a load succeeds, the container is placed at the top-left
     * of the content view, offset by the current margins.
     */
    public void showBanner(String adSpace) {
        // Both fields are set and cleared together here and in destroyBanner, so the container and
        // loader are rebuilt only after destroyAll.
        if (bannerContainer == null && bannerLoader == null) {
            bannerContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerContainer.setLayoutParams(layoutParams);
            TorchAdSpace space = new TorchAdSpace(adSpace);
            // The container is passed as the render target, so the ad view lands inside
            // bannerContainer and not straight in the content view.
            bannerLoader = TorchAd.getRenderBannerAdLoader(activity, space, bannerContainer, new TorchAdViewLoaderListener() {
                @Override
                public void onAdLoadSuccess(String s) {
                    LogUtils.d("onAdLoadSuccess:" + s);
                    // Removing first keeps repeated successful loads from adding the same
                    // container twice. Android rejects adding a view that already has a parent.
                    if (bannerContainer != null) {
                        contentView.removeView(bannerContainer);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Only left and top margins are applied, and the width matches the parent. For
                    // example, margins 0 and 50 give a full-width banner pushed down by 50 dp
                    // worth of pixels.
                    params.setMargins(DensityUtils.dip2px(activity, getBannerMarginLeft()), DensityUtils.dip2px(activity, getBannerMarginTop()), 0, 0);
                    contentView.addView(bannerContainer, params);

                }

                @Override
                public void onAdLoadFailed(int i, String s) {
                    LogUtils.e("onAdLoadFailed: code = " + i + ",msg = " + s);
                    // A load failure is shown to the user with the Torch error code and message.
                    // It does not send a tracking request.
                    Toast.makeText(activity, "Banner广告播放失败：code = " + i + ",msg = " + s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShow() {
                    reportAdShow();
                }

                @Override
                public void onAdClose() {
                    // The close event is reported first, then the container is detached. The
                    // loader is kept, so the next showBanner can reattach the container on
                    // success.
                    reportAdClose();
                    if (contentView != null && bannerContainer != null) {
                        contentView.removeView(bannerContainer);
                    }
                }

                @Override
                public void onAdClick() {
                    reportAdClick();
                }
            });
        }
        // Runs on every call, including the first, because the loader does not start loading when
        // it is created.
        bannerLoader.loadAds();
    }

    //销毁广告位
    private void destroyBanner() {
        // Destroys the loader and clears both fields, so the next showBanner rebuilds the
        // container and the loader from scratch.
        if (bannerLoader != null) {
            bannerLoader.destroy();
            bannerLoader = null;
        }
        if (bannerContainer != null) {
            contentView.removeView(bannerContainer);
            bannerContainer = null;
        }
    }

    /**
     * Shows the cached interstitial if it is ready, and otherwise loads one, which the listener
     * shows as soon as it arrives.
     */
    public void showInterstitial(String adSpace) {
        if (interstitialLoader == null) {
            TorchAdSpace space = new TorchAdSpace(adSpace);
            interstitialLoader = TorchAd.getRenderInterstitialAdLoader(activity, space, new TorchAdViewLoaderListener() {
                @Override
                public void onAdLoadSuccess(String s) {
                    LogUtils.d("onAdLoadSuccess:" + s);
                    // Showing inside the load callback is what shows the ad when showInterstitial
                    // triggered a load and not an immediate show.
                    interstitialLoader.show();
                }

                @Override
                public void onAdLoadFailed(int i, String s) {
                    LogUtils.e("onAdLoadFailed: code = " + i + ",msg = " + s);
                    Toast.makeText(activity, "插屏广告播放失败：code = " + i + ",msg = " + s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShow() {
                    reportAdShow();

                }

                @Override
                public void onAdClose() {
                    reportAdClose();
                }

                @Override
                public void onAdClick() {
                    reportAdClick();

                }
            });
        }
        // On a repeat call an ad may already be loaded, and showing it skips another network load.
        if (interstitialLoader.isReady()) {
            interstitialLoader.show();
        } else {
            interstitialLoader.loadAds();
        }
    }


    //销毁广告位
    private void destroyInterstitial() {
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
            interstitialLoader = null;
        }
    }

    /**
     * Uses the same show-or-load pattern as showInterstitial. Completion is judged by the flag
     * passed to onAdClose.
     */
    public void showRewardVideo(String adSpace) {
        if (rewardLoader == null) {
            TorchAdSpace space = new TorchAdSpace(adSpace);
            rewardLoader = TorchAd.getRenderRewardAdLoader(activity, space, new TorchAdRewordLoaderListener() {
                @Override
                public void onAdVideoPlay() {
                    LogUtils.d("视频开始播放回调");
                }

                @Override
                public void onAdVideoStop() {
                    LogUtils.d("视频停止播放回调");
                }

                @Override
                public void onAdClick() {
                    reportAdClick();

                }

                @Override
                public void onAdClose(boolean b) {
                    reportAdClose();
                    // True starts reportVideoComplete. False only reports the close, so the game
                    // gets no award.
                    if (b) {
                        LogUtils.d("视频播放完成");
                        // 播放成功，需上报中台进行打点计数，便于游戏给激励
                        reportVideoComplete();
                    }

                }

                @Override
                public void onAdLoadSuccess(String s) {
                    LogUtils.d("onAdLoadSuccess :" + s);
                    // The loaded video is shown straight away, just as the interstitial is shown
                    // in its load callback.
                    rewardLoader.show();
                }

                @Override
                public void onAdLoadFailed(int i, String s) {
                    LogUtils.e("onAdLoadFailed: errCode = " + i + ",errMsg = " + s);
                    Toast.makeText(activity, "激励视频广告播放失败：errCode = " + i + ",errMsg = " + s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShow() {
                    reportAdShow();
                }
            });
        }
        // A ready video from an earlier load is shown without loading again. Otherwise loadAds
        // leads to onAdLoadSuccess, which shows it.
        if (rewardLoader.isReady()) {
            rewardLoader.show();
        } else {
            rewardLoader.loadAds();
        }
    }

    //销毁广告位
    private void destroyRewardVideo() {
        // After this, the next showRewardVideo builds a new loader and listener for whatever ad
        // space it is given.
        if (rewardLoader != null) {
            rewardLoader.destroy();
            rewardLoader = null;
        }
    }

    /**
     * 销毁所有广告位
     */
    public void destroyAll() {
        // Tears down all three ad types. Each step is null-guarded, so calling this twice, or
        // before any ad was shown, does nothing more.
        destroyBanner();
        destroyInterstitial();
        destroyRewardVideo();
    }


    /**
     * 关闭广告，打点用
     */
    private void reportAdClose() {
        // Sends the close event with the current report context. The result is only logged, and a
        // failure is not retried.
        AdCloseRequest closeRequest = new AdCloseRequest();
        closeRequest.setUserId(getUserId());
        closeRequest.setUuid(getUuid());
        closeRequest.setScene(getScene());
        closeRequest.setExpand(getExpand());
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
    private void reportRewardReached() {
        // 游戏奖励打点
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        // Sent only from the success callback of reportVideoComplete, so the reward record follows
        // a server-accepted completion. Status is fixed to "1".
        adRewardRequest.setUserId(getUserId());
        adRewardRequest.setUuid(getUuid());
        adRewardRequest.setScene(getScene());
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
        // Click event with the same four context fields as the other reports. The result is only
        // logged.
        AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(getUserId());
        adClickRequest.setUuid(getUuid());
        adClickRequest.setScene(getScene());
        adClickRequest.setExpand(getExpand());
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
        // Sent from every listener's show callback, once for each show event the loader fires.
        AdWatchRequest adWatchRequest = new AdWatchRequest();
        adWatchRequest.setUserId(getUserId());
        adWatchRequest.setUuid(getUuid());
        adWatchRequest.setScene(getScene());
        adWatchRequest.setExpand(getExpand());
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
    private void reportVideoComplete() {
        // The game award depends on this request succeeding. If it fails, the error is logged and
        // neither adAwardSuccess nor the reward report happens.
        AdSuccessRequest adSuccessRequest = new AdSuccessRequest();
        adSuccessRequest.setUserId(getUserId());
        adSuccessRequest.setUuid(getUuid());
        adSuccessRequest.setScene(getScene());
        adSuccessRequest.setExpand(getExpand());
        adSuccessRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // The award goes to the game before the reward report is sent, and it is not tied
                // to that report's outcome.
                getCallback().adAwardSuccess(null);
                reportRewardReached();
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

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }

    /**
     * Expand is an int copied into every request. It stays 0 until setExpand is called.
     */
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

    /**
     * Read inside the banner load callback, not when showBanner is called.
     */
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
