/*
 * Drives BaiduGameManager against the DkPlatform stub, whose log-in and account centre are
 * AlertDialogs and whose payments always come back unpaid. press clicks a button of the newest
 * dialog and idles the main looper so the resulting callbacks and toasts run before the checks.
 * The stub is a singleton whose fields carry from one test to the next.
 */
package com.solmetro.thenewworld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.solmetro.thenewworld.BaiduDK.TheNewWorld;
import com.solmetro.thenewworld.common.WaitViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduGameManagerTest {

	@Before
	public void setUp() {
		WaitViewManager.setWaitViewInstance(null);
		Robolectric.buildActivity(TheNewWorld.class).setup();
	}

	/** The user presses a button of the SDK's latest dialog. */
	private void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void logIn() {
		BaiduGameManager.doInit();
		// The positive button makes the stub open a session and report a successful log-in.
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void initAppInitialisesTheSdkWithTheAppsSettingsInLandscape() {
		// Cleared first, so the assertions pass only if initApp sets both again.
		DkPlatform.getInstance().mSettings = null;
		DkPlatform.getInstance().mScreenOrientation = -1;
		BaiduGameManager.initApp();
		DkPlatformSettings settings = DkPlatform.getInstance().mSettings;
		assertEquals(DkPlatformSettings.GameCategory.ONLINE_Game, settings.mGameCategory);
		assertEquals("YOUR_APP_ID", settings.mAppid);
		assertEquals("YOUR_APP_KEY", settings.mAppkey);
		assertEquals("YOUR_APP_SECRET", settings.mApp_secret);
		assertEquals(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE, DkPlatform.getInstance().mScreenOrientation);
	}

	@Test
	public void loginSetsTheFlagAndGivesTheSessionCancelClearsIt() {
		logIn();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BaiduGameManager.isLogined());
		assertFalse(BaiduGameManager.getSessionId().isEmpty());
		assertEquals(DkPlatform.getInstance().dkGetSessionId(), BaiduGameManager.getSessionId());
		assertEquals(DkPlatform.getInstance().dkGetLoginUid(), BaiduGameManager.getLoginUid());

		BaiduGameManager.doInit();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
		assertFalse(BaiduGameManager.isLogined());
		// The stub keeps its own session on cancel, so the empty id is BaiduGameManager's own.
		assertEquals("", BaiduGameManager.getSessionId());
	}

	@Test
	public void logoutInTheAccountCentreReachesTheListenerInPlace() {
		logIn();
		BaiduGameManager.enterPlatform();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertFalse(BaiduGameManager.isLogined());

		// after logout() the quiet listener is in place: no toast
		logIn();
		BaiduGameManager.logout();
		BaiduGameManager.enterPlatform();
		press(AlertDialog.BUTTON_POSITIVE);
		// The latest toast is still the one from the log-in above: the logout made none.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(BaiduGameManager.isLogined());
	}

	@Test
	public void payHandsTheOrderOnAndItsUnpaidResultComesBack() {
		logIn();
		// The stub answers at once with doOrderCheck(false, "order-42"); the test looks for the
		// debug line with that order id under the tag "test".
		BaiduGameManager.pay(10, "gold", "order-42", 6, "60 gold");
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test"))
			logged |= item.type == Log.DEBUG && item.msg.equals("orderid == order-42");
		assertTrue(logged);
		// An unpaid order leaves the login in place.
		assertTrue(BaiduGameManager.isLogined());
	}
}
