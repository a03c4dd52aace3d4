// Stand-in for the Torch ad SDK (com.ak.torch.shell.TorchAd): init and the three render loaders.
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.core.loader.view.interstitial.TorchRenderInterstitialAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

public class TorchAd {
    private static String appKey;

    public static void initSdk(Context context, String key, boolean debug, boolean log) {
        appKey = key;
        Log.i("TorchAd", "initSdk " + key);
    }

    /** Ads load only after initSdk was given an app key; otherwise the loaders answer a load failure. */
    public static boolean isReadyToLoad() {
        return appKey != null && !appKey.isEmpty();
    }

    /** Runs an ad event on the main thread, as the SDK delivers them. */
    public static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static TorchRenderBannerAdLoader getRenderBannerAdLoader(Activity activity, TorchAdSpace space, ViewGroup container, TorchAdViewLoaderListener listener) {
        return new TorchRenderBannerAdLoader(activity, space, container, listener);
    }

    public static TorchRenderInterstitialAdLoader getRenderInterstitialAdLoader(Activity activity, TorchAdSpace space, TorchAdViewLoaderListener listener) {
        return new TorchRenderInterstitialAdLoader(space, listener);
    }

    public static TorchRenderRewardAdLoader getRenderRewardAdLoader(Activity activity, TorchAdSpace space, TorchAdRewordLoaderListener listener) {
        return new TorchRenderRewardAdLoader(space, listener);
    }
}
