/*
 * Runs Xiaomi Mimo ads for one Activity through three workers. Each worker is created on first use
 * and then kept and reused. The banner worker draws into its own FrameLayout, which is added once
 * to the content view with margin offsets. The interstitial worker draws directly into the content
 * view. The reward video worker is bound to the position ID of its first call. Interstitial and
 * reward video workers show themselves from onAdLoaded, so a load call is also a show request. A
 * completed reward video is reported first, and only when that report succeeds and the scene type
 * is "1" are the award callback and reward report fired.
 */
package com.veldeza.game.common.channels.xiaomi.gamesdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Wraps the Xiaomi Mimo banner, interstitial and reward video workers for one Activity. Reports
 * use the userId, uuid, role, scene and expand that are set when each event fires, and any
 * exception from a worker is logged and shown as a toast.
 */
public class MimoAdManager {

    /**
     * Context for the workers, toasts and report requests.
     */
    private Activity activity;
    /**
     * The android.R.id.content view, found once; the banner layout is added to it and the
     * interstitial worker draws into it.
     */
    private ViewGroup contentView;

    /**
     * Read only the first time loadBanner creates the banner layout; later changes have no effect
     * on that layout.
     */
    private int marginX, marginY;

    /**
     * Created on the first loadBanner and never set back to null, so later calls reuse it even
     * after recycleBanner.
     */
    private IAdWorker bannerWorker;
    /**
     * Created on the first loadInterstitial; its ad shows itself from onAdLoaded.
     */
    private IAdWorker interstitialWorker;
    /**
     * Bound to the position ID passed on the first loadRewardVideo call.
     */
    private IRewardVideoAdWorker rewardVideoWorker;

    private SceneBean scene;
    private String userId;
    private String uuid;
    /**
     * Passed unchanged into every report request.
     */
    private int expand;
    /**
     * Receives adAwardSuccess(null) only when the completion report succeeds and the scene type is
     * "1".
     */
    private CommonSDKApiCallBack apiCallback;
    private CommonRoleBean role;

