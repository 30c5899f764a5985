/*
 * Drives GDPluginAdvertise against the NGA stub, whose answers follow from the manifest's ad IDs:
 * an empty app ID fails init, and an empty position ID fails loads.
 */
package com.lanralor.plugin;

import static com.lanralor.plugin.GameHost.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NGA ad init and video ads, through game messages and Unity's static calls. */
@RunWith(RobolectricTestRunner.class)
public class GDPluginAdvertiseTest {
	@Test
	public void initLoadsTheFirstVideoThenReportsSuccess() throws Exception {
		launch();
		send("{'pluginName':'GDPluginAdvertise','pluginFunc':'initial'}");
		assertTrue(logged("NGASDK", "appId=ad-app-1"));
		assertTrue(logged("NGASDK", "debugMode=false"));
		// Init loads the first video before it reports success, so the load's messages come first.
		assertEquals(Arrays.asList("onRequestAd ", "onReadyAd ", "initial 0"), answers());
	}

	@Test
	public void initFailureIsReportedEachTimeAndRetriedFiveTimes() throws Exception {
		metaData().putString("adAppId", "");
		launch();
		send("{'pluginName':'GDPluginAdvertise','pluginFunc':'initial'}");
		// One failure plus five retries, each reported, gives six -1 answers.
		assertEquals(Collections.nCopies(6, "initial -1"), answers());
	}

	@Test
	public void videoIsCachedWhenReadyAndClosingLoadsTheNext() throws Exception {
		launch();
		send("{'pluginName':'GDPluginAdvertise','pluginFunc':'loadVideo'}");
		assertTrue(GDPluginAdvertise.hasCacheVideoAd());
		send("{'pluginName':'GDPluginAdvertise','pluginFunc':'showVideo'}");
		// Showing plays through to close, and closing starts the next load, so a ready ad is
		// cached again afterwards.
		assertEquals(Arrays.asList("onRequestAd ", "onReadyAd ", "onShowAd ", "onCompletedAd ", "onCloseAd ", "onRequestAd ",
				"onReadyAd "), answers());
		assertTrue(GDPluginAdvertise.hasCacheVideoAd());
		GDPluginAdvertise.destroyVideoAd();
		assertFalse(GDPluginAdvertise.hasCacheVideoAd());
	}

	@Test
	public void loadErrorReachesTheGameAndLeavesNoCachedAd() throws Exception {
		metaData().putString("adVideoPosId", "");
		launch();
		send("{'pluginName':'GDPluginAdvertise','pluginFunc':'loadVideo'}");
		// Index 1, because the first message is the load's request.
		JSONObject error = unity().get(1);
		assertEquals("onErrorAd", error.getString("pluginFunc"));
		assertTrue(error.has("code"));
		assertTrue(error.has("message"));
		assertFalse(GDPluginAdvertise.hasCacheVideoAd());
	}
}
