/*
 * Shows ads over the host Activity's content view and reports each ad's lifecycle events to a stat
 * service through request objects. Each show method creates an SDK ad object with a listener. The
 * SDK callbacks then log, show error toasts, attach or detach views, and call one of the private
 * send*Stat methods. Banner and native-template views are wrapped in a full-size LinearLayout,
 * which is added to and removed from rootView so the ad sits at the margin offsets. Interstitial
 * and reward-video ads display themselves from their ready or success callback.
 */
package com.veldeza.game.common.channels.oppo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.request.AdClickRequest;
import com.veldeza.game.common.sdk.request.AdCloseRequest;
import com.veldeza.game.common.sdk.request.AdSuccessRequest;
import com.veldeza.game.common.sdk.request.AdWatchRequest;
import com.veldeza.game.common.sdk.request.AdRewardRequest;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.SceneBean;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.NativeTempletAd;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.INativeTempletAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.INativeTempletAdView;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.api.params.NativeAdSize;
import com.oppo.mobad.api.params.RewardVideoAdParams;

import java.util.List;

/**
 * Drives banner, interstitial, reward-video and native-template ads for one Activity, and reports
 * each ad event as a stat request. A non-null ad field means that ad type is in flight. Listeners
 * set the field back to null on failure or close so the next show call can create a fresh ad. Set
 * channelUserId, commonUserId, role, scene, expand and callback before showing, because every
 * stat request reads them.
 */
public class OppoAdController {

    private Activity activity;
	/**
	 * For banner, interstitial and reward video, the field stays set from the show call until a
	 * failure, close or hide clears it. While it is set, the matching show method refuses to start
	 * another ad.
	 */
	private BannerAd bannerAd;
    private InterstitialAd interstitialAd;
    private RewardVideoAd rewardVideoAd;
	/**
	 * Replaced on every showNativeTemplet call, with no in-flight check.
	 */
	private NativeTempletAd nativeTempletAd;
	/**
	 * First view from the latest native-template success callback; it is destroyed before a newer
	 * one replaces it, and by hideNativeTemplet.
	 */
	private INativeTempletAdView nativeAdView;

	/**
	 * The Activity's content frame, looked up once in the constructor; both ad containers are
	 * added to it as extra children.
	 */
	private ViewGroup rootView;
	private View bannerView;
	private View nativeView;
	/**
	 * bannerContainer is null whenever no banner view is attached.
	 */
	private LinearLayout bannerContainer;
	private LinearLayout nativeContainer;

	/**
	 * Native-template size in dp, read when showNativeTemplet builds the NativeAdSize; both are 0
	 * unless the setters were called.
	 */
	private int width;
	private int height;
	/**
	 * Left and top offsets in dp for both banner and native views; the right and bottom margins
	 * are always 0.
	 */
	private int marginX;
	private int marginY;

	private SceneBean scene;
	private String channelUserId;
	private String commonUserId;
	private CommonRoleBean role;
	private int expand;
	/**
	 * Receives adAwardSuccess once the stat service acknowledges the end of a reward-scene video.
	 */
	private CommonSDKApiCallBack callback;

