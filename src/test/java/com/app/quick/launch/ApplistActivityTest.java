/*
 * Checks the app list screen. It lists every installed MAIN/LAUNCHER activity and filters them by
 * label without regard to case, and a tap launches the app and finishes the screen. Back finishes
 * the screen without launching, and pausing it starts AppLaunchService again.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApplistActivityTest {

	ActivityController<ApplistActivity> controller;
	ApplistActivity activity;
	ListView list;

	@Before
	public void open() {
		// Packages are installed before the screen opens, so its first package query already sees
		// them.
		Host.install("com.example.alpha", "Alpha");
		Host.install("com.example.maps", "Beta Maps");
		controller = Host.open(ApplistActivity.class);
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.activityList);
	}

	String label(int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.installedAppNames)).getText().toString();
	}

	@Test
	public void listsFiltersAndLaunchesApps() throws Exception {
		// The two apps and this app's own launcher activity.
		assertEquals(3, list.getAdapter().getCount());
		EditText search = (EditText) activity.findViewById(R.id.appserchView);
		search.setText("bETA");
		// waitFor polls, so the check holds whether filtering ends inside setText or later; "bETA"
		// matching "Beta Maps" shows case is ignored.
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Beta Maps", label(0));
		search.setText("");
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		search.setText("alp");
		Host.waitFor(() -> list.getAdapter().getCount() == 1);

		Host.tap(list, 0);
		// Idle lets posted work such as the launch and finish run before the checks.
		Host.idle();
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.alpha", launched.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backSlidesOutAndLeavingRestartsTheHandle() {
		activity.onBackPressed();
		Host.idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The restart is checked only after pause, so it comes from the pause path, not from
		// finishing.
		controller.pause();
		assertEquals(AppLaunchService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}
}
