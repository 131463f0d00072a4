/*
 * Checks the settings screen and its help screen. The toggle shows whether AppLaunchService is
 * listed as running; a first click starts it and opens help, and a second click stops it. Help
 * moves from page one to page two and closes. The rate button shows a dialog, and the more-apps
 * button logs an offer-wall call. Log lines are counted through ShadowLog, which keeps the Android
 * log output for the test.
 */
package com.app.quick.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ToggleButton;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

	static long logs(String tag, String prefix) {
		// Counts the log entries under tag whose message begins with prefix.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(prefix)).count();
	}

	@Test
	public void opensWithLayoutAdsAndMenu() {
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		// With no running service listed, the toggle starts unchecked.
		assertFalse(((ToggleButton) activity.findViewById(R.id.enable_side_list)).isChecked());
		// Opening logs exactly one init under the tag checked here.
		assertEquals(1, logs("MobileCore", "init"));
		// RoboMenu lets onCreateOptionsMenu be called directly; it must return true and add
		// menu_settings.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.menu_settings));
	}

	@Test
	public void toggleShowsARunningService() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		// Only the component is set, with this app's package and the service's class name; the
		// toggle is expected to go by it.
		info.service = new ComponentName("com.app.quick.launch", AppLaunchService.class.getName());
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The activity manager shadow reports this one service as running before the screen opens.
		shadowOf(manager).setServices(Collections.singletonList(info));
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		assertTrue(((ToggleButton) activity.findViewById(R.id.enable_side_list)).isChecked());
	}

	@Test
	public void toggleStartsServiceWithHelpThenStopsIt() {
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		View toggle = activity.findViewById(R.id.enable_side_list);
		toggle.performClick();
		// The first click starts the service and opens the help screen.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(AppLaunchService.class.getName(), started.getComponent().getClassName());
		assertEquals(HelpScreenClass.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The second click stops the service and starts no other.
		toggle.performClick();
		assertEquals(AppLaunchService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void helpButtonOpensHelp() {
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		activity.findViewById(R.id.help_screen).performClick();
		assertEquals(HelpScreenClass.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpGoesFromPageOneToTwoAndCloses() {
		HelpScreenClass help = Robolectric.setupActivity(HelpScreenClass.class);
		// Page one has no close button and page two no next button, so findViewById gives null for
		// them.
		assertNull(help.findViewById(R.id.closeBtn));
		help.findViewById(R.id.nextBtn).performClick();
		assertNull(help.findViewById(R.id.nextBtn));
		help.findViewById(R.id.closeBtn).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void rateShowsThePromptWithAListener() {
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		activity.findViewById(R.id.rateApp).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Only the dialog showing and its positive button are checked, not what the button does.
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void moreAppsFallsBackToTheOfferWall() {
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		// Counted before the click, so opening's own log lines don't matter.
		long before = logs("MobileCore", "showOfferWall");
		activity.findViewById(R.id.more_Apps).performClick();
		assertEquals(before + 1, logs("MobileCore", "showOfferWall"));
		// No show entry under the other tag, so the click took the offer-wall path.
		assertEquals(0, logs("FullscreenAd", "show"));
	}
}
