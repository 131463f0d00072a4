/*
 * Drives the floating handle service through Robolectric. Creating it adds the handle view to the
 * window manager and parks its content strip off screen, and touch events sent to showList play
 * out the gestures. A sideways drag pulls the strip and picks a zone by drag length. Releasing in
 * a zone starts that zone's screen in a new task and stops the service. A long press vibrates,
 * lets the handle move vertically and saves its position in default preferences, which a new
 * service and a configuration change read back.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchServiceTest {

	// Under Robolectric the display is 320x470, so the strip is 320 wide: zones start past 0, 32,
	// 96, 160 and 240 px of drag.
	static final String POSITION = "com.app.quick.launch.HANDLE_POSITION";

	/**
	 * JUnit builds a new test instance for each test, so each test gets a fresh controller; loops
	 * that need several services build their own.
	 */
	ServiceController<AppLaunchService> controller = Robolectric.buildService(AppLaunchService.class);

	/**
	 * Sends a single-pointer event with down and event time 0 straight to showList, so coordinates
	 * are relative to that view.
	 */
	static void touch(AppLaunchService service, int action, float x, float y) {
		service.showList.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Presses at (10, 20) and drags right by dx, 20 px down. */
	static void drag(AppLaunchService service, int dx) {
		touch(service, MotionEvent.ACTION_DOWN, 10, 20);
		// The move also goes 20 px down; the tests expect such a drag to still pull the strip
		// sideways.
		touch(service, MotionEvent.ACTION_MOVE, 10 + dx, 40);
	}

	/**
	 * Reads leftMargin, so the view's layout params must be margin params or the cast throws.
	 */
	static int margin(View view) {
		return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
	}

	@Test
	public void createAddsTheHandleAtHalfHeightWithTheStripParked() {
		AppLaunchService service = controller.create().get();
		WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.btnView));
		// 235 is half of the 470 px display height.
		assertEquals(235, ((WindowManager.LayoutParams) service.btnView.getLayoutParams()).y);
		// -320 is one full strip width, so the parked strip sits just left of the screen.
		assertEquals(-320, margin(service.contentStrip));
	}

	@Test
	public void sidewaysDragPullsStripAndSetsZones() {
		AppLaunchService service = controller.create().get();
		drag(service, 50);
		// With dx 50 the strip's margin is 50 - 320 = -270, so its right edge sits 50 px in, and
		// showList moves by the same 50.
		assertEquals(50 - 320, margin(service.contentStrip));
		assertEquals(50, margin(service.showList));
		assertEquals("Apps", service.stripText.getText().toString());
		assertEquals(service.getResources().getColor(R.color.app_color),
				((ColorDrawable) service.contentStrip.getBackground()).getColor());
		String[] names = { "Contacts", "Search", "Favourates" };
		// 120, 200 and 300 lie past the 96, 160 and 240 px thresholds, the zones after the Apps
		// zone that the 50 px drag reached.
		int[] drags = { 120, 200, 300 };
		for (int i = 0; i < names.length; i++) {
			touch(service, MotionEvent.ACTION_MOVE, 10 + drags[i], 40);
			assertEquals(names[i], service.stripText.getText().toString());
		}
		// During the drag laterview holds exactly one child; the release test expects it emptied.
		assertEquals(1, service.laterview.getChildCount());
		// A 20 px drag is under the 32 px threshold, so the text goes back to empty.
		touch(service, MotionEvent.ACTION_MOVE, 10 + 20, 40);
		assertEquals("", service.stripText.getText().toString());
	}

	@Test
	public void releaseInAZoneOpensItsScreenAndStops() {
		// screens[i] pairs with drags[i]: 50, 120, 200 and 300 fall in the four zones past 32 px.
		Class<?>[] screens = { ApplistActivity.class, ContactListActivity.class,
				SearchListActivity.class, FavourateListActivity.class };
		int[] drags = { 50, 120, 200, 300 };
		for (int i = 0; i < screens.length; i++) {
			// A fresh service per round, because each release stops the one that handled it.
			AppLaunchService service = Robolectric.buildService(AppLaunchService.class).create().get();
			drag(service, drags[i]);
			touch(service, MotionEvent.ACTION_UP, 10 + drags[i], 40);
			Intent started = shadowOf(service).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The flag matters because the start comes from a service, not an activity.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			assertTrue(shadowOf(service).isStoppedBySelf());
			assertEquals(0, service.laterview.getChildCount());
		}
	}

	@Test
	public void releaseInZoneZeroOpensNothing() {
		AppLaunchService service = controller.create().get();
		drag(service, 20);
		touch(service, MotionEvent.ACTION_UP, 30, 40);
		assertNull(shadowOf(service).getNextStartedActivity());
		assertFalse(shadowOf(service).isStoppedBySelf());
		// Only an upper bound is checked: after a release in zone 0, showList must have moved back
		// from the 20 px it was dragged to.
		assertTrue(margin(service.showList) < 20);
	}

	@Test
	public void longPressMovesAndSavesTheHandle() {
		AppLaunchService service = controller.create().get();
		touch(service, MotionEvent.ACTION_DOWN, 10, 20);
		// One second on the main looper is long enough for the long press to fire; releasing
		// without moving leaves y at 235.
		Host.idle();
		touch(service, MotionEvent.ACTION_UP, 10, 20);
		assertEquals(235, service.params.y);
		touch(service, MotionEvent.ACTION_DOWN, 10, 20);
		Host.idle();
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		// The long press vibrates for 50 ms.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		touch(service, MotionEvent.ACTION_MOVE, 20, 300);
		// y is 280 during the move, yet 250 is what the release saves, so the value written on
		// release is not simply the last moved-to y.
		assertEquals(280, ((WindowManager.LayoutParams) service.btnView.getLayoutParams()).y);
		touch(service, MotionEvent.ACTION_UP, 20, 300);
		assertEquals(250, PreferenceManager.getDefaultSharedPreferences(service).getInt(POSITION, 0));
		// Destroyed first so the next service starts from the saved position alone.
		controller.destroy();

		AppLaunchService next = Robolectric.buildService(AppLaunchService.class).create().get();
		assertEquals(250, next.params.y);
		// commit writes synchronously, so the configuration change below reads 100.
		PreferenceManager.getDefaultSharedPreferences(next).edit().putInt(POSITION, 100).commit();
		// Landscape makes the display 470 wide, which onConfigurationChanged must take up as
		// windowWidth.
		RuntimeEnvironment.setQualifiers("land");
		next.onConfigurationChanged(next.getResources().getConfiguration());
		assertEquals(470, next.windowWidth);
		assertEquals(100, next.params.y);
		// After rotation the strip is still parked at -320 and showList is given the layoutParams
		// field again.
		assertEquals(-320, margin(next.contentStrip));
		assertEquals(next.layoutParams, next.showList.getLayoutParams());
	}

	@Test
	public void aQuickTapDoesNotVibrate() {
		AppLaunchService service = controller.create().get();
		touch(service, MotionEvent.ACTION_DOWN, 10, 20);
		touch(service, MotionEvent.ACTION_UP, 10, 20);
		// Two seconds is past the long-press delay; the earlier release must have cancelled it, so
		// nothing vibrates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		// A tap without a drag starts no screen either.
		assertNull(shadowOf(service).getNextStartedActivity());
	}
}
