/*
 * The start: runs the app under Robolectric, the Android host, doing the native game's part. It
 * starts the stand-in servers on this machine and points the settings at them, grants the
 * manifest's permissions as an installer would, builds S2Pro through create, start and resume,
 * has PluginWrapper make the UserHT plug-in, logs in and prints the app's log.
 * Run: mvn test -Dtest=Launch
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dravinex.mobilezt.S2Pro;
import com.evtatra.voicechat.contants.VoiceMessageParam;
import com.tencent.bugly.crashreport.CrashReport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UserHT;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.HTServer;
import server.VoiceServer;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	public static HTServer htServer;
	public static VoiceServer voiceServer;

	/** Starts the servers once, points the voice settings at them and brings S2Pro up. */
	public static ActivityController<S2Pro> start() throws Exception {
		if (htServer == null) {
			htServer = new HTServer();
			voiceServer = new VoiceServer();
		}
		VoiceMessageParam.setServerAddress("127.0.0.1", voiceServer.getPort());
		// crash reports go to this machine too: Bugly's own server is out of reach
		CrashReport.setServerUrl("http://127.0.0.1:" + HTServer.PORT + "/crash");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		return Robolectric.buildActivity(S2Pro.class).create().start().resume();
	}

	/**
	 * Runs the main looper, its clock going on by 10 ms each round, until the condition holds; 1000
	 * rounds, about ten seconds of real time, at most.
	 */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int round = 0; round < 1000; round++, Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** The messages the app has logged under the tag, oldest first. */
	public static List<String> log(String tag) {
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			log.add(item.msg);
		return log;
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		start();
		final UserHT user = (UserHT) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserHT");
		shadowOf(Looper.getMainLooper()).idle();
		user.login();
		idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return user.isLogined();
			}
		});
		System.out.println("Logged in: session " + user.getSessionID() + ", platform " + user.getPlatformHT());
	}
}
