/*
 * Drives the Settings screen through its real widgets: preference rows, list dialogs, wallpaper
 * checkboxes and buttons. It checks that the screen reads and writes the static fields shared with
 * WallpaperCollection. Each test starts from resetStatics, opens the screen with open, and uses
 * idle to run posted click handlers before asserting. controller.pause stands in for leaving the
 * screen; later tests then read the WPCPFile preferences or start a fresh engine to see the stored
 * values loaded back.
 */
package com.brimero.wallpapercollection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by open(), so any test that pauses or reads the screen must call open() first.
	 */
	ActivityController<Settings> controller;
	Settings settings;

	@Before
	public void setUp() {
		// Statics survive between tests in the same sandbox, so every test starts from the same
		// known selection and flags.
		WallpaperCollectionTest.resetStatics();
	}

	void open() {
		controller = Robolectric.buildActivity(Settings.class).setup();
		settings = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the preference's row in the screen's list, as a finger would. */
	void clickPreference(String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Identity comparison works because the adapter's items are the Preference objects
			// themselves.
			if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
				// Going through performItemClick uses the list's item-click listener, which is how
				// a preference screen delivers clicks to its preferences.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				idle();
				return;
			}
		}
		// Reached when the key is unknown or its preference is not in the list.
		throw new AssertionError("no preference " + key);
	}

	/** Opens a list preference and picks the entry with the given value. */
	void choose(String key, String value) {
		clickPreference(key);
		ListPreference preference = (ListPreference) settings.findPreference(key);
		// Clicking a ListPreference opens an AlertDialog whose list rows follow the preference's
		// entry values.
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The index of the value in the entry values is the row to click, so choosing "30" clicks
		// the row that holds "30".
		choices.performItemClick(null, preference.findIndexOfValue(value), 0);
		idle();
	}

	boolean checked(String key) {
		return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
	}

	CheckBox box(int wallpaper) throws Exception {
		// Finds the generated id checkBoxN by reflection, e.g. wallpaper 7 reads R.id.checkBox7.
		// It throws if no such id exists.
		return (CheckBox) settings.findViewById(R.id.class.getField("checkBox" + wallpaper).getInt(null));
	}

	/** The widgets show the live values, and changing a widget changes them. */
	@Test
	public void preferencesShowAndChangeTheLiveValues() {
		// These are set before open() so the widgets start from them. mChangeByTime stays true
		// from resetStatics, which is why its box is checked below.
		Settings.mChangeByView = false;
		Settings.mChangingMode = 1;
		Settings.mChanginterval = 10;
		Settings.mScrolling = false;
		open();
		assertFalse(checked("checkboxViewChange"));
		assertTrue(checked("checkboxChangeByTime"));
		assertEquals("1", ((ListPreference) settings.findPreference("changemode")).getValue());
		assertEquals("10", ((ListPreference) settings.findPreference("changeInterval")).getValue());
		assertFalse(checked("checkboxScroll"));

		// Each click toggles its box from the state asserted above. cb_ss starts checked because
		// resetStatics turns mSettingsShortcut on.
		clickPreference("checkboxViewChange");
		clickPreference("checkboxChangeByTime");
		clickPreference("checkboxScroll");
		clickPreference("cb_ss");
		choose("changemode", "0");
		choose("changeInterval", "30");
		assertTrue(Settings.mChangeByView);
		assertFalse(Settings.mChangeByTime);
		assertTrue(Settings.mScrolling);
		assertFalse(Settings.mSettingsShortcut);
		assertEquals(0, Settings.mChangingMode);
		assertEquals(30, Settings.mChanginterval);
	}

	/** Each checkbox shows and sets its wallpaper's selection. */
	@Test
	public void eachCheckboxShowsAndSetsItsWallpaper() throws Exception {
		open();
		// After resetStatics only 53 to 56 are selected, so boxes below 53 start unchecked and a
		// click selects them, while 53 to 56 start checked and a click clears them. By the time
		// box 56 is clicked, 0 to 52 are selected, so clearing it never leaves zero selected.
		for (int i = 0; i < 57; i++) {
			assertEquals(i >= 53, box(i).isChecked());
			box(i).performClick();
			assertEquals("wallpaper " + i, i < 53, Settings.mSelectedWallpapers[i]);
			assertEquals(i < 53, box(i).isChecked());
		}
	}

	@Test
	public void clearingTheLastSelectedWallpaperIsRefused() throws Exception {
		// Only wallpaper 20 is selected, so clearing it would leave none.
		WallpaperCollectionTest.select(20);
		open();
		box(20).performClick();
		assertTrue(box(20).isChecked());
		assertTrue(Settings.mSelectedWallpapers[20]);
		assertEquals("Atleast one wallpaper must be selected !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectAllChecksAllAndUnselectAllLeavesOnly56() throws Exception {
		open();
		settings.findViewById(R.id.btnSelAll).performClick();
		assertEquals(57, Settings.SelectedWallpaperCount());
		for (int i = 0; i < 57; i++) assertTrue(box(i).isChecked());

		settings.findViewById(R.id.btnUnSelAll).performClick();
		// Unselect All is expected to keep wallpaper 56 so that one always stays selected.
		assertEquals(1, Settings.SelectedWallpaperCount());
		for (int i = 0; i < 57; i++) assertEquals(i == 56, box(i).isChecked());
	}

	/** Leaving the screen stores the values, and a wallpaper engine created afterwards reads them. */
	@Test
	public void leavingStoresTheValuesThatANewEngineReadsBack() throws Exception {
		open();
		clickPreference("checkboxScroll");
		choose("changemode", "1");
		choose("changeInterval", "60");
		// Box 2 starts unchecked and becomes selected, while box 53 starts checked and is cleared.
		// That leaves 2, 54, 55 and 56, the four counted at the end.
		box(2).performClick();
		box(53).performClick();
		controller.pause();

		// The file name and keys must match exactly what the activity writes on pause.
		SharedPreferences stored = settings.getSharedPreferences("WPCPFile", 0);
		assertEquals(1, stored.getInt("changingMode", -1));
		assertEquals(60, stored.getInt("changInterval", -1));
		assertFalse(stored.getBoolean("sScrolling", true));
		// Opening the Settings screen is expected to record that it has been visited.
		assertTrue(stored.getBoolean("sSettingsSelected", false));
		assertTrue(stored.getBoolean("Icon2", false));
		assertFalse(stored.getBoolean("Icon53", true));

		// Clearing the statics first proves that the engine's values come from storage and not
		// from memory left by the screen.
		WallpaperCollectionTest.resetStatics();
		WallpaperCollectionTest.startEngine(Robolectric.setupService(WallpaperCollection.class));
		assertEquals(1, Settings.mChangingMode);
		assertEquals(60, Settings.mChanginterval);
		assertFalse(Settings.mScrolling);
		assertTrue(Settings.mSettingsSelected);
		assertTrue(Settings.mSelectedWallpapers[2]);
		assertFalse(Settings.mSelectedWallpapers[53]);
		assertEquals(4, Settings.SelectedWallpaperCount());
	}

	@Test
	public void leavingWithOneSelectedAndNoChangingShowsItAtTheNextFrame() throws Exception {
		WallpaperCollection service = Robolectric.setupService(WallpaperCollection.class);
		WallpaperCollection.WallpaperEngine engine = WallpaperCollectionTest.startEngine(service);
		// The engine is hidden while settings change, so their effect shows at the next visibility
		// change.
		engine.onVisibilityChanged(false);

		open();
		// Both change modes are turned off and Unselect All leaves only 56, so pause is expected
		// to fix the current wallpaper at 56 and disable changing.
		clickPreference("checkboxViewChange");
		clickPreference("checkboxChangeByTime");
		settings.findViewById(R.id.btnUnSelAll).performClick();
		controller.pause();
		assertEquals(56, WallpaperCollection.mCurrentWallpaper);
		assertTrue(WallpaperCollection.mChangingDisabled);

		// Becoming visible is expected to re-enable changing and load wallpaper 56. The pixel at
		// (5,5) is compared with the same pixel of the decoded asset.
		engine.onVisibilityChanged(true);
		assertFalse(WallpaperCollection.mChangingDisabled);
		int bg56 = BitmapFactory.decodeStream(service.getAssets().open("bg56.jpg")).getPixel(5, 5);
		assertEquals(bg56, ((Bitmap) WallpaperCollectionTest.field(engine, "mBgBitmap")).getPixel(5, 5));
	}

	@Test
	public void leavingWithSeveralSelectedKeepsTheCurrentWallpaperAndChanging() {
		// The chained assignment turns both change modes off. With four wallpapers still selected,
		// pause is expected to leave wallpaper 1 from resetStatics and keep changing enabled.
		Settings.mChangeByView = Settings.mChangeByTime = false;
		open();
		controller.pause();
		assertEquals(1, WallpaperCollection.mCurrentWallpaper);
		assertFalse(WallpaperCollection.mChangingDisabled);
	}

	/** About shows the app's version and links to its three pages. */
	@Test
	public void aboutShowsTheVersionAndOpensEachPage() {
		Robolectric.setupService(WallpaperCollection.class); // the chooser runs it before its settings
		open();
		clickPreference("aboutapofiss");
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("app version 1.0", ((TextView) about.findViewById(R.id.appVersion)).getText());
		// The About dialog's window is expected to span the full screen width.
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, about.getWindow().getAttributes().width);

		String[] pages = new String[3];
		// The buttons are listed in this order so that pages[i] lines up with the three host
		// checks below.
		int[] buttons = {R.id.ImageButton03, R.id.ImageButton02, R.id.ImageButton01};
		for (int i = 0; i < 3; i++) {
			about.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			Intent view = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			pages[i] = view.getDataString();
		}
		assertTrue(pages[0].contains("facebook.com/"));
		assertTrue(pages[1].contains("twitter.com/"));
		assertTrue(pages[2].contains("youtube.com/"));
	}
}
