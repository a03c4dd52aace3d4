// Stand-in for the NGA ad SDK factory: one SDK that checks its app id and runs each ad's events (request, ready, shown, completed, closed) in order.
package cn.sirius.nga;

import android.app.Activity;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK() {
        private String appId;

        @Override
        public void init(Activity activity, Map params, InitCallback callback) {
            Object id = params == null ? null : params.get("appId");
            if (id == null || TextUtils.isEmpty(id.toString())) {
                callback.fail(new IllegalArgumentException("appId missing"));
                return;
            }
            appId = id.toString();
            callback.success();
        }

        @Override
        public void loadAd(NGAProperties properties) {
            if (appId == null) {
                properties.error(1, "sdk not initialised");
            } else if (!appId.equals(properties.getAppId())) {
                properties.error(2, "app id mismatch");
            } else if (TextUtils.isEmpty(properties.getPosId())) {
                properties.error(3, "position id missing");
            } else {
                properties.load();
            }
        }
    };

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
