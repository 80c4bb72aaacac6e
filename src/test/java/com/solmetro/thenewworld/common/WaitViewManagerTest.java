/*
 * Checks the wait overlay that launch adds. After a message and visibility are set, the main
 * looper is idled to run any queued work. The overlay is then drawn into a display-sized bitmap
 * and sampled for the bar's colour and for white text near the centre.
 */
package com.solmetro.thenewworld.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Display;
import android.view.View;

import com.solmetro.thenewworld.BaiduDK.TheNewWorld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitViewManagerTest {
	private Activity activity;

	@Before
	public void setUp() {
		WaitViewManager.setWaitViewInstance(null);
		activity = Robolectric.buildActivity(TheNewWorld.class).setup().get();
	}

	/** Whether the drawn overlay has white text around the screen centre. */
	private boolean showsText(Bitmap shot) {
		// Scans an 80 x 24 window around the centre; on a 480 x 800 shot that is x 200 to 279 and
		// y 390 to 413.
		for (int x = shot.getWidth() / 2 - 40; x < shot.getWidth() / 2 + 40; x++)
			for (int y = shot.getHeight() / 2 - 10; y < shot.getHeight() / 2 + 14; y++)
				if (shot.getPixel(x, y) == Color.WHITE) return true;
		return false;
	}

	@Test
	public void overlayDrawsTheMessageOnTheBackgroundKeepsItOnNullAndHides() {
		WaitViewManager view = WaitViewManager.getWaitViewInstance();
		WaitViewManager.setViewMessage("Loading");
		WaitViewManager.setViewVisible(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view.getVisibility());

		Display display = activity.getWindowManager().getDefaultDisplay();
		Bitmap shot = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// the bar's left cap, half a screen left of the centre
		assertEquals(0xFF2A3B55, shot.getPixel(shot.getWidth() / 4 + 5, (shot.getHeight() - 46) / 2 + 3));
		assertTrue(showsText(shot));

		WaitViewManager.setViewMessage(null);
		shadowOf(Looper.getMainLooper()).idle();
		// Black first, so white left by the first drawing cannot pass the check; text found now is
		// the earlier message kept through the null.
		shot.eraseColor(Color.BLACK);
		view.draw(new Canvas(shot));
		assertTrue(showsText(shot));

		WaitViewManager.setViewVisible(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, view.getVisibility());
	}
}
