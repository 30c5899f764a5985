// Stand-in for Unity's UnityPlayerActivity: a plain Activity, so that GDActivity runs without the Unity engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Creates no UnityPlayer view, unlike Unity.
 */
public class UnityPlayerActivity extends Activity {
}
