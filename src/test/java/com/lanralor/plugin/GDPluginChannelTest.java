/*
 * Drives GDPluginChannel against the UC stub through game messages and stub events, and pins the
 * status codes the game sees. Success is 1, or 0 for initial; -1 is an SDK failure, -2 no
 * activity, -3 before init, and -4 a missing or ill-typed message field, as the cases below show.
 */
package com.lanralor.plugin;

import static com.lanralor.plugin.GameHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.uc.gamesdk.UCGameSdk;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The UC channel's init, login, pay, exit and account switch, through game messages. */
@RunWith(RobolectricTestRunner.class)
public class GDPluginChannelTest {
	/**
	 * Left without its closing brace so each test can append fields or just }.
	 */
	private static final String PAY = "{'pluginName':'GDPluginChannel','pluginFunc':'pay','product_name':'Gems','amount':'6.00',"
			+ "'attach_info':'a1','cp_order_id':'o1'";

	private static GDActivity initialised() throws Exception {
		GDActivity activity = launch().get();
		send("{'pluginName':'GDPluginChannel','pluginFunc':'initial'}");
		// answers also clears the log, so callers start with no messages pending.
		assertEquals(Collections.singletonList("initial 0"), answers());
		return activity;
	}

	@Test
	public void initGivesTheSdkTheGameIdAndOrientation() throws Exception {
		launch().get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		send("{'pluginName':'GDPluginChannel','pluginFunc':'initial'}");
		// 654321 is the manifest gameId. Without it the plug-in sends 1, and an activity left at
		// its default orientation gives PORTRAIT.
		assertTrue(logged("UCGameSdk", "gameId=654321 orientation=LANDSCAPE"));
		assertEquals(Collections.singletonList("initial 0"), answers());
		metaData().remove("gameId");
		launch();
		send("{'pluginName':'GDPluginChannel','pluginFunc':'initial'}");
		assertTrue(logged("UCGameSdk", "gameId=1 orientation=PORTRAIT"));
	}

	@Test
	public void initFailureIsReportedEachTimeAndRetriedFiveTimes() throws Exception {
		launch();
		for (int i = 0; i < 7; i++) {
			// Event 2 fails init in the stub. All seven failures are reported with the error text,
			// but only five re-inits follow, and the stub answers each of them with success.
			UCGameSdk.defaultSdk().sendEvent(2, "net down");
		}
		List<JSONObject> messages = unity();
		int failed = 0, retried = 0;
		for (JSONObject msg : messages) {
			if (msg.getString("status").equals("-1")) {
				assertEquals("net down", msg.getString("error_msg"));
				failed++;
			} else {
				retried++;
			}
		}
		assertEquals(7, failed);
		assertEquals(5, retried);
	}

	@Test
	public void loginAnswersTheSessionIdOrWhyNot() throws Exception {
		initialised();
		send("{'pluginName':'GDPluginChannel','pluginFunc':'login','isUseGuest':true}");
		// isUseGuest true reaches the SDK as offline_login=true; the session ID is the stub's
		// random one.
		assertTrue(logged("UCGameSdk", "offline_login=true"));
		JSONObject login = unity().get(0);
		assertEquals("1", login.getString("status"));
		assertFalse(login.getString("sid").isEmpty());
		// Four failures follow in order: a login-failed event (-1), a non-boolean isUseGuest (-4),
		// no activity (-2), and an SDK not initialised (-3).
		UCGameSdk.defaultSdk().sendEvent(5, "refused");
		send("{'pluginName':'GDPluginChannel','pluginFunc':'login','isUseGuest':'maybe'}");
		GDPluginChannel.m_Activity = null;
		send("{'pluginName':'GDPluginChannel','pluginFunc':'login'}");
		// The stub has no public way to undo init, so its private flag is reset here; the launch
		// after it restores the activity, so only init is missing.
		Field inited = UCGameSdk.class.getDeclaredField("inited");
		inited.setAccessible(true);
		inited.set(UCGameSdk.defaultSdk(), false);
		launch();
		send("{'pluginName':'GDPluginChannel','pluginFunc':'login'}");
		assertEquals(Arrays.asList("login -1", "login -4", "login -2", "login -3"), answers());
	}

	@Test
	public void payIsUnpaidUnlessTheSdkPaysAndReportsWhyItCannotPay() throws Exception {
		initialised();
		send(PAY + "}");
		// app_name is the app's label.
		assertTrue(logged("UCGameSdk", "app_name=GD Plugin Sample"));
		JSONObject unpaid = unity().get(0);
		assertEquals("-1", unpaid.getString("status"));
		assertTrue(unpaid.has("error_msg"));
		// From here the stub pays and answers with the order, which the plug-in maps to lower-case
		// fields; amount comes back as pay_money.
		UCGameSdk.defaultSdk().setPaid(true);
		try {
			send(PAY + ",'notify_url':'http://localhost/n'}");
			JSONObject paid = unity().get(0);
			assertEquals("1", paid.getString("status"));
			assertEquals("o1", paid.getString("cp_order_id"));
			assertEquals("6.00", paid.getString("pay_money"));
			assertEquals("Gems", paid.getString("pro_name"));
			assertEquals("a1", paid.getString("attach_info"));
			// A missing cp_order_id gives -4, and a missing activity gives -2.
			send(PAY.replace(",'cp_order_id':'o1'", "") + "}");
			GDPluginChannel.m_Activity = null;
			send(PAY + "}");
			assertEquals(Arrays.asList("pay -4", "pay -2"), answers());
		} finally {
			// The stub is a JVM-wide singleton, so paying must be switched off again for later
			// tests.
			UCGameSdk.defaultSdk().setPaid(false);
		}
	}

	@Test
	public void exitEndsTheAppOnlyWhenTheSdkSaysSo() throws Exception {
		GDActivity activity = initialised();
		// Event 16 must not end the app. Only the exit call, which the stub answers with event 15,
		// finishes the activity and shows the home screen.
		UCGameSdk.defaultSdk().sendEvent(16, null);
		assertFalse(activity.isFinishing());
		send("{'pluginName':'GDPluginChannel','pluginFunc':'exit'}");
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void accountSwitchReachesTheGameAsLogout() throws Exception {
		launch();
		// The SDK's account-switch event reaches the game as a successful logout.
		UCGameSdk.defaultSdk().sendEvent(23, null);
		assertEquals(Collections.singletonList("logout 1"), answers());
	}
}
