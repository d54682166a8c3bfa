/*
 * Robolectric tests of UserHT and HTGameProxy against the platform core, with S2Pro launched.
 * setUp wraps the bridge's proxy listener to record each callback code before forwarding it to
 * UserHT, so tests can assert code sequences. The platform's answers are delivered by calling its
 * callbacks directly. Codes expected here include 10 and 11 for login, 20 between sessions, 30 and
 * 31 for pay, and 40 and 41 for exit.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static launch.Launch.log;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.dravinex.mobilezt.S2Pro;
import com.hjr.sdkkit.framework.mw.openapi.YLSDKKitPlateformCore;
import com.zaltevel.api.HTGameProxy;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTOutListenerBridge;
import com.zaltevel.model.HTPayInfo;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import launch.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs C to J: the HT SDK through UserHT and HTGameProxy as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class UserHTTest {
	S2Pro activity;
	UserHT user;
	/**
	 * Every proxy callback code in arrival order, filled by the wrapper set in setUp.
	 */
	final List<Integer> codes = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		activity = Launch.start().get();
		user = (UserHT) PluginWrapper.initPlugin("org.cocos2dx.plugin.UserHT");
		// Records the code, then forwards it, so UserHT still reacts to every callback.
		HTOutListenerBridge.getInstance().mProxyListener = (code, entity) -> {
			codes.add(code);
			UserHT.mProxyListener.onCallBack(code, entity);
		};
		// Drains startup work before the log is cleared, so each test sees only its own messages.
		idle();
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		// The exit block and the debug flag are static state shared by all tests, so both must be
		// undone.
		System.setSecurityManager(null);
		HTConsts.HTSDK_DEBUG = false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static YLSDKKitPlateformCore platform() {
		return YLSDKKitPlateformCore.getInstance();
	}

	void login() throws Exception {
		user.login();
		// Login completes asynchronously; this waits until UserHT reports it.
		Launch.idleUntil(user::isLogined);
	}

	/** System.exit, which S2Pro.confirmExit calls, throws instead of ending the tests. */
	static void blockExit() {
		// Permits every other check, so only exit is affected.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	@Test
	public void loginAndPluginCalls() throws Exception {
		// Token and session id are empty, not null, before login.
		assertEquals("", user.getAccessToken());
		assertEquals("", user.getSessionID());
		user.configDeveloperInfo(new Hashtable<>());
		login();
		// The platform's first message is "login <uid>"; UserHT must expose that uid as the
		// session id, along with a 36-character access token.
		String uid = log("YLSDKKit").get(0).substring("login ".length());
		assertEquals(uid, user.getSessionID());
		assertEquals("youliang", user.getPlatformHT());
		assertEquals(36, user.getAccessToken().length());
		// On UserWrapper's tag, code 3 for init success, then 0 for login success.
		assertEquals(List.of("UserHT 3 init success", "UserHT 0 login succeed"), log(UserWrapper.TAG));
		user.login(); // logged in already: the platform isn't asked again
		assertEquals(1, log("YLSDKKit").size());
		assertEquals("1.1.0", user.getPluginVersion());
		assertEquals(HTConsts.HTSDK_VERSION, user.getSDKVersion());
		// setDebugMode must set the shared HTSDK_DEBUG flag, which tearDown resets.
		user.setDebugMode(true);
		assertTrue(HTConsts.HTSDK_DEBUG);
	}

	@Test
	public void switchAccountLogsInAgain() throws Exception {
		login();
		String token = user.getAccessToken();
		// changeUser logs out at once; 500 ms of looper time lets the new login start.
		user.changeUser();
		idle();
		assertFalse(user.isLogined());
		assertEquals("", user.getAccessToken());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Launch.idleUntil(user::isLogined);
		assertNotEquals(token, user.getAccessToken());
		// 10 for the first login, 20 as that session ends, then 10 for the new one.
		assertEquals(List.of(10, 20, 10), codes);
		assertEquals("UserHT 2 switch user", log(UserWrapper.TAG).get(1));
	}

	@Test
	public void tokenUpdateEndsOldSession() throws Exception {
		login();
		// A second successful login callback while logged in must end the old session (20) and
		// start a new one (10) with the new token and uid.
		platform().callBack.loginCallBack("u2", "name", "t2", "o2", "t2", true, 1, null);
		assertEquals(List.of(10, 20, 10), codes);
		assertEquals("t2", user.getAccessToken());
		assertEquals("u2", user.getSessionID());
		// A failed callback gives 11 as the fourth code.
		platform().callBack.loginCallBack(null, null, null, null, null, false, 0, "refused");
		assertEquals(11, (int) codes.get(3));
	}

	/**
	 * Role data keyed as UserHT reads it; isNewRole "1" makes onEnterGame send an extra report
	 * first.
	 */
	static Hashtable<String, String> role(String isNew) {
		Hashtable<String, String> role = new Hashtable<>();
		role.put("serverID", "s1");
		role.put("serverName", "一区");
		role.put("userID", "r9");
		role.put("userName", "hero");
		role.put("userLv", "12");
		role.put("isNewRole", isNew);
		return role;
	}

	@Test
	public void enterGameAndLevel() throws Exception {
		user.onEnterGame(role("1"));
		List<String> log = log("YLSDKKit");
		// A new role gives two reports: 1 with name and server, then 2 with level. An existing
		// role gives only 2, and a level change gives 3 with the new level.
		assertEquals(2, log.size());
		assertTrue(log.get(0), log.get(0).startsWith("onDatas 1 ") && log.get(0).contains("role_name=hero")
				&& log.get(0).contains("serverno=s1") && log.get(0).contains("role_server_name=一区"));
		assertTrue(log.get(1), log.get(1).startsWith("onDatas 2 ") && log.get(1).contains("role_level=12"));
		ShadowLog.clear();
		user.onEnterGame(role("0"));
		assertEquals(1, log("YLSDKKit").size());
		assertTrue(log("YLSDKKit").get(0).startsWith("onDatas 2 "));
		user.onGameLevelChanged(13);
		assertTrue(log("YLSDKKit").get(1), log("YLSDKKit").get(1).startsWith("onDatas 3 ")
				&& log("YLSDKKit").get(1).contains("role_level=13"));
	}

	@Test
	public void giftCodeReachesServer() throws Exception {
		int before = Launch.htServer.received.size();
		// A null code must send nothing; only the second call may reach the server.
		UserHT.useGiftCode(null);
		UserHT.useGiftCode("GIFT-42");
		Launch.idleUntil(() -> Launch.htServer.received.size() > before);
		// Extra time lets any request from the null call arrive before the count.
		Thread.sleep(100);
		List<Map<String, String>> sent = Launch.htServer.received.subList(before, Launch.htServer.received.size());
		assertEquals(1, sent.size());
		assertEquals("gamegiftuse", sent.get(0).get("type"));
		assertEquals("GIFT-42", sent.get(0).get("cardno"));
		// the server's answer reaches the log: a first use is accepted, a second one refused
		UserHT.useGiftCode("GIFT-42");
		Launch.idleUntil(() -> log("HTGameProxySDK").contains("doSendData gamegiftuse: {\"code\":4,\"msg\":\"礼包码已使用\"}"));
		assertTrue(log("HTGameProxySDK").contains("doSendData gamegiftuse: {\"code\":0,\"msg\":\"礼包码兑换成功\"}"));
	}

	/**
	 * Price is per unit, so 6 × 2 gives amount 12.
	 */
	static HTPayInfo payInfo(float price) {
		HTPayInfo info = new HTPayInfo();
		info.price = price;
		info.count = 2;
		info.name = "元宝";
		info.custom = "{\"is_pay_month\":\"1\"}";
		return info;
	}

	@Test
	public void pay() throws Exception {
		login();
		user.onEnterGame(role("0"));
		HTGameProxy.doPay(payInfo(6));
		// Waits for code 31; the logged pay call must carry amount 12, the product id and an order
		// id starting with HT.
		Launch.idleUntil(() -> codes.contains(31));
		String pay = log("YLSDKKit").stream().filter(m -> m.startsWith("pay ")).findFirst().get();
		assertTrue(pay, pay.contains("amount=12") && pay.contains("productid=106") && pay.contains("appOrderId=HT"));
		// the platform answers paid, as only a test may make it
		platform().callBack.payCallBack("o1", 1, "");
		// A paid callback gives 30 and a report 4 with the amount.
		assertEquals(30, (int) codes.get(codes.size() - 1));
		assertTrue(log("YLSDKKit").stream().anyMatch(m -> m.startsWith("onDatas 4 ") && m.contains("amount=12")));

		ShadowLog.clear();
		// In debug mode the charged amount becomes 1 yuan, and a toast states the chosen and the
		// actual amounts.
		HTGameProxy.setDebugEnable(true);
		HTGameProxy.doPay(payInfo(6));
		Launch.idleUntil(() -> log("YLSDKKit").stream().anyMatch(m -> m.startsWith("pay ")));
		assertTrue(log("YLSDKKit").get(0).contains("amount=1,"));
		assertEquals("当前为Debug模式，选择金额为12.0元，实际充值金额为1元。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderFailureShowsServerMessage() throws Exception {
		login();
		// A zero price is refused with the order server's invalid-amount text as a toast, and no
		// platform pay call may happen.
		HTGameProxy.doPay(payInfo(0));
		Launch.idleUntil(() -> "订单金额无效".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(log("YLSDKKit").stream().noneMatch(m -> m.startsWith("pay ")));
	}

	@Test
	public void backKeyAsksGameExitPrompt() throws Exception {
		// The back key must give code 41 and the game's own exit prompt.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(List.of(41), codes); // the platform has no exit page of its own
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定退出游戏 ?", shadowOf(prompt).getMessage().toString());
		// Cancelling keeps the game running.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		// A null event still brings the prompt back.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle();
		// Blocked before confirming. Confirming must finish the activity, log the exit and reach
		// the platform's onDestroy.
		blockExit();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(log(UserWrapper.TAG).contains("UserHT 6 cunstom exit"));
		assertTrue(log("YLSDKKit").contains("onDestroy"));
	}

	@Test
	public void initFailureDialog() throws Exception {
		// Init result 0 is a failure and must show the network-error dialog.
		platform().callBack.initCallBack(0, "no network");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("游戏初始化失败，请检查网络连接是否正常", shadowOf(dialog).getMessage().toString());
		YLSDKKitPlateformCore first = platform();
		// Login waits for init, so no new platform core is made yet.
		user.login(); // waits for init
		assertEquals(first, platform());
		// Retry must re-initialise with a new core instance, after which the waiting login
		// completes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重试
		Launch.idleUntil(user::isLogined);
		assertNotEquals(first, platform());

		platform().callBack.initCallBack(0, "no network");
		idle();
		blockExit();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The blocked exit may throw out of the looper; that is expected and ignored.
		try {
			idle();
		} catch (SecurityException expected) {
		}
		// Quitting after a failed init must give code 40 and finish the activity.
		assertEquals(40, (int) codes.get(codes.size() - 1));
		assertTrue(log(UserWrapper.TAG).contains("UserHT 6 third exit"));
		assertTrue(activity.isFinishing());
	}
}
