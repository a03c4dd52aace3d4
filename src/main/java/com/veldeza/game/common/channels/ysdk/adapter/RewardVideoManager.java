/*
 * Creates one rewarded video ad per configured position id, keeps each ad keyed by that id, and
 * shows one on request after checking that it has not been shown and is not close to expiry. The
 * ad listener turns show, reward, click, video-complete and close events into backend report
 * requests. Each report reads the shared session fields (open id, common user id, scene, expand)
 * at the moment the event fires, not when the ad was loaded. setPosIds must be called before
 * loadAds. The callback must be set before a reward event. showAd only finds ads that loadAds has
 * stored in the map.
 */
package com.veldeza.game.common.channels.ysdk.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads one rewarded video ad per position id and reports each ad lifecycle event to the game
 * backend, tagged with the current open id, common user id, scene and expand value.
 */
public class RewardVideoManager {
    /**
     * Read only by loadAds, which iterates it directly, so setPosIds must come first.
     */
    private List<String> posIds;
    private SceneBean scene;
    private Activity activity;
    private String appId;
    private String openId;
    private String commonUserId;
    private CommonRoleBean role;
    /**
     * Maps position id to its ad, in load order; a repeated id in posIds replaces the earlier
     * entry, so only the last ad for that id is kept.
     */
    private Map<String, RewardVideoAD> ads = new LinkedHashMap<>();

    /**
     * Copied into every report; it stays 0 until setExpand is called.
     */
    private int expand;
    private CommonSDKApiCallBack callback;

    public RewardVideoManager(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }


    /**
     * Each call builds new ad objects and replaces the map entries for the same ids. The ad is
     * stored whether or not its load later succeeds.
     */
    public void loadAds() {
        for (String posId : posIds) {
            // posId is captured only for the load log; the reports carry the session fields, not
            // the position id.
            RewardVideoAD ad = new RewardVideoAD(activity, appId, posId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    LogUtils.d("广告加载成功:" + posId);
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADShow() {
                    reportAdShow();
                }

                @Override
                public void onReward() {
                    // The game callback is told first, with a null argument, and the backend
                    // report follows; both run on every reward event.
                    getCallback().adAwardSuccess(null);
                    reportRewardEarned();
                }

                @Override
                public void onADExpose() {

                }

                @Override
                public void onADClick() {
                    reportAdClick();
                }

                @Override
                public void onVideoComplete() {
                    reportVideoComplete();
                }

                @Override
                public void onADClose() {
                    reportAdClose();
                }

                @Override
                public void onError(AdError error) {
                    // Load and play errors are only logged: nothing is reported, and the ad stays
                    // in the map.
                    String errorMsg = String.format(Locale.getDefault(),
                            "onError, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg());
                    LogUtils.e("广告流程出错:" + errorMsg);
                }
            });
            // Starts the load, then the ad goes into the map right away, so showAd can find an ad
            // whose load has not finished.
            ad.loadAD();
            ads.put(posId, ad);
        }
    }

    /**
     * Unknown id: toast only, nothing is loaded. Already shown: toast, then the same ad object
     * reloads. Otherwise the ad is shown only while the elapsedRealtime clock is more than 1000 ms
     * before its expire timestamp. For example, with an expire timestamp of 60000, it shows at
     * 58999; at 59000 or later it shows the toast and reloads.
     */
    public void showAd(String posId) {
        // With an empty map, for example before loadAds, the method returns without any toast.
        if (ads != null && ads.size() > 0) {
            RewardVideoAD ad = ads.get(posId);
            if (ad != null) {
                if (!ad.hasShown()) {
                    long delta = 1000; //给广告过期时间加1秒的安全缓冲
                    // 展示前检查广告是否过期
                    // 如果广告过期，则重新拉取，否则将广告展示给用户
                    if (SystemClock.elapsedRealtime() < (ad.getExpireTimestamp() - delta)) {
                        ad.showAD();
                    } else {
                        Toast.makeText(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                        ad.loadAD();
                    }
                } else {
                    Toast.makeText(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    ad.loadAD();
                }
            } else {
                Toast.makeText(activity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Each report method follows the same steps: fill the user, uuid, scene and expand values from
     * the current fields, send through requestRaw, and log the result. No report is retried.
     */
    private void reportAdClose() {
        AdCloseRequest adCloseRequest = new AdCloseRequest();
        adCloseRequest.setUserId(getOpenId());
        adCloseRequest.setUuid(getCommonUserId());
        adCloseRequest.setScene(getScene());
        adCloseRequest.setExpand(getExpand());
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

    private void reportRewardEarned() {
        AdRewardRequest adRewardRequest = new AdRewardRequest();
        adRewardRequest.setUserId(getOpenId());
        adRewardRequest.setUuid(getCommonUserId());
        adRewardRequest.setScene(getScene());
        adRewardRequest.setExpand(getExpand());
        // Only the reward report sets a status, and it is always "1".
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


    private void reportAdClick() {
        AdClickRequest adClickRequest = new AdClickRequest();
        adClickRequest.setUserId(getOpenId());
        adClickRequest.setUuid(getCommonUserId());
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

    private void reportAdShow() {
        AdWatchRequest adWatchRequest = new AdWatchRequest();
        adWatchRequest.setUserId(getOpenId());
        adWatchRequest.setUuid(getCommonUserId());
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

    private void reportVideoComplete() {
        AdSuccessRequest adSuccessRequest = new AdSuccessRequest();
        adSuccessRequest.setUserId(getOpenId());
        adSuccessRequest.setUuid(getCommonUserId());
        adSuccessRequest.setScene(getScene());
        adSuccessRequest.setExpand(getExpand());
        adSuccessRequest.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");

            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * Session getters are read at event time, so changing the scene between show and close tags
     * the close report with the new scene.
     */
    public SceneBean getScene() {
        return scene;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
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

    /**
     * Read by onReward on each reward event.
     */
    public CommonSDKApiCallBack getCallback() {
        return callback;
    }

    public void setCallback(CommonSDKApiCallBack callback) {
        this.callback = callback;
    }

    /**
     * Stores the given list itself; loadAds iterates it at call time.
     */
    public void setPosIds(List<String> posIds) {
        this.posIds = posIds;
    }
}
