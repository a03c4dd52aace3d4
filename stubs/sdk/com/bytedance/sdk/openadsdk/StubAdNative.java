// Stand-in for Pangle's ad loader: loads answer on the main thread, and each shown ad runs loaded, shown, completed/reward, closed in order.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class StubAdNative implements TTAdNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    StubAdNative(Context context) {
        this.context = context;
    }

    /** null when the ad can load, else the reason. */
    private String loadError(AdSlot slot) {
        if (TTAdSdk.config == null || TextUtils.isEmpty(TTAdSdk.config.appId)) {
            return "sdk not initialized";
        }
        return TextUtils.isEmpty(slot.codeId) ? "empty code id" : null;
    }

    @Override
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = loadError(slot);
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                final TextView view = new TextView(context);
                view.setText("AD");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(0, 90, 160));
                listener.onBannerAdLoad(new TTBannerAd() {
                    @Override
                    public View getBannerView() {
                        return view;
                    }

                    @Override
                    public void setSlideIntervalTime(int intervalMs) {
                    }

                    @Override
                    public void setBannerInteractionListener(final AdInteractionListener l) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                l.onAdClicked(v, 1);
                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdShow(view, 1);
                            }
                        });
                    }

                    @Override
                    public void setShowDislikeIcon(final TTAdDislike.DislikeInteractionCallback callback) {
                        // a long press stands for the dislike button: the player closes the banner
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                callback.onSelected(0, "close");
                                return true;
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = loadError(slot);
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                listener.onInteractionAdLoad(new TTInteractionAd() {
                    private AdInteractionListener l;

                    @Override
                    public void setAdInteractionListener(AdInteractionListener listener) {
                        l = listener;
                    }

                    // Pangle keeps the ad up until the player dismisses it, while here it is shown
                    // and dismissed at once.
                    @Override
                    public void showInteractionAd(Activity activity) {
                        if (l != null) {
                            l.onAdShow();
                            l.onAdDismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = loadError(slot);
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd() {
                    private FullScreenVideoAdInteractionListener l;

                    @Override
                    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
                        l = listener;
                    }

                    // Show, complete and close fire at once inside this call here, while Pangle
                    // calls them as the video plays and the player closes it.
                    @Override
                    public void showFullScreenVideoAd(Activity activity) {
                        if (l != null) {
                            l.onAdShow();
                            l.onVideoComplete();
                            l.onAdClose();
                        }
                    }
                });
                listener.onFullScreenVideoCached();
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String error = loadError(slot);
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                    private RewardAdInteractionListener l;

                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                        l = listener;
                    }

                    // Every event fires at once inside this call, with the reward always verified,
                    // while Pangle calls them as the player watches.
                    @Override
                    public void showRewardVideoAd(Activity activity) {
                        if (l != null) {
                            l.onAdShow();
                            l.onVideoComplete();
                            l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                            l.onAdClose();
                        }
                    }
                });
                listener.onRewardVideoCached();
            }
        });
    }
}
