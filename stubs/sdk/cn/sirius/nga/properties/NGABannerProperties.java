// Stand-in for the NGA ad SDK's banner properties: shows a placeholder in the given container until closed.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGABannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean closesItself() {
        return false;
    }
}
