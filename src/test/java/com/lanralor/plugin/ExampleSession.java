/*
 * Drives GDActivity from a script so a session can be watched in the console. Each step is echoed
 * with >, a call's result with =, and every activity the step started is listed.
 */
package com.lanralor.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part. Android launches GDActivity, then each line of the session file
 * (system property "session") is a step: a JSON line is a game message, any other line a call that
 * Android or Unity makes. Not a test; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleSession {
	@Test
	public void run() throws Exception {
		// Log lines go to standard output, so each step's logs appear under its echo.
		ShadowLog.stream = System.out;
		ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class).setup();
		// The session system property must name a readable file; lines are trimmed and blank ones
		// are skipped.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			if (line.startsWith("{")) {
				GDActivity.GameSendMessageToSDK(line);
			} else {
				Object result = call(controller, line);
				// Controller calls such as pause return the controller itself, which is not
				// printed.
				if (result != null && result != controller) {
					System.out.println("= " + result);
				}
			}
			Intent started;
			// Drained after every step, so each started intent is printed once, under the step
			// that started it.
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				System.out.println("activity started: " + started);
			}
		}
	}

	/** Tries the ActivityController, then the activity, then GDPluginAdvertise's statics. */
	private static Object call(ActivityController<GDActivity> controller, String name) throws Exception {
		for (Object target : new Object[] { controller, controller.get(), GDPluginAdvertise.class }) {
			Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
			try {
				// Only public methods without parameters qualify; a name found on the controller,
				// such as pause, never reaches the activity.
				Method method = cls.getMethod(name);
				return method.invoke(target instanceof Class ? null : target);
			} catch (NoSuchMethodException e) {
				// not here: try the next
			}
		}
		return "no such call: " + name;
	}
}
