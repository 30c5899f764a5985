/*
 * Turns each NGA video-ad callback into a message for the game through GDPluginChannel, tagged
 * with the GDPluginAdvertise plugin name and the callback's name. The ready controller is kept in
 * a shared static that GDPluginAdvertise reads for showing, cache checks and destroy. The listener
 * is a single static instance passed to every video load.
 */
package com.lanralor.plugin;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAdController;

import com.lanralor.server.log.GDLog;

import java.util.HashMap;

public class GDNGAVideoListener {

    /**
     * Non-null only between onReadyAd and onCloseAd, onErrorAd or destroyVideoAd. The show and
     * cache checks rely on this.
     */
    public static NGAVideoController m_Controller;
    /**
     * Plugin name used for every message here, so putMethod gives each callback the
     * GDPluginAdvertise method id.
     */
    private static String m_PluginName = "GDPluginAdvertise";

    public static NGAVideoListener mAdListener = new NGAVideoListener() {

        @Override
        public void onShowAd() {
            GDLog.log("onShowAd");
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onShowAd");
            GDPluginChannel.sendMsgToGame(msg);
        }

        @Override
        public void onClickAd() {
            GDLog.log("onClickAd");
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onClickAd");
            GDPluginChannel.sendMsgToGame(msg);
        }

        @Override
        public void onCloseAd() {
            // Cleared first so the closed ad cannot be shown again. The next video is then
            // requested at once if the plugin instance exists, and that load's onReadyAd sets a
            // new controller.
            m_Controller = null;
            GDLog.log("onCloseAd");
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onCloseAd");
            GDPluginChannel.sendMsgToGame(msg);
            if (GDPluginAdvertise.g_GDPluginAdvertise != null) {
                GDPluginAdvertise.g_GDPluginAdvertise.loadVideo("");
            }
        }

        @Override
        public void onErrorAd(int code, String message) {
            // Unlike onCloseAd, no reload starts here, so another video is requested only by a
            // later loadVideo call; the game gets the code and message.
            m_Controller = null;
            GDLog.log(String.format("onErrorAd code=%s, message=%s", code, message));
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onErrorAd");
            msg.put("code", code);
            msg.put("message", message);
            GDPluginChannel.sendMsgToGame(msg);
        }

        @Override
        public void onRequestAd() {
            GDLog.log("onRequestAd");
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onRequestAd");
            GDPluginChannel.sendMsgToGame(msg);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // The cast assumes the controller of a video load is an NGAVideoController; any other
            // type would throw ClassCastException here.
            m_Controller = (NGAVideoController) controller;
            GDLog.log("onReadyAd");
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onReadyAd");
            GDPluginChannel.sendMsgToGame(msg);
        }

        @Override
        public void onCompletedAd() {
            GDLog.log("onCompletedAd");
            HashMap<String, Object> msg = new HashMap<String, Object>();

            GDPluginChannel.putMethod(msg, m_PluginName, "onCompletedAd");
            GDPluginChannel.sendMsgToGame(msg);
        }

    };
}
