/*
 * Builds plug-ins by reflection from the class names in gd_plugins.json, keyed by simple class
 * name in list order. It then forwards each activity callback to every plug-in that has a public
 * method of that name. Game messages go the other way: gameSendMsgToSDKBy sends each one to a
 * single plug-in method. All of this rests on the static map, so activity_onCreate must come
 * first; before it, forwards reach no one and each message is logged as having no plugin.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanralor.server.log.GDLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the plug-ins that the app's plug-in list names, hands them the activity's lifecycle and
 * routes the game's messages to them.
 */
public class GDGameService {
	/** The plug-in list in the app's assets: a JSON array of plug-in class names. */
	public static final String PLUGIN_LIST = "gd_plugins.json";
	// 插件名(类的简单名) -> 插件对象
	private static final LinkedHashMap<String, Object> plugins = new LinkedHashMap<String, Object>();

	public static void activity_onCreate(Activity activity, Bundle savedInstanceState) throws JSONException {
		// Cleared so that a second onCreate keeps only the plug-ins still listed, each made new.
		plugins.clear();
		// Stays [] if the asset cannot be read, which gives no plug-ins; malformed JSON instead
		// throws out of onCreate at the parse below.
		String list = "[]";
		try (InputStream in = activity.getAssets().open(PLUGIN_LIST)) {
			list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			GDLog.error("plugin list not read: " + e);
		}
		JSONArray names = new JSONArray(list);
		for (int i = 0; i < names.length(); i++) {
			try {
				Class<?> cls = Class.forName(names.getString(i));
				// Each class needs a no-argument constructor reachable from here; a missing class
				// or a failing constructor is logged and skipped. If two listed classes share a
				// simple name, only the later object is kept.
				plugins.put(cls.getSimpleName(), cls.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				GDLog.error("plugin not created: " + names.getString(i) + " " + e);
			}
		}
		callPlugins("activity_onCreate", activity, savedInstanceState);
	}

	public static void activity_onStart() {
		callPlugins("activity_onStart");
	}

	public static void activity_onRestart() {
		callPlugins("activity_onRestart");
	}

	public static void activity_onResume() {
		callPlugins("activity_onResume");
	}

	public static void activity_onPause() {
		callPlugins("activity_onPause");
	}

	public static void activity_onStop() {
		callPlugins("activity_onStop");
	}

	public static void activity_onDestroy() {
		callPlugins("activity_onDestroy");
	}

	public static void activity_onLowMemory() {
		callPlugins("activity_onLowMemory");
	}

	public static void activity_onTrimMemory(int level) {
		callPlugins("activity_onTrimMemory", level);
	}

	public static void activity_onBackPressed() {
		callPlugins("activity_onBackPressed");
	}

	public static void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
		callPlugins("activity_onActivityResult", requestCode, resultCode, data);
	}

	public static void activity_onNewIntent(Intent intent) {
		callPlugins("activity_onNewIntent", intent);
	}

	public static void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		callPlugins("activity_onRequestPermissionsResult", requestCode, permissions, grantResults);
	}

	public static void activity_onWindowFocusChanged(boolean hasFocus) {
		callPlugins("activity_onWindowFocusChanged", hasFocus);
	}

	public static void activity_onSaveInstanceState(Bundle outState) {
		callPlugins("activity_onSaveInstanceState", outState);
	}

	public static void activity_onRestoreInstanceState(Bundle savedInstanceState) {
		callPlugins("activity_onRestoreInstanceState", savedInstanceState);
	}

	public static void activity_onConfigurationChanged(Configuration newConfig) {
		callPlugins("activity_onConfigurationChanged", newConfig);
	}

	/**
	 * 游戏发来的消息: pluginName 和 pluginFunc 指定插件方法, 方法收到整条消息
	 */
	public static void gameSendMsgToSDKBy(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			Object plugin = plugins.get(json.getString("pluginName"));
			if (plugin == null) {
				GDLog.error("no plugin: " + msg);
				return;
			}
			// Only public methods taking exactly one String qualify, inherited ones included. For
			// example, pluginName GDPluginAdvertise with pluginFunc loadVideo calls
			// loadVideo(msg). An exception thrown inside that method arrives wrapped and is logged
			// as not handled.
			plugin.getClass().getMethod(json.getString("pluginFunc"), String.class).invoke(plugin, msg);
		} catch (NoSuchMethodException e) {
			GDLog.error("no plugin method: " + msg);
		} catch (Exception e) {
			GDLog.error("message not handled: " + msg);
			e.printStackTrace();
		}
	}

	/**
	 * Calls the method of that name on each plug-in that has one. A method whose one parameter is
	 * Object[] gets the arguments as one array.
	 */
	private static void callPlugins(String name, Object... args) {
		for (Object plugin : plugins.values()) {
			// getMethods includes inherited public methods, so a base class's empty defaults count
			// as having the method.
			for (Method method : plugin.getClass().getMethods()) {
				if (!method.getName().equals(name)) {
					continue;
				}
				GDLog.log(plugin.getClass().getSimpleName() + "." + name);
				Class<?>[] types = method.getParameterTypes();
				try {
					// For example, activity_onRequestPermissionsResult(3, {"p"}, {0}) reaches an
					// Object[] parameter as one array of three. Any other method must match the
					// arguments in count and type, or invoke fails and is logged, and the other
					// plug-ins still get the call.
					if (types.length == 1 && types[0] == Object[].class) {
						method.invoke(plugin, (Object) args);
					} else {
						method.invoke(plugin, args);
					}
				} catch (Exception e) {
					GDLog.error(name + " failed in " + plugin.getClass().getSimpleName());
					e.printStackTrace();
				}
				// Only the first method of that name in getMethods order is called, so overloads
				// of one name get a single call between them.
				break;
			}
		}
	}
}
