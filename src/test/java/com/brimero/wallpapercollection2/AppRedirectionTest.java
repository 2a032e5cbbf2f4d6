/*
 * Starts the app the way the home screen would and checks its welcome flow under Robolectric. The
 * dialog must not be cancelable. Pressing Continue must start the live wallpaper chooser, show a
 * toast and finish the activity. startLauncherActivity looks up the launcher class from the
 * package manager, so the test follows whatever activity the manifest declares.
 */
package com.brimero.wallpapercollection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest {

	/** The launcher activity welcomes the user and Continue opens the live wallpaper chooser. */
	@Test
	public void welcomeDialogContinueOpensChooser() throws Exception {
		Activity app = startLauncherActivity();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertTrue(dialog.isShowing());
		// A non-cancelable dialog ignores back presses and outside touches, so Continue is the
		// only way forward.
		assertFalse(shadow.isCancelable());
		assertEquals("Wallpaper Collection", shadow.getTitle());
		assertTrue(shadow.getMessage().toString()
				.startsWith("Thank you for installing 'Wallpaper Collection' live wallpaper! "));
		assertEquals("Continue", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's follow-up work may be posted to the main looper, and idling runs it before
		// the checks below.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				shadowOf(app).getNextStartedActivity().getAction());
		assertEquals("Please select 'Wallpaper Collection'!", ShadowToast.getTextOfLatestToast());
		// The activity is expected to close itself once the chooser has been started.
		assertTrue(app.isFinishing());
	}

	/** Starts the activity the manifest names for MAIN/LAUNCHER, as the home screen does. */
	static Activity startLauncherActivity() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brimero.wallpapercollection2");
		// This throws if the package has no launcher entry or the launcher class is not an
		// Activity, which fails the test early.
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives create, start, resume and visible, so any dialog shown during those
		// callbacks already exists when the test reads it.
		return Robolectric.buildActivity(activity, launch).setup().get();
	}
}
