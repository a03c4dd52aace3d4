// Stand-in for the NGA ad SDK's rewarded-video controller.
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController {
    void showAd();

    void closeAd();

    void destroyAd();
}
