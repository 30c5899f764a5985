/*
 * Bridges the game to the UC game SDK. It keeps the game activity, registers the SDK event
 * receiver on create and unregisters it on destroy. JSON strings from the game become SDK init,
 * login, pay and exit calls. Failures go back to the game through sendMsgToGame, with putMethod
 * tagging each message with the plugin name, function and method id; GDPluginAdvertise and
 * GDNGAVideoListener use the same two helpers. m_Activity is set in activity_onCreate, and every
 * SDK call here uses it. Many lifecycle overrides only delegate to GDPluginChannelBase.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.lib.IGDPluginChannel;
import com.lanralor.base.utils.GDPluginService;
import com.lanralor.server.GDPluginChannelBase;
import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPluginChannel extends GDPluginChannelBase implements IGDPluginChannel {
	// ----------------------------------------参数--------------------------------------------//
	// 游戏的Activity
	public static Activity m_Activity;

	// ----------------------------------------底层处理逻辑--------------------------------------------//

	/**
	 * 获取配置文件信息(manifest中的meta-data值,否则为空)
	 */
	public static Object getMetaDataByKey(Application application, String key) {
		// Any failure, including a null metaData bundle, lands in the catch and yields "". A
		// present key returns the raw value, e.g. an Integer for a numeric manifest entry, so
		// callers use toString.
		try {
			ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info != null
					&& info.metaData.containsKey(key) && info.metaData.get(key) != null) {
				return info.metaData.get(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void activity_onCreate(Activity activity, Bundle savedInstanceState) {
		super.activity_onCreate(activity, savedInstanceState);

		m_Activity = activity;
		GDServerInfo.needInitSvr = false;
		// Logs true when the activity passed in is null.
		GDLog.log("--->activity_onCreate" + (activity == null));

		//注册UC SDK事件处理对象
		UCGameSdk.defaultSdk().registerSDKEventReceiver(GDSDKEventReceiver.receiver);
	}

	@Override
	public void activity_onDestroy() {
		super.activity_onDestroy();
		//解除UC SDK事件处理对象注册
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(GDSDKEventReceiver.receiver);
	}

	@Override
	public void activity_onResume() {
		super.activity_onResume();
	}

	@Override
	public void activity_onStart() {
		super.activity_onStart();
	}

	@Override
	public void activity_onPause() {
		super.activity_onPause();
	}

	@Override
	public void activity_onRestart() {
		super.activity_onRestart();
	}

	@Override
	public void activity_onStop() {
		super.activity_onStop();
	}

	@Override
	public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
		super.activity_onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void activity_onBackPressed() {
		super.activity_onBackPressed();
	}

	@Override
	public void activity_onNewIntent(Intent intent) {
		super.activity_onNewIntent(intent);
	}

	@Override
	public void activity_onRequestPermissionsResult(Object[] args) {
		super.activity_onRequestPermissionsResult(args);
	}

	/**
	 * jsonStr is ignored; the call always goes straight to ucSdkInit.
	 */
	@Override
	public void initial(String jsonStr) {
		ucSdkInit();
	}

	@Override
	public void logout(String jsonStr) {

	}

	@Override
	public void setToolBarVisible(String jsonStr) {

	}

	@Override
	public void updateUserInfo(String jsonStr) {

	}

	@Override
	public void openUserCenter(String jsonStr) {

	}

	@Override
	public void login(String jsonStr) {
		GDLog.log("login json = " + jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			SDKParams sdkParams = new SDKParams();
			// isUseGuest maps to the SDK's offline_login flag; when absent the key is not set at
			// all.
			if (json.has("isUseGuest")) {
				sdkParams.put("offline_login", json.getBoolean("isUseGuest"));
			}
			UCGameSdk.defaultSdk().login(m_Activity, sdkParams);
		} catch (AliLackActivityException e) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			putMethod(msg, "GDPluginChannel", "login");
			msg.put("status", "-2");
			msg.put("error_msg", e.getLocalizedMessage());
			sendMsgToGame(msg);
			e.printStackTrace();
		} catch (AliNotInitException e) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			putMethod(msg, "GDPluginChannel", "login");
			msg.put("status", "-3");
			msg.put("error_msg", e.getLocalizedMessage());
			sendMsgToGame(msg);
			e.printStackTrace();
		} catch (JSONException e) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			putMethod(msg, "GDPluginChannel", "login");
			msg.put("status", "-4");
			msg.put("error_msg", e.getLocalizedMessage());
			sendMsgToGame(msg);
			e.printStackTrace();
		}
	}

	@Override
	public void exit(String jsonStr) {
		GDLog.log("exit json = " + jsonStr);
		try {
			// Called with a null second argument; both SDK exceptions are swallowed without a
			// stack trace, other exceptions are only printed.
			UCGameSdk.defaultSdk().exit(m_Activity, null);
		} catch (AliNotInitException e) {

		} catch (AliLackActivityException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void activity_onConfigurationChanged(Configuration newConfig) {
		super.activity_onConfigurationChanged(newConfig);
	}

	@Override
	public void pay(String param) {
		SDKParams sdkParams = null;
		// product_name, amount, attach_info and cp_order_id are required, and notify_url is
		// optional. A missing key, or an SDK without its activity or init, is reported to the game
		// with the same status as for login.
		try {
			sdkParams = new SDKParams();
			JSONObject jsonObj = new JSONObject(param);
			// App name is the label of m_Activity, or "" if it cannot be read.
			sdkParams.put("app_name", GDPluginChannel.getAppName(m_Activity));
			sdkParams.put("product_name", jsonObj.getString("product_name"));
			// The game's amount field is read as a string and sent as order_amount.
			sdkParams.put("order_amount", jsonObj.getString("amount"));
			if (jsonObj.has("notify_url")) {
				sdkParams.put("notify_url", jsonObj.getString("notify_url"));
			}
			sdkParams.put("attach_info", jsonObj.getString("attach_info"));
			sdkParams.put("cp_order_id", jsonObj.getString("cp_order_id"));
			UCGameSdk.defaultSdk().pay(m_Activity, sdkParams);
		} catch (AliLackActivityException e) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			putMethod(msg, "GDPluginChannel", "pay");
			msg.put("status", "-2");
			msg.put("error_msg", e.getLocalizedMessage());
			sendMsgToGame(msg);
			e.printStackTrace();
		} catch (AliNotInitException e) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			putMethod(msg, "GDPluginChannel", "pay");
			msg.put("status", "-3");
			msg.put("error_msg", e.getLocalizedMessage());
			sendMsgToGame(msg);
			e.printStackTrace();
		} catch (JSONException e) {
			HashMap<String, Object> msg = new HashMap<String, Object>();
			putMethod(msg, "GDPluginChannel", "pay");
			msg.put("status", "-4");
			msg.put("error_msg", e.getLocalizedMessage());
			sendMsgToGame(msg);
			e.printStackTrace();
		} catch (Exception e) {
			// Other exceptions are only logged, so the game receives no pay message for them.
			e.printStackTrace();
			GDLog.log("charge failed - Exception: " + e.toString() + "\n");
		}
	}
	
	@Override
	public void onPayOrderSuccess(JSONObject params, JSONObject result) {
		super.onPayOrderSuccess(params, result);
	}

	// ----------------------------------------特定功能逻辑--------------------------------------------//
	public static void exitApp() {
		// Runs on the UI thread: finishes the activity, starts the home screen with CLEAR_TOP,
		// then kills the process. m_Activity must already be set.
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				m_Activity.finish();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_Activity.startActivity(intent);
				/** 直接结束虚拟机 */
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	public static String getAppName(Context context) {
		// Returns "" for a null context or for any throwable while reading the label.
		if (context == null) {
			return "";
		}
		try {
			return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
		} catch (Throwable e) {
			GDLog.log("getAppName >> e:" + e.toString());
		}
		return "";
	}

	/**
	 * 初始化sdk
	 */
	public static void ucSdkInit() {
		ParamInfo gameParamInfo = new ParamInfo();
		// Falls back to game id 1 when the manifest has no gameId entry.
		String gameid = "1";
		if (getMetaDataByKey(m_Activity.getApplication(), "gameId") != "") {
			gameid = getMetaDataByKey(m_Activity.getApplication(), "gameId").toString();
		}
		GDLog.log("gameId = " + gameid);
		// Integer.valueOf throws NumberFormatException for a non-numeric gameId, and it is not
		// caught here.
		gameParamInfo.setGameId(Integer.valueOf(gameid));
		// Only exactly SCREEN_ORIENTATION_LANDSCAPE gives landscape; sensorLandscape, unspecified
		// and all other values fall to portrait.
		gameParamInfo.setOrientation(
				m_Activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("game_had_request_permission", false);
		// Only a missing-activity exception is caught; it is logged and the method returns
		// normally.
		try {
			UCGameSdk.defaultSdk().initSdk(m_Activity, sdkParams);

		} catch (AliLackActivityException e) {
			GDLog.log("--->ucSdkInit failed" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送消息给unity
	 */
	public static void sendMsgToGame(HashMap msg) {
		try {
			// The map becomes a JSONObject before sending; a JSONException is logged as an error
			// and that message is dropped.
			GDMsgService.sendMsgToGame(new JSONObject(msg));
		} catch (JSONException e) {
			GDLog.error(e.getMessage());
		}
	}

	/**
	 * 插件方法参数
	 */
	public static HashMap<String,Object> putMethod(HashMap<String,Object> msg,String pluginName,String pluginFunc){
		// The type id comes from GDPluginService for the plugin/function pair; the same map is
		// returned so calls can be chained.
		msg.put("type", GDPluginService.getPluginMethodID(pluginName, pluginFunc));
		msg.put("pluginName", pluginName);
		msg.put("pluginFunc", pluginFunc);
		
		return msg;
	}
}
