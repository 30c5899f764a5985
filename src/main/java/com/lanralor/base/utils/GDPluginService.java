/*
 * Builds one ID string from a plug-in name and a method name.
 */
package com.lanralor.base.utils;

/**
 * Identifies plug-in methods in messages.
 */
public class GDPluginService {
	/**
	 * The message type of a plug-in method: one value for each plug-in and method pair.
	 */
	public static String getPluginMethodID(String pluginName, String pluginFunc) {
		// For example, GDPluginChannel and login give GDPluginChannel.login.
		return pluginName + "." + pluginFunc;
	}
}
