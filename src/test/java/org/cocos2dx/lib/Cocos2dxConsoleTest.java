/*
 * Checks Cocos2dxConsole's static helpers against a launched TheNewWorld: ending the game, reading
 * the network state through Robolectric's ConnectivityManager shadow, and opening a link with a
 * started intent.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.solmetro.thenewworld.BaiduDK.TheNewWorld;
import com.solmetro.thenewworld.common.WaitViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxConsoleTest {
	private TheNewWorld activity;

	@Before
	public void setUp() {
		WaitViewManager.setWaitViewInstance(null);
		activity = Robolectric.buildActivity(TheNewWorld.class).setup().get();
	}

	@Test
	public void terminateApplicationFinishesTheGame() {
		Cocos2dxConsole.terminateApplication();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void isNetworkAvailableFollowsTheActiveNetwork() {
		// With the shadow's default active network this is true.
		assertTrue(Cocos2dxConsole.isNetworkAvailable());

		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi network in the DISCONNECTED state counts as unavailable, and so does having no
		// active network at all.
		shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Cocos2dxConsole.isNetworkAvailable());

		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		assertFalse(Cocos2dxConsole.isNetworkAvailable());
	}

	@Test
	public void openPlatformURLViewsTheLinkAndIgnoresAnEmptyOne() {
		Cocos2dxConsole.openPlatformURL("http://example.com/news");
		// getNextStartedActivity removes what it returns, so the null check below sees only
		// intents started later.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/news"), intent.getData());

		Cocos2dxConsole.openPlatformURL("");
		Cocos2dxConsole.openPlatformURL(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
