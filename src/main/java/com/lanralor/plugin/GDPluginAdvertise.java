/*
 * Wraps the NGA ad SDK for video ads. activity_onCreate stores the activity and reads adAppId and
 * adVideoPosId from manifest meta-data. initial starts SDK init, and a successful init loads a
 * video. showVideo plays it once GDNGAVideoListener has received onReadyAd. State is static and
 * shared with the listener, so activity_onCreate must run before initial, loadVideo or initAdSdk.
 * The banner, interstitial, offerwall and most lifecycle methods have empty bodies.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.content.Intent;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoProperties;

import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;

import java.util.HashMap;
import java.util.Map;

public class GDPluginAdvertise {
    /**
     * Cap on retries after a failed init; with 5, initAdSdk runs at most 6 times in a row.
     */
    private static final int RETRY_INIT_NUM = 5;
    /**
     * Set in activity_onCreate; the init callbacks and onCloseAd dereference it.
     */
    public static GDPluginAdvertise g_GDPluginAdvertise;
    private static Activity m_Activity;
    private static String m_AdAppId = "";
    private static String m_AdVideoPosId = "";
    /**
     * Counts failed init attempts across all retries and is never reset.
     */
    private int initNum = 0;

    public void application_onCreate(Object[] params) {

    }

    public void activity_onCreate(Object[] params) {
        g_GDPluginAdvertise = this;
        // params[0] must be the Activity. A missing meta-data key yields "" from getMetaDataByKey,
        // so the ids become empty strings.
        m_Activity = (Activity) params[0];
        m_AdAppId = GDPluginChannel.getMetaDataByKey(m_Activity.getApplication(), "adAppId").toString();
        // Spaces are stripped from the position id, e.g. "123 456" becomes "123456".
        m_AdVideoPosId = GDPluginChannel.getMetaDataByKey(m_Activity.getApplication(), "adVideoPosId").toString()
                .replaceAll(" ", "");
        GDLog.log("--->m_AdAppId = " + m_AdAppId);
        GDLog.log("--->m_AdVideoPosId = " + m_AdVideoPosId);
    }

    public void activity_onStart() {

    }

    public void activity_onRestart() {
    }

    public void activity_onResume() {
    }

    public void activity_onPause() {
    }

    public void activity_onStop() {
    }

    public void activity_onTrimMemory(int level) {

    }

    public void activity_onLowMemory() {
    }

    public void activity_onDestroy() {
    }

    public void activity_onNewIntent(Intent intent) {
    }

    public void activity_onActivityResult(Object[] args) {

    }

    public void activity_onRequestPermissionsResult(Object[] args) {

    }

    public void activity_onWindowFocusChanged(boolean hasFocus) {

    }

    public void initial(String param) {
        initAdSdk();
    }

    public void showBanner(String param) {
    }

    public void showInterstitial(String param) {
    }

    /**
     * param is ignored; each call starts a new load whose outcome arrives at GDNGAVideoListener.
     */
    public void loadVideo(String param) {
        GDLog.log("loadVideo");
        NGAVideoProperties videoProperty = new NGAVideoProperties(m_Activity, m_AdAppId, m_AdVideoPosId);
        videoProperty.setListener(GDNGAVideoListener.mAdListener);
        NGASDKFactory.getNGASDK().loadAd(videoProperty);
    }

    public void showVideo(String param) {
        GDLog.log("showVideo");
        // Without a ready controller the call does nothing, and no message is sent to the game.
        if (GDNGAVideoListener.m_Controller != null) {
            GDNGAVideoListener.m_Controller.showAd();
        }
    }

    public static boolean hasCacheVideoAd() {
        GDLog.log("hasCacheVideoAd");
        if (GDNGAVideoListener.m_Controller != null) {
            return GDNGAVideoListener.m_Controller.hasCacheAd();
        } else {
            return false;
        }
    }

    public static void destroyVideoAd() {
        GDLog.log("destroyVideoAd");
        if (GDNGAVideoListener.m_Controller != null) {
            GDNGAVideoListener.m_Controller.destroyAd();
            // Cleared after destroy so later show and cache checks return early.
            GDNGAVideoListener.m_Controller = null;
        }
    }

    public void showOfferwall(String param) {
    }

    public static void initAdSdk() {
        Map<String,Object> extra = new HashMap();
        extra.put("appId",m_AdAppId);
        extra.put("debugMode",GDServerInfo.isDebugMode);
        NGASDKFactory.getNGASDK().init(m_Activity, extra, new NGASDK.InitCallback() {
            @Override
            public void success() {
                g_GDPluginAdvertise.loadVideo("");
                GDLog.log("initAdSdk success");
                HashMap<String, Object> msg = new HashMap<String, Object>();
                GDPluginChannel.putMethod(msg, "GDPluginAdvertise", "initial");
                msg.put("status", "0");
                GDPluginChannel.sendMsgToGame(msg);
            }

            @Override
            public void fail(Throwable throwable) {
                GDLog.log("initAdSdk fail " + throwable.getMessage());
                // The retry runs immediately, with no delay. Each failure, including ones followed
                // by a retry, still sends status -1, so the game may get several failures before a
                // success.
                g_GDPluginAdvertise.initNum++;
                if (g_GDPluginAdvertise.initNum <= RETRY_INIT_NUM) {
                    initAdSdk();
                }
                throwable.printStackTrace();
                HashMap<String, Object> msg = new HashMap<String, Object>();
                GDPluginChannel.putMethod(msg, "GDPluginAdvertise", "initial");
                msg.put("status", "-1");
                msg.put("error_msg", throwable.getMessage());
                GDPluginChannel.sendMsgToGame(msg);
            }
        });
    }

}
