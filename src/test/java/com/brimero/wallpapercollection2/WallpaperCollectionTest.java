/*
 * Tests the live wallpaper service and its engine under Robolectric: loading stored settings,
 * choosing wallpapers on visibility or on a timer, drag scrolling, and the settings gear overlay.
 * setUp resets the shared statics and creates the service. startEngine then mimics the host by
 * calling onCreate and onSurfaceChanged at 480x800, which must happen before visibility or touch
 * events are sent. frame advances the fake clock 100 ms and idles the main looper, so the engine's
 * posted drawing runs one step. Private state is read through field, and the shown wallpaper is
 * identified by comparing the background's pixel at (5,5) with the decoded asset's.
 */
package com.brimero.wallpapercollection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WallpaperCollectionTest {

	WallpaperCollection service;
	WallpaperCollection.WallpaperEngine engine;

	@Before
	public void setUp() {
		resetStatics();
		service = Robolectric.setupService(WallpaperCollection.class);
	}

	/** The app's statics outlive a test in Robolectric's sandbox: put back their first values. */
	static void resetStatics() {
		// The selection starts as 53 to 56 and the current wallpaper as 1, which is not selected.
		// Several tests rely on this starting point.
		select(53, 54, 55, 56);
		Settings.mChangingMode = 0;
		Settings.mChanginterval = 5;
		Settings.mChangeByView = Settings.mChangeByTime = Settings.mScrolling = true;
		Settings.mSettingsShortcut = true;
		Settings.mSettingsSelected = false;
		WallpaperCollection.mCurrentWallpaper = 1;
		WallpaperCollection.mChangingDisabled = false;
		WallpaperCollection.mTouchStatus = "";
	}

	static void select(int... wallpapers) {
		// Calling select() with no arguments clears every wallpaper, which the no-selection test
		// uses.
		Arrays.fill(Settings.mSelectedWallpapers, false);
		for (int i : wallpapers) Settings.mSelectedWallpapers[i] = true;
	}

	/** Creates the engine as the wallpaper host does: onCreate, then the surface's size. */
	void startEngine() {
		engine = startEngine(service);
	}

	static WallpaperCollection.WallpaperEngine startEngine(WallpaperCollection service) {
		WallpaperCollection.WallpaperEngine engine = (WallpaperCollection.WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// The buffer size, the background height and the scroll limit of -480 asserted below all
		// follow from this 480x800 surface.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		return engine;
	}

	/** Lets the engine's own frame loop draw one frame. */
	void frame() {
		// Moving uptime forward makes the engine's delayed callbacks due, and idling the looper
		// runs them.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, float x, float y) {
		// The down time is 0, the event time is now, and the meta state is 0.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class, so the field must be declared on that
		// class and not inherited.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	int shownColour() throws Exception {
		return ((Bitmap) field(engine, "mBgBitmap")).getPixel(5, 5);
	}

	int assetColour(int wallpaper) throws Exception {
		return BitmapFactory.decodeStream(service.getAssets().open("bg" + wallpaper + ".jpg")).getPixel(5, 5);
	}

	/** The service reads its version and stored settings, then loads the selected wallpaper. */
	@Test
	public void startReadsStoredSettingsAndLoadsTheOneSelectedWallpaper() throws Exception {
		assertEquals("1.0", WallpaperCollection.mAppVersion);
		SharedPreferences.Editor stored = service.getSharedPreferences("WPCPFile", 0).edit()
				.putInt("changingMode", 1).putInt("changInterval", 30).putBoolean("changeByView", false)
				.putBoolean("changeByTime", false).putBoolean("sScrolling", false)
				.putBoolean("sSettingsShortcut", false).putBoolean("sSettingsSelected", true);
		// Only Icon7 is stored as true, so exactly one wallpaper is selected after loading.
		for (int i = 0; i < 57; i++) stored.putBoolean("Icon" + i, i == 7);
		stored.commit();

		startEngine();

		assertEquals(1, Settings.mChangingMode);
		assertEquals(30, Settings.mChanginterval);
		assertFalse(Settings.mChangeByView || Settings.mChangeByTime || Settings.mScrolling
				|| Settings.mSettingsShortcut);
		assertTrue(Settings.mSettingsSelected);
		assertEquals(1, Settings.SelectedWallpaperCount());
		assertEquals(7, WallpaperCollection.mCurrentWallpaper);
		Bitmap buffer = (Bitmap) field(engine, "mBitmap");
		assertEquals(480, buffer.getWidth());
		assertEquals(800, buffer.getHeight());
		Bitmap background = (Bitmap) field(engine, "mBgBitmap");
		assertEquals(800, background.getHeight());
		// The background is twice the screen width, which gives the drag its 480-pixel range.
		assertEquals(960, background.getWidth());
		assertFalse(background.isRecycled()); // the asset is already the screen's height
		assertEquals(assetColour(7), shownColour());
		assertEquals(48, WallpaperCollection.mSettingsShortcut.mBitmapGear.getWidth());
		assertNotNull(WallpaperCollection.mSettingsShortcut.mBitmapNew);
	}

	/** In random mode each view shows another selected wallpaper. */
	@Test
	public void viewChangesToAnotherSelectedWallpaperAtRandom() throws Exception {
		startEngine();
		// The long interval keeps the timer from changing wallpapers during the visibility-driven
		// checks.
		Settings.mChanginterval = 3600;
		for (int i = 0; i < 30; i++) {
			int before = WallpaperCollection.mCurrentWallpaper;
			engine.onVisibilityChanged(false);
			engine.onVisibilityChanged(true);
			int now = WallpaperCollection.mCurrentWallpaper;
			// Random mode must not repeat the current wallpaper. The first pass starts from
			// wallpaper 1, which is unselected, so every result must be one of 53 to 56.
			assertNotEquals(before, now);
			assertTrue(now >= 53);
			assertEquals(assetColour(now), shownColour());
		}
	}

	@Test
	public void viewChangesToTheNextSelectedInOrderWrappingPast56() {
		// In order mode from current 1, the next selected above it is 3, then 56, then the search
		// wraps to 0 and returns to 3.
		select(0, 3, 56);
		startEngine();
		Settings.mChangingMode = 1;
		Settings.mChanginterval = 3600;
		int[] shown = new int[4];
		for (int i = 0; i < 4; i++) {
			engine.onVisibilityChanged(true);
			shown[i] = WallpaperCollection.mCurrentWallpaper;
			engine.onVisibilityChanged(false);
		}
		assertEquals("[3, 56, 0, 3]", Arrays.toString(shown));
	}

	@Test
	public void viewShowsTheOnlySelectedOrWallpaper0AndNothingNewWhenChangeByViewIsOff() throws Exception {
		select(9);
		startEngine();
		Settings.mChanginterval = 3600;
		engine.onVisibilityChanged(true);
		assertEquals(9, WallpaperCollection.mCurrentWallpaper);
		assertEquals(assetColour(9), shownColour());

		select();
		// With nothing selected, the engine is expected to fall back to wallpaper 0.
		engine.onVisibilityChanged(true);
		assertEquals(0, WallpaperCollection.mCurrentWallpaper);
		assertEquals(assetColour(0), shownColour());

		select(4, 5);
		Settings.mChangeByView = false;
		// With change-by-view off, 4 and 5 are selected but the wallpaper stays 0.
		engine.onVisibilityChanged(true);
		assertEquals(0, WallpaperCollection.mCurrentWallpaper);
	}

	/** A frame drawn once the interval has passed changes the wallpaper, and only then. */
	@Test
	public void timerChangesTheWallpaperOnceTheIntervalHasPassed() throws Exception {
		startEngine();
		Settings.mChangeByView = false;
		Settings.mChangingMode = 1;
		Field time = WallpaperCollection.class.getDeclaredField("time");
		time.setAccessible(true);
		// The service's time field marks the last change. Setting it to now means the 5-second
		// interval from resetStatics has not passed, so the frame keeps wallpaper 1.
		time.setLong(service, System.currentTimeMillis());
		engine.onVisibilityChanged(true);
		frame();
		assertEquals(1, WallpaperCollection.mCurrentWallpaper);

		// Ten seconds ago exceeds the 5-second interval, and order mode from 1 moves to 53, the
		// first selected index above it.
		time.setLong(service, System.currentTimeMillis() - 10000);
		frame();
		assertEquals(53, WallpaperCollection.mCurrentWallpaper);
		assertEquals(assetColour(53), shownColour());

		// With change-by-time off, even an elapsed interval changes nothing.
		Settings.mChangeByTime = false;
		time.setLong(service, System.currentTimeMillis() - 10000);
		frame();
		assertEquals(53, WallpaperCollection.mCurrentWallpaper);
	}

	/** A drag moves the background smoothly toward its target, never past its edges. */
	@Test
	public void dragScrollsTheBackgroundSmoothlyWithinItsEdges() throws Exception {
		startEngine();
		Settings.mChanginterval = 3600;
		engine.onVisibilityChanged(true);
		touch(MotionEvent.ACTION_DOWN, 400, 300);
		touch(MotionEvent.ACTION_MOVE, 160, 300); // a sixth of the way: target x -80
		frame();
		// Each frame moves 30 percent of the remaining distance: 0 + 0.3 × (-80) = -24, then -24 +
		// 0.3 × (-56) = -40.8.
		assertEquals(-24f, (float) field(engine, "mWallPaperX"), 0.01f);
		frame();
		assertEquals(-40.8f, (float) field(engine, "mWallPaperX"), 0.01f);
		// After 42 frames only 0.7^42 of the 80 pixels remains, well inside the 0.2 tolerance.
		for (int i = 0; i < 40; i++) frame();
		assertEquals(-80f, (float) field(engine, "mWallPaperX"), 0.2f);

		// A drag far past the edge clamps the target to -480, the 960 background width minus the
		// 480 screen width.
		touch(MotionEvent.ACTION_MOVE, -5000, 300);
		for (int i = 0; i < 60; i++) {
			frame();
			assertTrue((float) field(engine, "mWallPaperX") >= -480f);
		}
		assertEquals(-480f, (float) field(engine, "mWallPaperX"), 0.2f);
		touch(MotionEvent.ACTION_MOVE, 5000, 300);
		for (int i = 0; i < 60; i++) {
			frame();
			assertTrue((float) field(engine, "mWallPaperX") <= 0f);
		}

		touch(MotionEvent.ACTION_MOVE, 4000, 300);
		// With scrolling off, the offset snaps to exactly 0 in one frame regardless of the drag.
		Settings.mScrolling = false;
		frame();
		assertEquals(0f, (float) field(engine, "mWallPaperX"), 0f);
	}

	/** Pressing and releasing the gear opens the settings in a new task. */
	@Test
	public void gearPressAndReleaseOpensSettings() {
		startEngine();
		Settings.mChanginterval = 3600;
		engine.onVisibilityChanged(true);
		// (30, 70) lies inside the gear. A frame follows each touch so that posted work runs
		// before the next event.
		touch(MotionEvent.ACTION_DOWN, 30, 70);
		frame();
		touch(MotionEvent.ACTION_UP, 30, 70);
		frame();
		Intent started = shadowOf(service).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a service context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void gearIgnoresPressesOutsideItAndAllPressesWhenTheShortcutIsOff() {
		startEngine();
		Settings.mChanginterval = 3600;
		engine.onVisibilityChanged(true);
		// The press starts outside the gear, so a release inside it must not count as a tap.
		touch(MotionEvent.ACTION_DOWN, 58, 70); // the gear's right edge
		frame();
		touch(MotionEvent.ACTION_UP, 30, 70);
		frame();
		assertNull(shadowOf(service).getNextStartedActivity());

		// With the shortcut off, even a press and release fully inside the gear are ignored.
		Settings.mSettingsShortcut = false;
		touch(MotionEvent.ACTION_DOWN, 30, 70);
		frame();
		touch(MotionEvent.ACTION_UP, 30, 70);
		frame();
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	/** The gear shows while the shortcut is on, the NEW badge until Settings has been opened. */
	@Test
	public void gearAndNewBadgeAreDrawnOnlyWhileTheyApply() {
		startEngine();
		// Probes one pixel inside the gear and one inside the NEW badge.
		assertEquals(0xff9e9e9e, drawnOverlays().getPixel(34, 74));
		assertEquals(0xffd32f2f, drawnOverlays().getPixel(12, 112));

		// Opening and pausing Settings records the visit, so the fresh engine started next is
		// expected to drop the NEW badge.
		Robolectric.buildActivity(Settings.class).setup().pause();
		startEngine();
		Settings.mSettingsShortcut = false;
		// A result of 0 means the pixel stayed transparent, so that overlay was not drawn.
		assertEquals(0, drawnOverlays().getPixel(34, 74));
		assertEquals(0, drawnOverlays().getPixel(12, 112));
	}

	Bitmap drawnOverlays() {
		// A blank transparent bitmap ensures that any non-zero pixel comes from the overlay's draw
		// call.
		Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		WallpaperCollection.mSettingsShortcut.draw(new Canvas(screen), new Paint());
		return screen;
	}
}
