/*
 * Subclasses the Unity player activity and forwards each lifecycle, state, configuration,
 * permission and back-press callback to GDGameService after the superclass has handled it.
 * Messages arriving through GameSendMessageToSDK go to the same service. A static currentActivity
 * exposes the live instance between onCreate and onDestroy. Key and generic motion events go to an
 * optional control listener before the default dispatch. onRestart also replays the superclass
 * resume and focus callbacks on older Unity versions.
 */
package com.lanralor.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanralor.base.lib.GDGameService;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

@SuppressLint("NewApi")
public class GDActivity extends UnityPlayerActivity {
	/**
	 * Set in onCreate and reset to null in onDestroy, so readers see null before creation and
	 * after destruction; with two instances, the last one created wins until any instance is
	 * destroyed.
	 */
	public static Activity currentActivity = null;
	/**
	 * Optional hook consulted before the default dispatch of key and generic motion events; while
	 * null, only the superclass handles them.
	 */
	private IActivityControlListener mControlListener;

	/**
	 * Static entry that logs the string and hands it unchanged to GDGameService.
	 */
	public static void GameSendMessageToSDK(String msg) {
		Log.i("Good321", "Android 收到来自 Unity 的消息：" + msg);
		GDGameService.gameSendMsgToSDKBy(msg);
	}
	
	/**
	 * Starts the home screen with an ACTION_MAIN/CATEGORY_HOME intent in a new task; this activity
	 * is left running and not finished.
	 */
	public void CallHomeKey(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before forwarding, so code reached through activity_onCreate already sees this
		// activity.
		currentActivity = this;
		// A JSONException from the service is only printed, and creation continues.
		try {
			GDGameService.activity_onCreate(this, savedInstanceState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		Log.d("GDActivity", "onPause enter super before");
		super.onPause();
		Log.d("GDActivity", "onPause enter super after");
		// Forwarded only after super.onPause returns; the surrounding log lines show which step a
		// trace stopped at.
		GDGameService.activity_onPause();
		Log.d("GDActivity", "onPause enter activity_onPause after");
	}

	@Override
	protected void onDestroy() {
		Log.d("GDActivity", "onDestroy enter super before");
		super.onDestroy();
		Log.d("GDActivity", "onDestroy enter super after");
		// Cleared before the service's destroy hook runs, so that hook already sees
		// currentActivity as null.
		currentActivity = null;
		GDGameService.activity_onDestroy();
		Log.d("GDActivity", "onDestroy enter activity_onDestroy after");
	}

	@Override
	protected void onStart() {
		super.onStart();
		GDGameService.activity_onStart();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		GDGameService.activity_onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		GDGameService.activity_onTrimMemory(level);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GDGameService.activity_onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GDGameService.activity_onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GDGameService.activity_onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GDGameService.activity_onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GDGameService.activity_onRestart();

		// Reads the unity.version meta-data and takes the text before the first dot as the major
		// version; for example "2019.4.1f1" gives 2019, below 2020, so the superclass onResume and
		// onWindowFocusChanged(true) run directly, bypassing this class's overrides and the
		// service forwarding.
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String unityVersion = "";
			if (appInfo != null && appInfo.metaData != null) {
				unityVersion = appInfo.metaData.getString("unity.version", "");
			}
			Log.d("GDActivity", "unityVersion:" + unityVersion);
			// A missing version splits into one empty element, so parseInt throws and the empty
			// catch below ignores it; any non-numeric first part ends the same way.
			String[] splitArray = unityVersion.split("\\.");
			if (splitArray.length > 0) {
				int firstValueInt = Integer.parseInt(splitArray[0]);
				if (firstValueInt < 2020) { //2019版本及往下兼容
					Log.d("GDActivity", "unityVersion < 2020");
					super.onResume();
					super.onWindowFocusChanged(true);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GDGameService.activity_onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GDGameService.activity_onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GDGameService.activity_onWindowFocusChanged(hasFocus);
	}

	public void setControlListener(IActivityControlListener listener) {
		mControlListener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The listener sees the event first and short-circuits; the superclass gets it only when
		// the listener is null or returns false.
		if ((mControlListener != null && mControlListener.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		if ((mControlListener != null && mControlListener.dispatchGenericMotionEvent(ev))
				|| super.dispatchGenericMotionEvent(ev)) {
			return true;
		}
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GDGameService.activity_onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		GDGameService.activity_onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GDGameService.activity_onConfigurationChanged(newConfig);
	}
}
