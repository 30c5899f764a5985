/*
 * GDGameService's name lookup finds these empty defaults like any other public method, so a
 * subclass receives every call listed here whether or not it overrides it. A call not listed here,
 * such as activity_onTrimMemory, reaches a channel only if the channel declares it.
 */
package com.lanralor.server;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Lifecycle calls that GDGameService hands to a channel plug-in. A channel overrides those it
 * needs.
 */
public abstract class GDPluginChannelBase {
	public void activity_onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void activity_onDestroy() {
	}

	public void activity_onResume() {
	}

	public void activity_onStart() {
	}

	public void activity_onPause() {
	}

	public void activity_onRestart() {
	}

	public void activity_onStop() {
	}

	public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void activity_onBackPressed() {
	}

	public void activity_onNewIntent(Intent intent) {
	}

	/**
	 * Takes Object[], so the forwarded requestCode, permissions and grantResults arrive together
	 * as one three-element array.
	 */
	public void activity_onRequestPermissionsResult(Object[] args) {
	}

	public void activity_onConfigurationChanged(Configuration newConfig) {
	}

	public void onPayOrderSuccess(JSONObject params, JSONObject result) {
	}
}
