// Stand-in for the NGA ad SDK's interstitial controller.
package cn.sirius.nga.properties;

public interface NGAInsertController extends NGAdController {
    void showAd();

    void cancelAd();

    void closeAd();
}
