// Stand-in for the NGA ad SDK: no ad service. Init needs an app id; a load with both ids gives a
// ready video ad at once, one without gives an error.
package cn.sirius.nga;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDK {
    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Activity activity, Map<String, Object> extra, InitCallback callback) {
        Log.i("NGASDK", "init " + extra);
        if (TextUtils.isEmpty((CharSequence) extra.get("appId"))) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            callback.success();
        }
    }

    public void loadAd(NGAVideoProperties properties) {
        NGAVideoListener listener = properties.getListener();
        listener.onRequestAd();
        if (TextUtils.isEmpty(properties.getAppId()) || TextUtils.isEmpty(properties.getPosId())) {
            listener.onErrorAd(1001, "appId or posId is empty");
        } else {
            listener.onReadyAd(new NGAVideoController(listener));
        }
    }
}
