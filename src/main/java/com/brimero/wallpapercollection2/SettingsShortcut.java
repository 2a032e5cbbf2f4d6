/*
 * Draws a gear button and a "new" badge from asset images onto a wallpaper canvas, and turns the
 * shared touch state in WallpaperCollection into a one-call tap signal. load must run before draw
 * or Manage, because the bitmaps stay null until then. Each Manage call checks for a press and
 * then for a release. A "down" inside the gear marks it pressed and shifts it 2 pixels. A later
 * "up" restores it and sets mOnSettingButton for that call. The static Settings flags control
 * whether each image is shown.
 */
package com.brimero.wallpapercollection2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class SettingsShortcut {
	public Bitmap mBitmapGear;
	public Bitmap mBitmapNew;

	/**
	 * The current gear position differs from the rest position (mDefX, mDefY) only while the gear
	 * is pressed.
	 */
	private int mGearX, mGearY;
	private int mDefX, mDefY;
	private int mNewX, mNewY;

	/**
	 * mButtonPressed lasts between calls, which links a down touch to the later up touch.
	 */
	private boolean mOnButton, mButtonPressed;

	private boolean mOnButtonUp;
	private boolean mOnButtonDown;
	public boolean mOnSettingButton;

	public void load(Context pContext) {
		mBitmapGear = getBitmapFromAssets("gear.png", pContext);
		mGearX = 10;
		mGearY = 50;
		mDefX = mGearX;
		mDefY = mGearY;

		mBitmapNew = getBitmapFromAssets("new.png", pContext);
		mNewX = 10;
		mNewY = 110;

	}

	public void draw(Canvas pCanvas, Paint pPaint) {
		if (Settings.mSettingsShortcut) {
			pCanvas.drawBitmap(mBitmapGear, mGearX, mGearY, pPaint);
		}
		if (!Settings.mSettingsSelected){
			pCanvas.drawBitmap(mBitmapNew, mNewX, mNewY, pPaint);	
		}
		
	}

	/**
	 * The bounds are exclusive. With the gear at (10,50) and a 40-pixel-wide bitmap, the touch x
	 * must lie strictly between 10 and 50. A hidden shortcut never registers a hit.
	 */
	private boolean OnButton() {
		mOnButton = false;
		if (Settings.mSettingsShortcut) {
			float pTouchX = WallpaperCollection.mTouchX;
			float pTouchY = WallpaperCollection.mTouchY;
			if (pTouchX > mGearX && pTouchX < mGearX + mBitmapGear.getWidth() && pTouchY > mGearY
					&& pTouchY < mGearY + mBitmapGear.getHeight()) {

				mOnButton = true;
			}
		}
		return mOnButton;

	}

	public boolean OnButtonDown() {
		mOnButtonDown = false;
		if (WallpaperCollection.mTouchStatus.equals("down")) {
			if (OnButton()) {
				mButtonPressed = true;
				// The offset is computed from the rest position, so repeated down events keep it
				// at +2 instead of adding up.
				mGearX = mDefX + 2;
				mGearY = mDefY + 2;

				mOnButtonDown = true;
			}
		}
		return mOnButtonDown;

	}

	public boolean OnButtonUp() {
		// The press check runs first, so one call handles both phases. The release needs only the
		// pressed flag, so lifting the finger outside the gear still counts as a tap.
		OnButtonDown();
		mOnButtonUp = false;
		if (WallpaperCollection.mTouchStatus.equals("up")) {
			if (mButtonPressed) {

				mButtonPressed = false;
				mGearX = mDefX;
				mGearY = mDefY;

				mOnButtonUp = true;
			}
		}

		return mOnButtonUp;

	}

	public void Manage() {

		// The flag is reset on each call, so it is true only for the call in which the release
		// happens.
		mOnSettingButton = false;
		if (OnButtonUp()) {
			mOnSettingButton = true;

		}
	}

	/**
	 * Returns null if the asset cannot be opened, which is logged, and the stream is closed in
	 * every case.
	 */
	private Bitmap getBitmapFromAssets(String strName, Context pContext) {
		Log.d(">>>>>>>>>>>>>>>", "getBitmapFromAssets()");
		AssetManager assetManager = pContext.getAssets();

		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			Log.d(">>>>>>>>>>>>>>>", "Stream loaded into Bitmap");
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(">>>>>>>>>>>>>>>", "error at loading stream " + e.toString());
		} finally {
			if (istr != null) {
				try {
					istr.close();
					Log.d(">>>>>>>>>>>>>>>", "stream unloaded ");
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return bitmap;
	}

}
