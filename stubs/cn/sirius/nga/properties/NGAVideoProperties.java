// Stand-in for the NGA ad SDK: what a video ad request names.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private final String appId;
    private final String posId;
    private NGAVideoListener listener;

    /**
     * This stub drops the activity and keeps only the two ids.
     */
    public NGAVideoProperties(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public NGAVideoListener getListener() {
        return listener;
    }
}
