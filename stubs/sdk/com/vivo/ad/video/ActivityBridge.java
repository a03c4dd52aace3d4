// Stand-in for the vivo video ad's lifecycle hooks (com.vivo.ad.video.ActivityBridge).
package com.vivo.ad.video;

public interface ActivityBridge {

    void onResume();

    void onPause();
}
