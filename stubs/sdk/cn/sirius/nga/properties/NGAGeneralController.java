// Stand-in for the NGA ad SDK's general (template) ad controller.
package cn.sirius.nga.properties;

public interface NGAGeneralController extends NGAdController {
    void showAd();

    void closeAd();
}