    /**
     * The Activity's window must already exist, because the content view is looked up here and
     * kept for the controller's lifetime.
     */
    public OppoAdController(Activity activity) {
        this.activity = activity;
        this.rootView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

	/**
	 * Creates the banner, attaches its view, then loads it; a second call while bannerAd is set
	 * only shows a toast. If getAdView returns null, the ad is destroyed and the field cleared so
	 * a later call can retry.
	 */
	public void showBanner(String adId){
		if (bannerAd == null) {
			bannerAd = new BannerAd(activity, adId);
			bannerAd.setAdListener(new IBannerAdListener() {
				public void onAdReady() {
					LogUtils.d("横幅广告准备完毕");
				}

				public void onAdClick() {
					sendClickStat();
				}

				public void onAdShow() {
					sendShowStat();
				}

				public void onAdFailed(String error) {
					LogUtils.e("横幅广告加载失败 :" + error);
					// Only errors whose text contains code=-1 get the fixed toast; any other
					// error, including an empty one, shows its raw text.
					if (!TextUtils.isEmpty(error) && error.contains("code=-1")) {
						Toast.makeText(activity, "发生未知错误，请联系技术人员!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, "横幅广告加载失败:"+error, Toast.LENGTH_SHORT).show();
					}
					// Clearing the field lets the next showBanner build a new ad.
					bannerAd = null;
				}

				// Same teardown as hideBanner, run when the SDK closes the banner; the null checks
				// let it run when some fields are already cleared.
				public void onAdClose() {
					sendCloseStat();
					if (bannerAd != null) {
						bannerAd.destroyAd();
					}
					if (bannerContainer != null && rootView != null) {
						rootView.removeView(bannerContainer);
					}
					bannerContainer = null;
					bannerView = null;
					bannerAd = null;
				}
			});
			bannerView = bannerAd.getAdView();
			if (bannerView != null) {
				bannerContainer = new LinearLayout(activity);
				// The container covers the content area and the ad keeps its own height.
				bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Example: marginX 10 and marginY 20, with dip2px scaling by 3, give a 30 px left
				// margin and a 60 px top margin.
				params.setMargins(DensityUtils.dip2px(activity, getMarginX()), DensityUtils.dip2px(activity, getMarginY()), 0, 0);
				bannerContainer.addView(bannerView, params);
				rootView.addView(bannerContainer);
			}
			else {
				Toast.makeText(activity, "加载横幅广告失败，请重试！", Toast.LENGTH_SHORT).show();
				bannerAd.destroyAd();
				bannerAd = null;
				return;
			}
			// loadAd is called only once a view was attached.
			bannerAd.loadAd();
		}
		else {
			Toast.makeText(activity, "请勿重复展示广告!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing unless a banner view is attached; otherwise it sends the close stat first, then
	 * destroys the ad and detaches both views.
	 */
	public void hideBanner(){
		if (bannerAd != null && bannerView != null && rootView != null) {
			sendCloseStat();
			bannerAd.destroyAd();
			bannerContainer.removeView(bannerView);
			rootView.removeView(bannerContainer);
			bannerContainer = null;
			bannerView = null;
			bannerAd = null;
		}
	}

    /**
     * Only loads the ad; it is displayed from onAdReady. A second call before close or failure
     * just shows a toast.
     */
    public void showInterstitial(String adId){
        if (interstitialAd==null){
            interstitialAd = new InterstitialAd(activity,adId);
            interstitialAd.setAdListener(new IInterstitialAdListener() {
                public void onAdReady() {
					LogUtils.d("插屏广告准备完毕");
					// The ad is shown as soon as it is ready, without another call from the game.
					interstitialAd.showAd();
                }

                public void onAdClick() {
					sendClickStat();
                }

                public void onAdShow() {
					sendShowStat();
                }

                public void onAdFailed(String error) {
					LogUtils.e("插屏广告加载失败 :" + error);
                    // code=1003 is checked before code=-1 and the first match wins; an empty error
                    // falls through to the generic toast.
                    if(!TextUtils.isEmpty(error)&&error.contains("code=1003")){
                        Toast.makeText(activity, "无广告返回，请重试！", Toast.LENGTH_SHORT).show();
                    }else if(!TextUtils.isEmpty(error)&&error.contains("code=-1")){
                        Toast.makeText(activity, "发生未知错误，请联系技术人员!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity, "广告加载失败："+error, Toast.LENGTH_SHORT).show();
                    }
                    interstitialAd = null;
                }

                // Clearing on close as well as on failure allows a new interstitial once this one
                // ends.
                public void onAdClose() {
					sendCloseStat();
                    interstitialAd = null;
                }
            });
            interstitialAd.loadAd();
        }
        else {
            Toast.makeText(activity, "请勿重复展示广告!", Toast.LENGTH_SHORT).show();
        }
    }

    public void hideInterstitial(){
        if (interstitialAd!=null){
			sendCloseStat();
            interstitialAd.destroyAd();
            interstitialAd = null;
        }
    }

	/**
	 * Builds the ad with its listener, then loads it, and the listener shows it on success.
	 * Failure, play error, completion and close each clear the field, so any of them ends the
	 * in-flight state.
	 */
	public void showRewardVideo(String adId){
		if (rewardVideoAd==null){
			rewardVideoAd = new RewardVideoAd(activity,adId,new IRewardVideoAdListener() {
				@Override
				public void onAdSuccess() {
					LogUtils.d("请求视频广告成功.");
					// Playback starts from this load callback, not from the caller.
					rewardVideoAd.showAd();
				}

				@Override
				public void onAdFailed(String error) {
					LogUtils.e("请求视频广告失败："+error);
					if(!TextUtils.isEmpty(error)&&error.contains("code=-1")){
						Toast.makeText(activity, "发生未知错误，请联系技术人员!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity, "请求视频广告失败:"+error, Toast.LENGTH_SHORT).show();
					}
					rewardVideoAd = null;
				}

				@Override
				public void onAdClick(long l) {
					sendClickStat();
				}

				@Override
				public void onVideoPlayStart() {
					sendShowStat();
				}

				@Override
				public void onVideoPlayComplete() {
					// Reports the end of play; the reward itself is granted only after this report
					// succeeds, inside sendVideoEndStat.
					sendVideoEndStat();
					rewardVideoAd = null;
				}

				@Override
				public void onVideoPlayError(String error) {
					LogUtils.e("视频播放错误，错误信息："+error);
					Toast.makeText(activity, error,  Toast.LENGTH_SHORT).show();
					rewardVideoAd = null;
				}

				// After onVideoPlayComplete the field is already null, so a later hideRewardVideo
				// sends no close stat; this callback still sends one.
				@Override
				public void onVideoPlayClose(long l) {
					sendCloseStat();
					rewardVideoAd = null;
				}

				@Override
				public void onLandingPageOpen() {
					LogUtils.d("视频广告落地页打开");
				}

				@Override
				public void onLandingPageClose() {
					LogUtils.d("视频广告落地页关闭");
				}
			});
			// 3000 is passed as the fetch timeout for this single load.
			RewardVideoAdParams videoAdParams = new RewardVideoAdParams.Builder()
					.setFetchTimeout(3000L)
					.build();
			rewardVideoAd.loadAd(videoAdParams);
		}else{
			Toast.makeText(activity, "请勿重复展示广告!", Toast.LENGTH_SHORT).show();
		}
	}

	public void hideRewardVideo(){
		if (rewardVideoAd!=null){
			sendCloseStat();
			rewardVideoAd.destroyAd();
			rewardVideoAd = null;
		}
	}

	/**
	 * Unlike the other show methods there is no in-flight check: each call replaces
	 * nativeTempletAd and starts a new load. Views are attached only when the success callback
	 * delivers a non-empty list.
	 */
	public void showNativeTemplet(String adId){
		// The width and height from the setters are passed in dp; if never set, both are 0.
		NativeAdSize nativeAdSize = new NativeAdSize.Builder().setWidthInDp(getWidth()).setHeightInDp(getHeight()).build();
		nativeTempletAd = new NativeTempletAd(activity, adId, nativeAdSize, new INativeTempletAdListener() {
			@Override
			public void onAdSuccess(List<INativeTempletAdView> list) {
				LogUtils.d("原生模板广告请求成功时回调");
				// A null or empty list changes nothing, and any view already shown stays attached.
				if(list!=null&&list.size()>0){
					// The previous template view is destroyed and its container detached first, so
					// repeated loads keep one native container on screen.
					if(nativeAdView != null){
						nativeAdView.destroy();
					}
					if(nativeView != null && nativeContainer != null){
						rootView.removeView(nativeContainer);
					}
					// Only the first template view in the list is used.
					nativeAdView = list.get(0);
					nativeView = nativeAdView.getAdView();
					if (nativeView != null) {
						nativeContainer = new LinearLayout(activity);
						nativeContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(DensityUtils.dip2px(activity, getMarginX()), DensityUtils.dip2px(activity, getMarginY()), 0, 0);
						nativeContainer.addView(nativeView, params);
						rootView.addView(nativeContainer);
						// render runs after the view is in the hierarchy; its outcome arrives in
						// onRenderSuccess or onRenderFailed, which only log.
						nativeAdView.render();
					}
					else {
						Toast.makeText(activity, "加载原生模板广告失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onAdFailed(NativeAdError nativeAdError) {
				LogUtils.e("原生模板广告请求失败时回调："+(nativeAdError!=null?nativeAdError.toString():"null"));
				// Same message mapping as the interstitial, applied to the error's toString; a
				// null error falls to the last branch and its text reads null.
				if(nativeAdError!=null&&nativeAdError.toString().contains("code=1003")){
					Toast.makeText(activity, "无广告返回，请重试！", Toast.LENGTH_SHORT).show();
				}else if(nativeAdError!=null&&nativeAdError.toString().contains("code=-1")){
					Toast.makeText(activity, "发生未知错误，请联系技术人员!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "原生模板广告请求失败:"+(nativeAdError!=null?nativeAdError.toString():"null"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
				sendClickStat();
			}

			@Override
			public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
				sendShowStat();
			}

			@Override
			public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
				// Detaches the view but keeps nativeAdView and nativeTempletAd, which are
				// destroyed on the next success or by hideNativeTemplet.
				if(nativeView!=null&&rootView!=null&&nativeContainer!=null){
					nativeContainer.removeView(nativeView);
					rootView.removeView(nativeContainer);
				}
				sendCloseStat();
			}

			@Override
			public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
				LogUtils.d("原生模板广告被渲染成功时回调");
			}

			@Override
			public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
				LogUtils.e("原生模板广告渲染失败时回调："+(nativeAdError!=null?nativeAdError.toString():"null"));
			}
		});
		nativeTempletAd.loadAd();
	}

	/**
	 * Destroys both SDK objects first, then detaches the view; the close stat is sent only when a
	 * view was attached.
	 */
	public void hideNativeTemplet(){
		if(nativeAdView!=null){
			nativeAdView.destroy();
		}
		if(nativeTempletAd!=null){
			nativeTempletAd.destroyAd();
		}
		if(nativeView!=null&&rootView != null&&nativeContainer!=null){
			nativeContainer.removeView(nativeView);
			rootView.removeView(nativeContainer);
			sendCloseStat();
		}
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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	//广告关闭时上报
	private void sendCloseStat() {
		// Shared by every ad type's close callback and by each hide method.
		AdCloseRequest adCloseRequest = new AdCloseRequest();
		// channelUserId and commonUserId pass through these calls exactly as set; they are null if
		// the setters were never called.
		adCloseRequest.setUserId(getChannelUserId());
		adCloseRequest.setUuid(getCommonUserId());
		adCloseRequest.setRole(getRole());
		adCloseRequest.setScene(getScene());
		// The expand value is sent on every stat request.
		adCloseRequest.setExpand(getExpand());
		// This callback only logs, and no ad state depends on the outcome.
		adCloseRequest.requestRaw(activity, new ResultCallback() {
			@Override
			public void onSuccessMessage(String code, String message) {
				LogUtils.d("关闭广告打点成功");
			}

			@Override
			public void onErrorMessage(String error, String errorMessage) {
				LogUtils.e("关闭广告打点失败：code = "+error+", message = "+errorMessage);
			}
		});
	}

	//奖励条件达成时上报
	private void sendRewardStat() {
		// Reached only from sendVideoEndStat after its request succeeds in a reward scene; the
		// status is fixed to 1.
		AdRewardRequest request = new AdRewardRequest();
		request.setUserId(getChannelUserId());
		request.setUuid(getCommonUserId());
		request.setRole(getRole());
		request.setScene(getScene());
		request.setExpand(getExpand());
		request.setStatus("1");
		request.requestRaw(activity, new ResultCallback() {
			@Override
			public void onSuccessMessage(String code, String message) {
				LogUtils.d("奖励广告条件达成打点成功");
			}

			@Override
			public void onErrorMessage(String error, String errorMessage) {
				LogUtils.e("奖励广告条件达成打点失败：code = "+error+", message = "+errorMessage);
			}
		});
	}

	//广告被点击时上报
	private void sendClickStat() {
		AdClickRequest request = new AdClickRequest();
		request.setUserId(getChannelUserId());
		request.setUuid(getCommonUserId());
		request.setRole(getRole());
		request.setScene(getScene());
		request.setExpand(getExpand());
		request.requestRaw(activity, new ResultCallback() {
			@Override
			public void onSuccessMessage(String code, String message) {
				LogUtils.d("广告被点击打点成功");
			}

			@Override
			public void onErrorMessage(String error, String errorMessage) {
				LogUtils.e("广告被点击打点失败：code = "+error+", message = "+errorMessage);
			}
		});
	}

	//广告展示/观看统计
	private void sendShowStat() {
		// Counts a display: onAdShow for banner, interstitial and native ads, and onVideoPlayStart
		// for reward video.
		AdWatchRequest request = new AdWatchRequest();
		request.setUserId(getChannelUserId());
		request.setUuid(getCommonUserId());
		request.setRole(getRole());
		request.setScene(getScene());
		request.setExpand(getExpand());
		request.requestRaw(activity, new ResultCallback() {
			@Override
			public void onSuccessMessage(String code, String message) {
				LogUtils.d("观看广告打点成功");
			}

			@Override
			public void onErrorMessage(String error, String errorMessage) {
				LogUtils.e("观看广告打点失败：code = "+error+", message = "+errorMessage);
			}
		});
	}

	//视频播放结束时上报，奖励场景下回调奖励
	private void sendVideoEndStat(){
		// Reports that the video part finished; its success callback is the only path to the
		// reward.
		AdSuccessRequest request = new AdSuccessRequest();
		request.setUserId(getChannelUserId());
		request.setUuid(getCommonUserId());
		request.setRole(getRole());
		request.setScene(getScene());
		request.setExpand(getExpand());
		request.requestRaw(activity, new ResultCallback() {
			@Override
			public void onSuccessMessage(String code, String message) {
				LogUtils.d("视频广告的视频部分播放结束打点成功");
				// Scene and callback must be set, since both are dereferenced here. Example: a
				// scene type of the string 1 calls adAwardSuccess with null and then
				// sendRewardStat; any other type only logs.
				if(scene.getType().equals("1")){
					getCallback().adAwardSuccess(null);
					sendRewardStat();
				}
			}

			@Override
			public void onErrorMessage(String error, String errorMessage) {
				LogUtils.e("视频广告的视频部分播放结束：code = "+error+", message = "+errorMessage);
			}
		});
	}

}
