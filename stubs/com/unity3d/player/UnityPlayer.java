// Stand-in for Unity's UnityPlayer: UnitySendMessage logs what would reach the game, under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Invokes no GameObject method, unlike Unity.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
