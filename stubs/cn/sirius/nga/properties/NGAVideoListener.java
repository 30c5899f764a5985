// Stand-in for the NGA ad SDK: callbacks of a video ad request.
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String message);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onCompletedAd();
}
