/*
 * Process-wide flags kept as public statics, so a change made by one plug-in is seen by all.
 */
package com.lanralor.server;

/**
 * Server and debug flags shared by the plug-ins.
 */
public class GDServerInfo {
	public static boolean needInitSvr = true;
	public static boolean isDebugMode = false;
}
