// Stand-in for the NGA ad SDK's general (template) ad properties, configured by a map (appId, posId, adType).
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

public class NGAGeneralProperties extends NGAProperties {
    public NGAGeneralProperties(Activity activity, ViewGroup container, Map params) {
        super(activity, String.valueOf(params.get("appId")), String.valueOf(params.get("posId")), container);
    }

    public void setListener(NGAGeneralListener listener) {
        this.listener = listener;
    }
}
