/*
 * Set with GDActivity.setControlListener; a key's down and up each arrive as a separate
 * dispatchKeyEvent call.
 */
package com.lanralor.plugin;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Sees GDActivity's key and generic motion events before the Unity player. Returning true
 * consumes the event.
 */
public interface IActivityControlListener {
	boolean dispatchKeyEvent(KeyEvent event);

	boolean dispatchGenericMotionEvent(MotionEvent ev);
}
