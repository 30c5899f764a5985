/*
 * Holds the app's custom permission name as a string constant.
 */
package com.torrabex.novafly.aligames;

public final class Manifest {
    public static final class permission {
    	public static final String TT_PANGOLIN = "com.torrabex.novafly.aligames.openadsdk.permission.TT_PANGOLIN";
    }
}
