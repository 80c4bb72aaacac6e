package com.solmetro.thenewworld.BaiduDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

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
		WaitViewManager.setWaitViewInstance(null);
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
}
