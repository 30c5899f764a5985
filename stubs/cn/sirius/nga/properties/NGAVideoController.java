// Stand-in for the NGA ad SDK: a ready video ad. Showing it plays it to the end and closes it.
package cn.sirius.nga.properties;

public class NGAVideoController implements NGAdController {
    private final NGAVideoListener listener;
    private boolean cached = true;

    public NGAVideoController(NGAVideoListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (!cached) {
            listener.onErrorAd(1002, "no ad cached");
            return;
        }
        cached = false;
        listener.onShowAd();
        listener.onCompletedAd();
        listener.onCloseAd();
    }

    public boolean hasCacheAd() {
        return cached;
    }

    public void destroyAd() {
        cached = false;
    }
}
