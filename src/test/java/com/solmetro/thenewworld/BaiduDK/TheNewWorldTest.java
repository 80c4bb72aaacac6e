/*
 * Checks how the TheNewWorld activity reports its life to native code, through the NativeGame
 * shadows that record each native call by name in a shared static list. Each test starts from a
 * freshly launched activity and compares that list with the calls its steps should produce. The
 * list is cleared before launch so the launch test sees exactly the launch calls, and again in
 * tests that look only at later steps.
 */
package com.solmetro.thenewworld.BaiduDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solmetro.thenewworld.common.ProcManager;
import com.solmetro.thenewworld.common.WaitViewManager;

import java.util.Arrays;

import libthenewworld.NativeGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TheNewWorldTest {
	private ActivityController<TheNewWorld> controller;
	private TheNewWorld activity;

	@Before
	public void setUp() {
		NativeGame.calls.clear();
		// Reset before each build so the overlay found after launch is the one this test's
		// activity made, which the launch test compares by identity.
		WaitViewManager.setWaitViewInstance(null);
		// setup() takes the activity through create, start and resume, which is what records the
		// single applicationDidBecomeActive.
		controller = Robolectric.buildActivity(TheNewWorld.class).setup();
		activity = controller.get();
	}

	@Test
	public void launchShowsTheGameViewWithTheWaitOverlayHiddenAbove() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(WaitViewManager.getWaitViewInstance(), content.getChildAt(1));
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
		assertEquals(Arrays.asList("applicationDidBecomeActive"), NativeGame.calls);
	}

	@Test
	public void stopSendsDidEnterBackgroundOnlyInTheBackgroundAndTheNextResumeComesToTheForegroundOnce() {
		NativeGame.calls.clear();
		// With the process list Robolectric reports by default the app does not count as
		// backgrounded, so a stop adds no applicationDidEnterBackground.
		controller.pause().stop().restart().resume();
		assertEquals(Arrays.asList("applicationWillResignActive", "applicationDidBecomeActive"), NativeGame.calls);

		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
		// A cached importance makes the app look as if it left the foreground; the list set here
		// stays for the rest of the test.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		NativeGame.calls.clear();
		// The second pause records nothing and its resume only applicationDidBecomeActive, so the
		// foreground call comes once per trip to the background.
		controller.pause().stop().restart().resume().pause().resume();
		assertEquals(Arrays.asList("applicationWillResignActive", "applicationDidEnterBackground",
				"applicationWillEnterForeground", "applicationDidBecomeActive", "applicationDidBecomeActive"), NativeGame.calls);
	}

	@Test
	public void backKeyUpSendsWillTerminateAndIsConsumedOtherKeysDoNot() {
		NativeGame.calls.clear();
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Consuming the back key must not finish the activity; the only effect checked is the
		// native applicationWillTerminate.
		assertFalse(activity.isFinishing());
		assertEquals(Arrays.asList("applicationWillTerminate"), NativeGame.calls);

		NativeGame.calls.clear();
		activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void lowMemorySendsDidReceiveMemoryWarning() {
		NativeGame.calls.clear();
		activity.onLowMemory();
		assertEquals(Arrays.asList("applicationDidReceiveMemoryWarning"), NativeGame.calls);
	}

	@Test
	public void userLoginNotifyHandsBothValuesToNative() {
		ProcManager.processUserLoginNotify("player1", "secret");
		// Only the last entry is checked, since launch already recorded applicationDidBecomeActive
		// in the list.
		assertEquals("doUserLogin(player1, secret)", NativeGame.calls.get(NativeGame.calls.size() - 1));
	}
}
