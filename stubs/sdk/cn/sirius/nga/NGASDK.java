// Stand-in for the NGA (UC/Alibaba) ad SDK entry interface.
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

public interface NGASDK {
    void init(Activity activity, Map params, InitCallback callback);

    void loadAd(NGAProperties properties);

    interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }
}
