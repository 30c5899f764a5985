/*
 * Hands a JSON message to Unity as text, for method SDKSendMessageToGame on the scene object
 * GDSDKManager; the game side must use these two names.
 */
package com.lanralor.base.lib;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the plug-ins' messages to the game.
 */
public class GDMsgService {
	public static final String GAME_OBJECT = "GDSDKManager";
	public static final String GAME_METHOD = "SDKSendMessageToGame";

	public static void sendMsgToGame(JSONObject msg) throws JSONException {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, GAME_METHOD, msg.toString());
	}
}
