/*
 * unity, answers and logged all read one Robolectric log, so reading Unity's messages also clears
 * what logged could find.
 */
package com.lanralor.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's side in tests: Android's start of GDActivity, the game's messages, what reached Unity. */
final class GameHost {
	/**
	 * Each call builds a new activity, whose onCreate reloads the plug-in list.
	 */
	static ActivityController<GDActivity> launch() {
		return Robolectric.buildActivity(GDActivity.class).setup();
	}

	/** The app's manifest meta-data, to change before launch. */
	static Bundle metaData() {
		Application app = RuntimeEnvironment.getApplication();
		// Changes land in the package info that the next launch reads.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	/** Sends a game message written with ' for ". */
	static void send(String json) {
		// Every ' becomes ", so the message text cannot contain an apostrophe.
		GDActivity.GameSendMessageToSDK(json.replace('\'', '"'));
	}

	/** The messages that reached Unity since the last look; the log is cleared. */
	static List<JSONObject> unity() throws JSONException {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// The JSON starts at the first {; a Unity line without one throws.
			messages.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
		}
		// Clears every tag, not only Unity.
		ShadowLog.clear();
		return messages;
	}

	/** pluginFunc and status of each message that reached Unity since the last look. */
	static List<String> answers() throws JSONException {
		List<String> answers = new ArrayList<String>();
		for (JSONObject msg : unity()) {
			// optString gives "" when there is no status, so a load's request reads as onRequestAd
			// with a trailing space.
			answers.add(msg.getString("pluginFunc") + " " + msg.optString("status"));
		}
		return answers;
	}

	static boolean logged(String tag, String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}
}
