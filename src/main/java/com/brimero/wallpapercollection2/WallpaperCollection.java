/*
 * Runs a live wallpaper that shows one of a fixed set of bundled JPEG backgrounds and rotates
 * among those the user selected. Each engine copies saved choices from shared preferences into
 * Settings statics in onCreate. In onSurfaceChanged it builds an offscreen bitmap sized to the
 * surface. It then redraws through a Handler loop that reposts drawFrame every few milliseconds
 * while visible. drawFrame decides whether to switch backgrounds, eases the image toward a
 * drag-driven horizontal offset, copies the buffer to the screen and lets the settings shortcut
 * draw and react. Screen size, touch state and the current index are held in static fields of the
 * service.
 */
package com.brimero.wallpapercollection2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class WallpaperCollection extends WallpaperService {
 /**
  * Indexes 0 to 56 map to asset names bg0.jpg through bg56.jpg and to entries of
  * Settings.mSelectedWallpapers.
  */
 public static final int WALLPAPER_COUNT = 57;
 public static String mAppVersion;
 /**
  * Placeholder size until onSurfaceChanged stores the real surface dimensions.
  */
 static int mScreenWidth = 480;
 static int mScreenHeight = 800;

 //-----------------------------------------Wallpaper----------------------------------
 public static int mCurrentWallpaper = 1;
 public static int mSelectedWallpaperCount = 1;
 /**
  * Delay in milliseconds between posted frames.
  */
 private static final int FRAME_INTERVAL = 10;
 /**
  * Fixed width used only to scale drag distance into the emulated scroll offset, independent of
  * the real screen width.
  */
 private final int SCROLLING_SCREEN_WIDTH = 480;

 // when set, the next frame switches the wallpaper and clears the flag
 public static boolean mChangingDisabled = false;
 //---------------------------------------SensorProcessing-----------------------------
 static float mTouchX = 50;
 static float mTouchY = 50;
 public static String mTouchStatus = new String();
 //------------------------------------------

 private final Handler mHandler = new Handler();
 /**
  * Time of the last timed switch, compared in drawFrame against Settings.mChanginterval seconds.
  */
 private long time = System.currentTimeMillis();
 Random mRandom = new Random();

 /**
  * Starts at -1 so the first single-selection check in ChangeWallpaper always loads an image.
  */
 public int mPreviousWallpaper = -1;
 //-----------EmulateScrolling------------
 private float mScrollEmulatedOffsetX = 0;
 private float scrollInputX;
 private float scrollDelta;
 private float scrollInputXPrev;
 static SettingsShortcut mSettingsShortcut = new SettingsShortcut();


 public void onCreate() {
  super.onCreate();
  try {
   mAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
  } catch (PackageManager.NameNotFoundException e) {
   Log.v(">>>>>>>>>>>>", e.getMessage());
  }


 }

 public void onDestroy() {
  super.onDestroy();
 }

 public Engine onCreateEngine() {
  return new WallpaperEngine();
 }

 class WallpaperEngine extends Engine {


  /**
   * drawFrame reposts this runnable itself, so each run schedules the next and forms the redraw
   * loop.
   */
  private final Runnable mDrawFrame = new Runnable() {
   public void run() {
    mFrameCount++;
    drawFrame();

   }
  };
  private Runnable mChangeWallpaper = new Runnable() {
   public void run() {
    ChangeWallpaper();
   }
  };
  private boolean mVisible;
  private final Paint mPaint = new Paint();
  private Bitmap mBitmap = null;
  private Canvas mCanvas = null;
  private Bitmap mBgBitmap = null;
  //-----testing------
  public int mFrameCount = 0;
  public float mFPS = 0;
  //-------------------
  private SharedPreferences mPrefs;
  /**
   * mWallPaperX is the x where the background is drawn; mHomeScreenX is the target it eases
   * toward.
   */
  private float mWallPaperX, mHomeScreenX;


  WallpaperEngine() {

   mPaint.setDither(true);


  }

  public void onCreate(SurfaceHolder surfaceHolder) {
   Log.d(">>>>>>>>>>>>>>>", "onCreate");
   super.onCreate(surfaceHolder);
   setTouchEventsEnabled(true);

   // Without saved values the defaults give random mode, a 10 second interval, switching both on
   // view and on time, and scrolling enabled.
   SharedPreferences prefs = getSharedPreferences("WPCPFile", MODE_PRIVATE);
   Settings.mChangingMode = prefs.getInt("changingMode", 0);
   Settings.mChanginterval = prefs.getInt("changInterval", 10);
   Settings.mChangeByView = prefs.getBoolean("changeByView", true);
   Settings.mChangeByTime = prefs.getBoolean("changeByTime", true);

   Settings.mScrolling = prefs.getBoolean("sScrolling", true);
   Settings.mSettingsShortcut = prefs.getBoolean("sSettingsShortcut", true);
   Settings.mSettingsSelected = prefs.getBoolean("sSettingsSelected", false);

   // A missing key keeps the flag's current value as its default.
   for (int i = 0; i < WallpaperCollection.WALLPAPER_COUNT; ++i)
    Settings.mSelectedWallpapers[i] = prefs.getBoolean("Icon" + i, Settings.mSelectedWallpapers[i]);
  }


  public void onDestroy() {
   super.onDestroy();
   mHandler.removeCallbacks(mDrawFrame);
  }

  public void onVisibilityChanged(boolean visible) {
   Log.d(">>>>>>>>>>>>>>>", "onVisibilityChanged");
   mVisible = visible;
   if (visible) {
    // drawFrame here restarts the loop that was stopped while hidden.
    if (Settings.mChangeByView) ChangeWallpaper();
    drawFrame();
   } else {
    // With mVisible false, any drawFrame still running will not repost.
    mHandler.removeCallbacks(mDrawFrame);
   }
  }

  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   Log.d(">>>>>>>>>>>>>>>", "onSurfaceChanged");
   super.onSurfaceChanged(holder, format, width, height);
   mScreenWidth = width;
   mScreenHeight = height;

   mCanvas = createCanvasBuffer(width, height);
   // With exactly one wallpaper selected, the scan finds its index so that image is shown.
   if (Settings.SelectedWallpaperCount() == 1) {
    for (int i = 0; i < WALLPAPER_COUNT; i++) {
     if (Settings.mSelectedWallpapers[i]) {
      mCurrentWallpaper = i;
     }
    }
   }
   // Reloaded so the background is rescaled to the new surface height.
   ReloadTexture(mCurrentWallpaper);
   mSettingsShortcut.load(WallpaperCollection.this);
  }

  public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
   Log.d(">>>>>>>>>>>>>>>", "onSurfaceCreated");
   super.onSurfaceCreated(surfaceHolder);

  }

  public void onSurfaceDestroyed(SurfaceHolder holder) {
   super.onSurfaceDestroyed(holder);
   mVisible = false;
   mHandler.removeCallbacks(mDrawFrame);
  }

  public void onTouchEvent(MotionEvent me) {
   super.onTouchEvent(me);
   if (me != null) {
    if (me.getAction() == MotionEvent.ACTION_DOWN) {
     mTouchX = me.getX();
     mTouchY = me.getY();

     // Sets the drag baseline so the first move is measured from the touch-down point.
     scrollInputXPrev = me.getX();

     mTouchStatus = "down";
    }
    if (me.getAction() == MotionEvent.ACTION_UP) {
     mTouchX = me.getX();
     mTouchY = me.getY();
     mTouchStatus = "up";
    }
    if (me.getAction() == MotionEvent.ACTION_MOVE) {
     mTouchX = me.getX();
     mTouchY = me.getY();
     mTouchStatus = "move";

     scrollInputX = me.getX();
     // Dragging left by 144 px gives (144) / 480 / 3 = 0.1, so a 1440 px sweep moves the view from
     // one edge of the image to the other.
     scrollDelta = (scrollInputXPrev - scrollInputX) / SCROLLING_SCREEN_WIDTH / 3;
     scrollInputXPrev = scrollInputX;

     mScrollEmulatedOffsetX = Math.max(Math.min(scrollDelta + mScrollEmulatedOffsetX, 1), 0);
    }
   }
  }

  void drawFrame() {
   final SurfaceHolder holder = getSurfaceHolder();

   Canvas c = null;
   if (mChangingDisabled) {
    Log.d(">>>>>>>>>>>>>>>", "Nomainam, jo atslēgta maiņa");
    ChangeWallpaper();
    mChangingDisabled = false;
   }
   // The interval is in seconds; with 10, the switch happens on the first frame at least 10000 ms
   // after the last one.
   if (Settings.mChangeByTime && (System.currentTimeMillis() - time >= Settings.mChanginterval * 1000)) {
    ChangeWallpaper();
    time = System.currentTimeMillis();
   }
   //--------------Draw background--------------
   if (mBgBitmap != null) {
    if (Settings.mScrolling) SmoothCamera();
    else mWallPaperX = 0;
    // The background goes into the offscreen buffer; pixels it does not cover keep their earlier
    // contents.
    mCanvas.drawBitmap(mBgBitmap, mWallPaperX, 0, mPaint);
   }
   //---------------Draw from back ------------------
   try {

    // lockCanvas can return null when the surface is not ready; the frame is then skipped but the
    // loop still reposts.
    c = holder.lockCanvas();
    if (c != null) {
     synchronized (holder) {
      c.drawBitmap(mBitmap, 0, 0, mPaint);
      mSettingsShortcut.draw(c, mPaint);
     }
    }
   } finally {
    if (c != null) holder.unlockCanvasAndPost(c);
   }

   // Removing first keeps at most one pending frame, even when drawFrame is also called from
   // onVisibilityChanged.
   mHandler.removeCallbacks(mDrawFrame);
   if (mVisible) {
    mHandler.postDelayed(mDrawFrame, FRAME_INTERVAL);
   }
   //------------------Settings Button------------------------
   mSettingsShortcut.Manage();
   if (WallpaperCollection.mSettingsShortcut.mOnSettingButton) startActivity(Settings.class);
   //---------------------------------------------
   if (mTouchStatus.equals("up")) {
    mTouchX = 0;
    mTouchY = 0;
   }
   mTouchStatus = "none";
  }

  void ChangeWallpaper() {
   // A single selection is reloaded only when its index differs from the last one loaded.
   if ((Settings.SelectedWallpaperCount() == 1) && (mCurrentWallpaper != mPreviousWallpaper)) {
    Log.d(">>>>>>>>>>>>>>>", "Izvēlēts tikai viens attēls!");
    ReloadTexture(mCurrentWallpaper);
    mPreviousWallpaper = mCurrentWallpaper;
   }
   if ((Settings.mChangingMode == 0) && (Settings.SelectedWallpaperCount() > 1)) {
    Log.d(">>>>>>>>>>>>>>>", "Izvēlamies nejaušu attēlu");
    int prevWallpaper = mCurrentWallpaper;
    // Retries until it draws a selected index other than the current one; with at least two
    // selected, such an index always exists.
    do {
     mCurrentWallpaper = mRandom.nextInt(WALLPAPER_COUNT);
    }
    while ((mCurrentWallpaper == prevWallpaper) || (!Settings.mSelectedWallpapers[mCurrentWallpaper]));
    ReloadTexture(mCurrentWallpaper);
   }

   if ((Settings.mChangingMode == 1) && (Settings.SelectedWallpaperCount() > 1)) {
    Log.d(">>>>>>>>>>>>>>>", "Izvēlamies nākamo attēlu pēc kārtas!");
    // Steps forward, wrapping 56 to 0 and skipping unselected entries, until it reaches the next
    // selected one.
    do {
     mCurrentWallpaper++;
     if (mCurrentWallpaper == WALLPAPER_COUNT) mCurrentWallpaper = 0;
    }
    while (!Settings.mSelectedWallpapers[mCurrentWallpaper]);

    ReloadTexture(mCurrentWallpaper);
   }
   // With nothing selected, falls back to bg0.jpg.
   if (Settings.SelectedWallpaperCount() == 0) {
    Log.d(">>>>>>>>>>>>>>>", "Error: selected 0 wallpaper");
    mCurrentWallpaper = 0;
    ReloadTexture(mCurrentWallpaper);
   }

  }

  private void SmoothCamera() {
   // With offset 0.5, a 1200 px wide background and a 480 px screen, the target is -0.5 * 720 =
   // -360.
   mHomeScreenX = (-1) * mScrollEmulatedOffsetX * (mBgBitmap.getWidth() - mScreenWidth);
   // Each frame closes 30% of the remaining gap, so moving from 0 to -360 starts with a step to
   // -108; within 0.1 px the position stops moving.
   if (mWallPaperX > mHomeScreenX + 0.1) mWallPaperX -= (mWallPaperX - mHomeScreenX) * 0.3f;
   if (mWallPaperX < mHomeScreenX - 0.1) mWallPaperX += (mHomeScreenX - mWallPaperX) * 0.3f;
  }

  Canvas createCanvasBuffer(int w, int h) {

   // Full-screen ARGB_8888 buffer of width * height * 4 bytes, replaced on every surface change.
   mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

   return new Canvas(mBitmap);
  }

  private void ReloadTexture(int index) {
   // If the asset cannot be read or decoded, mBgBitmap keeps the previous background.
   if (mScreenWidth > 0 && mScreenHeight > 0) {
    Log.d(">>>>>>>>>>>>>>>", "ReloadTextre " + mCurrentWallpaper);
    Bitmap tempBmp = getBitmapFromAssets("bg" + Integer.toString(index) + ".jpg");
    if (tempBmp != null) {
     mBgBitmap = scaleBgBitmap(tempBmp, mScreenHeight);
     // Scaling to the height it already has returns the same bitmap, which is kept.
     if (mBgBitmap != tempBmp) tempBmp.recycle();
    }
    // Recorded even when decoding failed, so the single-selection check will not retry the same
    // index.
    mPreviousWallpaper = mCurrentWallpaper;
   }
  }
 };

 private Bitmap getBitmapFromAssets(String strName) {
  Log.d(">>>>>>>>>>>>>>>", "getBitmapFromAssets()");
  AssetManager as = getAssets();
  InputStream istr = null;
  Bitmap bitmap = null;
  try {
   // A missing asset throws IOException and an undecodable stream makes decodeStream return null;
   // both give a null result.
   istr = as.open(strName);
   bitmap = BitmapFactory.decodeStream(istr);
   Log.d(">>>>>>>>>>>>>>>", "Stream loaded into Bitmap");
  } catch (IOException e) {
   // handle exception
   bitmap = null;
   e.printStackTrace();
   Log.d(">>>>>>>>>>>>>>>", "error at loading stream " + e.toString());
  } finally {
   if (istr != null) {
    try {
     istr.close();
     Log.d(">>>>>>>>>>>>>>>", "stream unloaded ");
    } catch (IOException e) {
    }
   }
  }
  return bitmap;
 }


 private Bitmap scaleBgBitmap(Bitmap bm, int ScreenHeight) {
  int bm_width = bm.getWidth();
  int bm_height = bm.getHeight();
  double scale;
  // Keeps the aspect ratio: a 1920x1080 image at height 800 gets scale 0.7407 and width 1422.
  scale = (double) ScreenHeight / bm_height;
  bm_width = (int) (bm_width * scale);
  // With filtering off, pixels are sampled without smoothing.
  return Bitmap.createScaledBitmap(bm, bm_width, ScreenHeight, false);
 }

 //-----------Activities------------

 public void startActivity(Class pClass) {
  Intent i = new Intent(getBaseContext(), Settings.class);
  // required when starting an activity from a non-activity context
  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  startActivity(i);
 }
}
