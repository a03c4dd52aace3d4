// Stand-in for the NGA ad SDK's common ad listener.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int error, String msg);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);
}
