/*
 * Wraps an ad SDK for a single Activity: the constructor starts SDK initialisation, and each load
 * method builds that ad kind's properties, attaches a listener and passes them to the SDK's
 * loadAd. When the SDK calls onReadyAd, the controller is kept in a field and shown at once. The
 * matching close or destroy method later releases it. Show, click, close and video-completion
 * events all go to private report methods, which send tracking requests built from the user, role,
 * scene and expand values set through the setters. Video completion can also trigger a reward
 * report and the game's reward callback.
 */
package com.veldeza.game.common.channels.uc.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAGeneralController;
import cn.sirius.nga.properties.NGAGeneralListener;
import cn.sirius.nga.properties.NGAGeneralProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;

import java.util.HashMap;
import java.util.Map;

public class NgaAdManager {

    private Activity activity;
    private String appId;
    private NGASDK.InitCallback initCallback;

    /**
     * Both offsets are read only inside loadBannerAd, so they must be set before it is called, and
     * later changes do not move a banner that is already shown.
     */
    private int offsetX;//广告X轴偏移值
    private int offsetY;//广告Y轴偏移值

    private SceneBean scene;
    private String userId;
    private String commonUserId;
    private CommonRoleBean roleBean;
    /**
     * Passed unchanged into every tracking request; nothing here reads or checks its value.
     */
    private int expand;
    private CommonSDKApiCallBack apiCallback;

    /**
     * The Activity's content frame, looked up once in the constructor; banner containers are added
     * to and removed from it directly.
     */
    private ViewGroup contentView;
    private RelativeLayout bannerContainer;
    private NGABannerProperties bannerProperties;
    private NGABannerController bannerController;
    private NGAInsertProperties insertProperties;
    private NGAInsertController insertController;
    /**
     * Only the controller is kept for video ads; the properties object stays local to loadVideoAd.
     */
    private NGAVideoController videoController;
    private NGAGeneralProperties generalProperties;
    private NGAGeneralController generalController;

    /**
     * SDK initialisation starts inside the constructor and its result goes only to initCallback,
     * so the load methods do not wait for it themselves.
     */
    public NgaAdManager(Activity activity, String appId, NGASDK.InitCallback initCallback) {
        this.activity = activity;
        this.appId = appId;
        this.initCallback = initCallback;

        // android.R.id.content is the frame that holds the Activity's own layout, so a view added
        // here is laid over the game's UI.
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        initSdk();
    }

    private void initSdk() {
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        // The SDK takes its init settings as a raw map with the keys "appId" and "debugMode", and
        // debug mode is switched off.
        Map param = new HashMap();
        param.put("appId", appId);
        param.put("debugMode", false);
        ngasdk.init(activity, param, initCallback);
    }

