// Stand-in for the NGA ad SDK's ad properties base: holds the ids and listener and runs the ad's events in order (request, ready, shown, completed, closed).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class NGAProperties implements NGABannerController, NGAInsertController, NGAVideoController,
        NGAGeneralController {
    protected final Activity activity;
    private final String appId;
    private final String posId;
    private final ViewGroup container;
    protected NGAdListener listener;
    private TextView placeholder;
    private boolean showing;

    protected NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    /** Full-screen ads close by themselves once shown; a banner stays until closeAd. */
    protected boolean closesItself() {
        return true;
    }

    public void error(int code, String msg) {
        if (listener != null) {
            listener.onErrorAd(code, msg);
        }
    }

    public void load() {
        if (listener == null) {
            return;
        }
        listener.onRequestAd();
        listener.onReadyAd(this);
    }

    @Override
    public void showAd() {
        if (showing || listener == null) {
            return;
        }
        showing = true;
        if (container != null) {
            // Missing art: a plain grey block with the word "AD".
            placeholder = new TextView(activity);
            placeholder.setText("AD");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        }
        listener.onShowAd();
        if (listener instanceof NGAVideoListener) {
            ((NGAVideoListener) listener).onCompletedAd();
        }
        if (closesItself()) {
            closeAd();
        }
    }

    @Override
    public void closeAd() {
        if (!showing) {
            return;
        }
        showing = false;
        if (container != null && placeholder != null) {
            container.removeView(placeholder);
        }
        listener.onCloseAd();
    }

    @Override
    public void cancelAd() {
    }

    @Override
    public void destroyAd() {
        showing = false;
        listener = null;
    }
}
