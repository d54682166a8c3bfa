/*
 * Robolectric tests that launch S2Pro and check three things. The splash image must hide after
 * about three seconds, and a plugin login must reach the platform once init is done. Each activity
 * lifecycle callback must be forwarded, as seen in the messages Launch.log returns for the
 * YLSDKKit tag.
 */
package com.dravinex.mobilezt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static launch.Launch.log;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import launch.Launch;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserHT;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs A and B: the start, and the activity's lifecycle reaching the YL platform. */
@RunWith(RobolectricTestRunner.class)
public class S2ProTest {
	@Test
	public void startsWithSplashAndPlatform() throws Exception {
		S2Pro activity = Launch.start().get();
		assertEquals(activity, S2Pro.getInstance());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The splash is expected as the last child added over the content view.
		View splash = content.getChildAt(content.getChildCount() - 1);
		assertTrue(splash instanceof ImageView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// Still shown at 2900 ms and gone by 3000 ms, so it hides between those two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.VISIBLE, splash.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, splash.getVisibility());
		// init has succeeded: a login goes straight to the platform
		((UserHT) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserHT")).login();
		// The platform's latest logged call must be a guest login.
		assertTrue(log("YLSDKKit").get(log("YLSDKKit").size() - 1).startsWith("login guest"));
	}

	@Test
	public void lifecycleReachesPlatform() throws Exception {
		ActivityController<S2Pro> controller = Launch.start();
		// Finishes startup work; clearing the log then leaves only the calls made by the steps
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowLog.clear();
		controller.pause().resume().newIntent(new Intent("again"));
		controller.configurationChange(new Configuration());
		controller.get().onActivityResult(1, 0, null);
		Bundle state = new Bundle();
		state.putString("level", "7");
		controller.saveInstanceState(state).pause().stop().destroy();
		List<String> log = log("YLSDKKit");
		// A call counts if it is logged bare or followed by a space and arguments.
		for (String call : new String[] { "onPause", "onResume", "onNewIntent", "onConfigurationChanged",
				"onActivityResult", "onStop", "onDestroy" })
			assertTrue(call, log.contains(call) || log.stream().anyMatch(m -> m.startsWith(call + " ")));
		// The saved Bundle's contents must reach the platform, seen as level=7 in the logged
		// message.
		assertTrue(log.stream().anyMatch(m -> m.startsWith("onSaveInstanceState") && m.contains("level=7")));
	}
}
