/*
 * Starts GDActivity under Robolectric with the app's real plug-in list. It checks GDGameService's
 * work through the GDLog trace and the messages that reached Unity, both read with GameHost's
 * helpers.
 */
package com.lanralor.plugin;

import static com.lanralor.plugin.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.uc.gamesdk.UCGameSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start, lifecycle forwarding, game messages, home key, control listener, restart. */
@RunWith(RobolectricTestRunner.class)
public class GDGameServiceTest {
	@Test
	public void startCreatesTheListedPluginsAndHandsThemOnCreate() {
		// Cleared so that the check below proves this launch made the object, not an earlier test
		// in the same JVM.
		GDPluginAdvertise.g_GDPluginAdvertise = null;
		GDActivity activity = launch().get();
		assertSame(activity, GDActivity.currentActivity);
		assertSame(activity, GDPluginChannel.m_Activity);
		assertNotNull(GDPluginAdvertise.g_GDPluginAdvertise);
		// The ad IDs come from the app's manifest meta-data and are read during launch.
		assertTrue(logged("GDLog", "--->m_AdAppId = ad-app-1"));
		assertTrue(logged("GDLog", "--->m_AdVideoPosId = videopos1"));
	}

	@Test
	public void lifecycleReachesEachPluginThatHasTheMethod() throws Exception {
		ActivityController<GDActivity> controller = launch();
		GDActivity activity = controller.get();
		activity.onTrimMemory(5);
		activity.onActivityResult(1, 2, new Intent());
		activity.onRequestPermissionsResult(3, new String[] { "p" }, new int[] { 0 });
		controller.pause().stop().destroy();
		// Each plug-in appears only for the callbacks it has; GDPluginChannel has no
		// activity_onTrimMemory, which is checked as absent below.
		for (String call : new String[] { "GDPluginChannel.activity_onActivityResult", "GDPluginAdvertise.activity_onActivityResult",
				"GDPluginChannel.activity_onRequestPermissionsResult", "GDPluginAdvertise.activity_onTrimMemory",
				"GDPluginChannel.activity_onDestroy", "GDPluginAdvertise.activity_onDestroy" }) {
			assertTrue(call, logged("GDLog", call));
		}
		assertFalse(logged("GDLog", "GDPluginChannel.activity_onTrimMemory"));
		assertFalse(logged("GDLog", "failed in"));
		assertNull(GDActivity.currentActivity);
		// Event 23 gives logout 1 while the activity runs (see GDPluginChannelTest); after destroy
		// it must reach Unity as nothing.
		UCGameSdk.defaultSdk().sendEvent(23, null);
		assertEquals(0, unity().size());
	}

	@Test
	public void gameMessageReachesTheNamedPluginAndUnknownOnesAreLogged() throws Exception {
		launch();
		// The ad stub answers a load at once with request then ready, and neither message carries
		// a status.
		send("{'pluginName':'GDPluginAdvertise','pluginFunc':'loadVideo'}");
		assertEquals(Arrays.asList("onRequestAd ", "onReadyAd "), answers());
		// An unknown plug-in, an unknown method and non-JSON text each get their own log line and
		// no answer to the game.
		send("{'pluginName':'GDPluginNone','pluginFunc':'login'}");
		send("{'pluginName':'GDPluginChannel','pluginFunc':'nothing'}");
		send("not json");
		assertTrue(logged("GDLog", "no plugin: "));
		assertTrue(logged("GDLog", "no plugin method: "));
		assertTrue(logged("GDLog", "message not handled: not json"));
		assertEquals(0, unity().size());
	}

	@Test
	public void homeKeyAsksForTheHomeScreenAndTheActivityStays() {
		GDActivity activity = launch().get();
		// The home key must start the home screen without finishing the activity.
		activity.CallHomeKey();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void controlListenerSeesEventsFirstAndWhatItConsumesNeverReachesThePlayer() {
		GDActivity activity = launch().get();
		final List<Object> seen = new ArrayList<Object>();
		final boolean[] consume = { true };
		activity.setControlListener(new IActivityControlListener() {
			public boolean dispatchKeyEvent(KeyEvent event) {
				seen.add(event);
				return consume[0];
			}

			public boolean dispatchGenericMotionEvent(MotionEvent ev) {
				seen.add(ev);
				return consume[0];
			}
		});
		// A consumed motion event returns true without reaching the player.
		assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 0, 0, 0)));
		pressBack(activity);
		// Three events so far: the motion event plus the back key's down and up. Because they were
		// consumed, back does not finish the activity.
		assertEquals(3, seen.size());
		assertFalse(activity.isFinishing());
		consume[0] = false;
		pressBack(activity);
		assertEquals(5, seen.size());
		// When not consumed, both key events are still seen, and back then finishes the activity.
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(GDActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void restartResumesThePlayerOnlyBelowUnity2020() {
		ActivityController<GDActivity> controller = launch();
		// The default meta-data's unity.version is below 2020, so the first restart takes the
		// resume branch.
		controller.pause().stop().restart();
		assertTrue(logged("GDActivity", "unityVersion < 2020"));
		// A 2020 version and a missing one must both skip that branch; the log is cleared so each
		// round sees only its own restart.
		for (String version : new String[] { "2020.3.1f1", null }) {
			metaData().putString("unity.version", version);
			ShadowLog.clear();
			controller.stop().restart();
			assertTrue(logged("GDActivity", "unityVersion:"));
			assertFalse(version, logged("GDActivity", "unityVersion < 2020"));
		}
	}
}