    /**
     * Each call creates a new container and overwrites the container, properties and controller
     * fields, so closeBannerAd can only remove the container from the most recent call.
     */
    public void loadBannerAd(String posId) {
        bannerContainer = new RelativeLayout(activity);

        bannerProperties = new NGABannerProperties(activity, appId, posId, bannerContainer);
        bannerProperties.setListener(new NGABannerListener() {
            @Override
            public void onShowAd() {
                reportShowAd();
            }

            @Override
            public void onClickAd() {
                reportClickAd();
            }

            @Override
            public void onCloseAd() {
                reportCloseAd();
            }

            @Override
            public void onErrorAd(int error, String msg) {
                LogUtils.e("广告过程发生错误:" + msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestAd() {
                LogUtils.d("通知广告请求");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                LogUtils.d("广告已准备好，通知广告逻辑生成并获取得到控制对象");
                bannerController = (NGABannerController) controller;
                if (bannerController != null) {
                    bannerController.showAd();
                }
            }
        });
        // The banner is full width with wrapped height, and the offsets become the left and top
        // margins while the right and bottom margins stay 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dip2px(activity, getOffsetX()), DensityUtils.dip2px(activity, getOffsetY()), 0, 0);
        // The container is attached before loadAd, so the view the properties were given is
        // already in the layout when the SDK fills it.
        contentView.addView(bannerContainer, params);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(bannerProperties);
    }

    public void closeBannerAd() {
        // All four references must be set, which only happens after onReadyAd has run; if the ad
        // never became ready, nothing is closed or removed.
        if (contentView != null && bannerContainer != null && bannerProperties != null && bannerController != null) {
            bannerController.closeAd();
            // Detaching the container and clearing the fields lets the next loadBannerAd start
            // from a clean state.
            contentView.removeView(bannerContainer);
            bannerContainer = null;
            bannerProperties = null;
            bannerController = null;
        }
    }

    public void loadInsertAd(String posId) {
        // No container is passed here, and nothing is added to contentView for this ad kind.
        insertProperties = new NGAInsertProperties(activity, appId, posId, null);
        insertProperties.setListener(new NGAInsertListener() {
            @Override
            public void onShowAd() {
                reportShowAd();
            }

            @Override
            public void onClickAd() {
                reportClickAd();
            }

            @Override
            public void onCloseAd() {
                reportCloseAd();
            }

            @Override
            public void onErrorAd(int error, String msg) {
                LogUtils.e("广告过程发生错误:" + msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestAd() {
                LogUtils.d("通知广告请求");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                LogUtils.d("广告已准备好，通知广告逻辑生成并获取得到控制对象");
                insertController = (NGAInsertController) controller;
                if (insertController != null) {
                    insertController.showAd();
                }
            }

        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(insertProperties);
    }

    /**
     * Does nothing until onReadyAd has stored a controller. The ad is first cancelled and then
     * closed, and both references are cleared afterwards.
     */
    public void closeInsertAd() {
        if (insertController != null) {
            insertController.cancelAd();
            insertController.closeAd();
            insertController = null;
            insertProperties = null;
        }
    }

    public void loadVideoAd(String posId) {
        // Unlike the other kinds, the properties object is not kept in a field.
        NGAVideoProperties videoProperties = new NGAVideoProperties(activity, appId, posId);
        videoProperties.setListener(new NGAVideoListener() {
            @Override
            public void onCompletedAd() {
                reportVideoComplete();
            }

            @Override
            public void onShowAd() {
                reportShowAd();
            }

            @Override
            public void onClickAd() {
                reportClickAd();
            }

            @Override
            public void onCloseAd() {
                // The close is reported first and then the controller is closed. The controller
                // field is kept until destroyVideoAd clears it.
                reportCloseAd();
                if (videoController != null) {
                    videoController.closeAd();
                }
            }

            @Override
            public void onErrorAd(int error, String msg) {
                LogUtils.e("广告过程发生错误:" + msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestAd() {
                LogUtils.d("通知广告请求");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                LogUtils.d("广告已准备好，通知广告逻辑生成并获取得到控制对象");
                videoController = (NGAVideoController) controller;
                if (videoController != null) {
                    videoController.showAd();
                }
            }
        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(videoProperties);
    }

    /**
     * Releases the video controller; this is separate from the close handling in the listener,
     * which leaves the field set.
     */
    public void destroyVideoAd() {
        if (videoController != null) {
            videoController.destroyAd();
            videoController = null;
        }
    }

    public void loadGeneralAd(String posId) {
        // The general ad takes its settings as a map rather than typed properties. The adType
        // is fixed at 20.
        Map param = new HashMap();
        param.put("appId", appId);
        param.put("posId", posId);
        param.put("adType", 20);
        // The second argument is null, and appId and posId reach the SDK only through the map.
        generalProperties = new NGAGeneralProperties(activity, null, param);
        generalProperties.setListener(new NGAGeneralListener() {
            @Override
            public void onEvent(NGAdEvent event) {
                if (event.eventId == 1) {
                    LogUtils.d("操作按钮被点击（首次）");
                } else if (event.eventId == 1) {
                    LogUtils.d("操作按钮被点击（第二次或者以上）");
                } else {
                    LogUtils.d("触发未知特殊事件");
                }
            }

            @Override
            public void onShowAd() {
                reportShowAd();
            }

            @Override
            public void onClickAd() {
                reportClickAd();
            }

            @Override
            public void onCloseAd() {
                reportCloseAd();
            }

            @Override
            public void onErrorAd(int error, String msg) {
                LogUtils.e("广告过程发生错误:" + msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestAd() {
                LogUtils.d("通知广告请求");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                LogUtils.d("广告已准备好，通知广告逻辑生成并获取得到控制对象");
                generalController = (NGAGeneralController) controller;
                if (generalController != null) {
                    generalController.showAd();
                }
            }
        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(generalProperties);
    }

    /**
     * Does nothing until a controller has been stored; afterwards both the properties and the
     * controller are cleared.
     */
    public void closeGeneralAd() {
        if (generalController != null) {
            generalController.closeAd();
            generalProperties = null;
            generalController = null;
        }
    }

    /**
     * Every report method reads the user, common user ID, role, scene and expand value at the
     * moment the ad event fires. The setters must be called before any ad is shown, or the report
     * carries nulls or 0.
     */
    private void reportShowAd() {
        // Each report builds the same five fields onto its own request type. The result callbacks
        // only log, so a failed report never changes the ad flow.
        AdWatchRequest request = new AdWatchRequest();
        request.setUserId(getUserId());
        request.setUuid(getCommonUserId());
        request.setRole(getRoleBean());
        request.setScene(getScene());
        request.setExpand(getExpand());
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

    private void reportCloseAd() {
        // Sent for every close event. For video ads this is also the point at which the controller
        // is closed.
        AdCloseRequest request = new AdCloseRequest();
        request.setUserId(getUserId());
        request.setUuid(getCommonUserId());
        request.setRole(getRoleBean());
        request.setScene(getScene());
        request.setExpand(getExpand());
        request.requestRaw(activity, new ResultCallback() {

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

    private void reportClickAd() {
        // Click reports go out each time the SDK signals a click, with no de-duplication here.
        AdClickRequest request = new AdClickRequest();
        request.setUserId(getUserId());
        request.setUuid(getCommonUserId());
        request.setRole(getRoleBean());
        request.setScene(getScene());
        request.setExpand(getExpand());
        request.requestRaw(activity, new ResultCallback() {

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
     * Sends the completion report first. Only when that request succeeds does it go on to the
     * reward step, so a failed completion report means no reward request and no reward callback.
     */
    private void reportVideoComplete() {
        AdSuccessRequest request = new AdSuccessRequest();
        request.setUserId(getUserId());
        request.setUuid(getCommonUserId());
        request.setRole(getRoleBean());
        request.setScene(getScene());
        request.setExpand(getExpand());
        request.requestRaw(activity, new ResultCallback() {
            @Override
            public void onSuccessMessage(final String code, String message) {
                LogUtils.d("视频广告的视频部分播放结束打点成功");
                // The scene type is compared as the string "1". For example, a scene of type "2"
                // gets only the completion report, while type "1" also gets a reward request with
                // status "1" and the game callback. Both scene and its type must be non-null by
                // this point.
                if (scene.getType().equals("1")) {
                    AdRewardRequest request = new AdRewardRequest();
                    request.setUserId(getUserId());
                    request.setUuid(getCommonUserId());
                    request.setRole(getRoleBean());
                    request.setScene(getScene());
                    request.setExpand(getExpand());
                    // Status "1" is the only value this class ever sends for a reward.
                    request.setStatus("1");
                    request.requestRaw(activity, new ResultCallback() {
                        @Override
                        public void onSuccessMessage(String code, String message) {
                            LogUtils.d("奖励广告条件达成打点成功");
                        }

                        @Override
                        public void onErrorMessage(String code, String message) {
                            LogUtils.e("奖励广告条件达成：code = " + code + ", message = " + message);
                        }

                    });

                    // Called straight after the reward request is issued rather than from its
                    // callback, so the game is told of the reward whether or not that report
                    // succeeds; apiCallback must have been set beforehand.
                    getApiCallback().adAwardSuccess(null);
                }
            }

            @Override
            public void onErrorMessage(String code, String message) {
                LogUtils.e("视频广告的视频部分播放结束：code = " + code + ", message = " + message);
            }

        });
    }

    /**
     * Read when a banner is laid out, as the left margin source.
     */
    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Read when a banner is laid out, as the top margin source.
     */
    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Read by every report, and its type also decides whether a completed video grants a reward.
     */
    public SceneBean getScene() {
        return scene;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    /**
     * Copied into every tracking request as the user ID.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Copied into every tracking request as the uuid field.
     */
    public String getCommonUserId() {
        return commonUserId;
    }

    public void setCommonUserId(String commonUserId) {
        this.commonUserId = commonUserId;
    }

    /**
     * Copied into every tracking request as the role.
     */
    public CommonRoleBean getRoleBean() {
        return roleBean;
    }

    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    /**
     * Used only to deliver adAwardSuccess after a rewarded video completes.
     */
    public CommonSDKApiCallBack getApiCallback() {
        return apiCallback;
    }

    public void setApiCallback(CommonSDKApiCallBack apiCallback) {
        this.apiCallback = apiCallback;
    }

}