    public MimoAdManager(Activity activity) {
        this.activity = activity;
        contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void loadBanner(String bannerPositionId) {
        try {
            if (bannerWorker == null) {
                // Host view for the banner; it is created and attached only together with the
                // worker.
                FrameLayout bannerLayout = new FrameLayout(activity);
                //创建广告Worker
                bannerWorker = AdWorkerFactory.getAdWorker(activity, bannerLayout, new MimoAdListener() {
                    @Override
                    public void onAdLoaded(int i) {

                    }

                    @Override
                    public void onAdPresent() {
                        reportAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        reportAdClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        reportAdClose();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogUtils.e("onAdFailed ：" + s);
                        Toast.makeText(activity, "播放广告失败:" + s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStimulateSuccess() {
                        // For banners this event is only logged and grants nothing.
                        LogUtils.d("onStimulateSuccess");
                    }
                }, AdType.AD_BANNER);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Left and top margins are marginX and marginY through DensityUtils.dip2px; right
                // and bottom stay 0. For example, marginX 20 and marginY 0 shift the banner right
                // by dip2px(activity, 20) at the top edge.
                layoutParams.setMargins(DensityUtils.dip2px(activity, getMarginX()), DensityUtils.dip2px(activity, getMarginY()), 0, 0);
                // Attached only once, because this block runs only while bannerWorker is null.
                contentView.addView(bannerLayout, layoutParams);
            }
            //加载广告
            bannerWorker.loadAndShow(bannerPositionId);
        } catch (Exception e) {
            // Any exception from creating the worker, attaching the layout or loading ends up
            // here.
            LogUtils.e(e);
            Toast.makeText(activity, "播放失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing if no banner was ever created. The worker reference is kept, so the next
     * loadBanner reuses it.
     */
    public void recycleBanner() {
        if (bannerWorker != null) {
            try {
                bannerWorker.recycle();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }


    public void loadInterstitial(String interstitialPositionId) {
        try {
            if (interstitialWorker == null) {
                // Draws into the content view with no wrapper or margins.
                interstitialWorker = AdWorkerFactory.getAdWorker(activity, contentView, new MimoAdListener() {
                    @Override
                    public void onAdLoaded(int i) {
                        try {
                            // A failure to show is only logged, with no toast, because it happens
                            // in the callback outside loadInterstitial's try block.
                            interstitialWorker.show();
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onAdPresent() {
                        reportAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        reportAdClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        reportAdClose();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogUtils.e("onAdFailed ：" + s);
                        Toast.makeText(activity, "播放广告失败:" + s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStimulateSuccess() {
                        LogUtils.d("onStimulateSuccess");
                    }
                }, AdType.AD_INTERSTITIAL);
            }
            // When the worker already reports ready, this call neither loads nor shows anything.
            if (!interstitialWorker.isReady()) {
                //加载广告
                interstitialWorker.load(interstitialPositionId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            Toast.makeText(activity, "播放失败!", Toast.LENGTH_SHORT).show();
        }

    }

    public void recycleInterstitial() {
        if (interstitialWorker != null) {
            try {
                interstitialWorker.recycle();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }


    public void loadRewardVideo(String rewardVideoPositionId) {
        try {
            if (rewardVideoWorker == null) {
                // The position ID is fixed here; IDs passed on later calls are ignored.
                rewardVideoWorker = AdWorkerFactory.getRewardVideoAdWorker(activity, rewardVideoPositionId, AdType.AD_REWARDED_VIDEO);
                rewardVideoWorker.setListener(new MimoRewardVideoListener() {
                    @Override
                    public void onVideoStart() {
                        // Video start sends the watch report; onAdPresent below only logs, so each
                        // play yields one watch report.
                        reportAdShow();
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.d("onVideoPause");
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion drives the reward chain, while onStimulateSuccess only logs.
                        reportVideoComplete();
                    }

                    @Override
                    public void onAdPresent() {
                        LogUtils.d("onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        reportAdClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismissal is reported whether or not the video finished.
                        reportAdClose();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        LogUtils.e("onAdFailed:" + s);
                        Toast.makeText(activity, "播放广告失败:" + s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        LogUtils.d("onAdLoaded:" + i);
                        try {
                            // A failure to show is only logged, as in the interstitial callback.
                            rewardVideoWorker.show();
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onStimulateSuccess() {
                        LogUtils.d("onStimulateSuccess");
                    }
                });
            }
            rewardVideoWorker.recycle();
            // Loads only when the worker is not ready; onAdLoaded then shows the video.
            if (!rewardVideoWorker.isReady()) {
                //加载广告
                rewardVideoWorker.load();
            }
        } catch (Exception e) {
            // Any exception from creating, recycling or loading the worker is caught here.
            LogUtils.e(e);
            Toast.makeText(activity, "播放失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing if the worker was never created; the reference stays for reuse by
     * loadRewardVideo.
     */
    public void recycleRewardVideo() {
        if (rewardVideoWorker != null) {
            try {
                rewardVideoWorker.recycle();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * Close report, sent from onAdDismissed of all three workers and built from the fields at that
     * moment. Its result is only logged.
     */
    private void reportAdClose() {
        AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(getUserId());
        adCloseRequest.setUuid(getUuid());
        adCloseRequest.setScene(getScene());
        adCloseRequest.setExpand(getExpand());
        adCloseRequest.setRole(getRole());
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
     * 奖励条件触发打点
     */
    private void reportAwardCondition() {
        // Last step of the reward chain, with the status fixed to "1". A failure is only logged,
        // since the award has already been delivered.
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        adRewardRequest.setUserId(getUserId());
        adRewardRequest.setUuid(getUuid());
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

    /**
     * Click report, sent from onAdClick of all three workers.
     */
    private void reportAdClick() {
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
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("广告被点击打点失败：code = "+code+", message = "+mes);
            }
        });
    }


    /**
     * Watch report, sent from onAdPresent of the banner and interstitial and from onVideoStart of
     * the reward video.
     */
    private void reportAdShow() {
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
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("观看广告打点失败：code = "+code+", message = "+mes);
            }
        });
    }

    /**
     * First step of the reward chain, sent when a reward video completes.
     */
    private void reportVideoComplete() {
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
                // The scene is read when the response arrives. With type "1" the award callback
                // and reward report follow; with any other type the success is only logged and no
                // award is given.
                if(scene.getType().equals("1")){
                    getApiCallback().adAwardSuccess(null);
                    reportAwardCondition();
                }
            }

            @Override
            public void onErrorMessage(String code, String mes) {
                LogUtils.e("视频广告的视频部分播放结束：code = "+code+", message = "+mes);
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

    public CommonRoleBean getRole() {
        return role;
    }

    public void setRole(CommonRoleBean role) {
        this.role = role;
    }
}
