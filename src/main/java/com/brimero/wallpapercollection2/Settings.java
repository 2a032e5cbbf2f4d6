/*
 * Shows the wallpaper settings screen. It combines a preference list backed by the file named
 * PREFS_NAME, a grid of 57 check boxes that choose which wallpapers take part, an About dialog,
 * and Select All and Unselect All buttons. The settings values are static fields, so they outlive
 * any one instance of the activity. Preference widgets write to the file,
 * onSharedPreferenceChanged copies each change into the matching static field, and SetPrefView
 * copies the fields back into the widgets when the screen opens. The check boxes edit
 * mSelectedWallpapers directly, and onPause writes every value to the file and updates
 * WallpaperCollection's current wallpaper and changing flag.
 */
package com.brimero.wallpapercollection2;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Extends PreferenceActivity so the preference list from R.xml.wallpaper_settings is shown inside
 * a custom layout. It also listens to the same preferences file, so a widget edit reaches the
 * static fields as soon as it is made rather than only when the screen closes.
 */
public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	/**
	 * Name of the preferences file. The preference widgets use it through setSharedPreferencesName
	 * and onPause opens it directly. Both open it in private mode, so they read and write one
	 * file.
	 */
	public static final String PREFS_NAME = "WPCPFile";
	/**
	 * Mirrors the "cb_ss" preference and is saved as "sSettingsShortcut". Its starting value of
	 * true matches the default read in onSharedPreferenceChanged.
	 */
	static boolean mSettingsShortcut = true;
	/**
	 * Set to true in every onCreate and saved as "sSettingsSelected" in onPause; nothing in this
	 * class sets it back to false.
	 */
	static boolean mSettingsSelected;
	/**
	 * Mirrors the "changemode" list value, parsed as an int. The starting 0 equals the "0" default
	 * used when parsing, so an unset preference and a fresh process give the same value.
	 */
	public static int mChangingMode = 0; 
	/**
	 * Mirrors the "changeInterval" list value. The starting 5 matches the "5" default passed to
	 * getString, and onPause saves it under the key "changInterval".
	 */
	public static int mChanginterval = 5;
	/**
	 * Mirrors "checkboxViewChange". onPause combines it with mChangeByTime and the selection count
	 * to decide whether WallpaperCollection.mChangingDisabled is set.
	 */
	public static boolean mChangeByView = true;
	/**
	 * Mirrors "checkboxChangeByTime"; see mChangeByView for how the two flags combine in onPause.
	 */
	public static boolean mChangeByTime = true;
	/**
	 * Mirrors "checkboxScroll"; it is saved as "sScrolling" and logged on every pause.
	 */
	public static boolean mScrolling = true;
	/**
	 * One flag per wallpaper. Index i belongs to R.id.checkBox<i>, field cbIcon<i> and stored key
	 * "Icon"+i. The loops below run to WallpaperCollection.WALLPAPER_COUNT, while the boxes,
	 * fields and handlers are written out one per wallpaper.
	 */
	static boolean[] mSelectedWallpapers = new boolean[WallpaperCollection.WALLPAPER_COUNT];
	static {
		// the last four wallpapers are selected by default
		mSelectedWallpapers[53] = true;
		// These indexes, together with 53 above, require WALLPAPER_COUNT to be at least 57; with a
		// smaller count, initialising the class throws.
		mSelectedWallpapers[54] = true;
		mSelectedWallpapers[55] = true;
		mSelectedWallpapers[56] = true;
	}
	/**
	 * Widget handles filled in by SetPrefView. Each is looked up by key on the preference screen
	 * and is only used inside that method.
	 */
	private CheckBoxPreference cbpChangeByView;
	private ListPreference lpChangeMode;
	private ListPreference lpChangeIntreval;
	private CheckBoxPreference cbpChangerByTime;	
	private CheckBoxPreference cbpScrolling;
	/**
	 * Scratch counter written by SelectedWallpaperCount. Being static, it is shared by every
	 * caller, and its value only matters until that method returns.
	 */
	private static int checkSumm; 
	/**
	 * Assigned once in onCreate. setCheckBoxWiev dereferences every one of these fields, so it may
	 * only run after onCreate has assigned them all.
	 */
	private CheckBox cbIcon0, cbIcon1, cbIcon2, cbIcon3, cbIcon4, cbIcon5, cbIcon6, cbIcon7, cbIcon8, cbIcon9, 
					cbIcon10, cbIcon11, cbIcon12, cbIcon13, cbIcon14, cbIcon15, cbIcon16, cbIcon17, cbIcon18, cbIcon19, 
					cbIcon20, cbIcon21, cbIcon22, cbIcon23, cbIcon24, cbIcon25, cbIcon26, cbIcon27, cbIcon28, cbIcon29, 
					cbIcon30, cbIcon31, cbIcon32, cbIcon33, cbIcon34, cbIcon35, cbIcon36, cbIcon37, cbIcon38, cbIcon39, 
					cbIcon40, cbIcon41, cbIcon42, cbIcon43, cbIcon44, cbIcon45, cbIcon46, cbIcon47, cbIcon48, cbIcon49,
					cbIcon50, cbIcon51, cbIcon52, cbIcon53, cbIcon54, cbIcon55, cbIcon56;
	
    /**
     * Builds the screen in a fixed order: theme, preferences file, preference XML, content layout,
     * change listener, widget sync, then the wallpaper boxes and the buttons. Each step relies on
     * the ones before it having run.
     */
    @Override
    protected void onCreate(Bundle icicle) {

    	// The theme must be set before super.onCreate and before any view is inflated; views
    	// inflated earlier would not pick it up.
    	setTheme(android.R.style.Theme_Black);
        super.onCreate(icicle);
        // Pointing the manager at PREFS_NAME before addPreferencesFromResource makes the inflated
        // widgets read their initial state from that file and persist into it, instead of the
        // default preferences file.
        getPreferenceManager().setSharedPreferencesName(PREFS_NAME);
        addPreferencesFromResource(R.xml.wallpaper_settings);       
        // PreferenceActivity places its preference list in the ListView with id android:id/list,
        // so R.layout.main must contain one. The same layout supplies checkBox0 to checkBox56 and
        // the two buttons looked up below.
        setContentView(R.layout.main);
        
        /*
         * register listener
         * by this way Settings.java recieve
         * signal from changes of SharedPreferences
         */
        
        getPreferenceManager().getSharedPreferences()
        	.registerOnSharedPreferenceChangeListener(this);
        // Stored by onPause as "sSettingsSelected", so the file records true once the screen has
        // been created.
        mSettingsSelected = true;
        // The listener is registered just above, before this call. So if pushing a static value
        // into a widget persists a new value, onSharedPreferenceChanged receives it and copies
        // that same value back into its field.
        SetPrefView();
        
        /*
         * from here started init checkBoxes from wallpapers
         * that implement "select wallpaper" functionality
         */
        cbIcon0 = (CheckBox) findViewById(R.id.checkBox0);
        // The box starts from the static flag. The grid therefore shows whatever selection the
        // array holds in this process, not a state declared in the layout.
        cbIcon0.setChecked(mSelectedWallpapers[0]);
        // Each box gets its own anonymous listener tied to one index. The handler reads the field
        // cbIcon0, which has already been assigned by the time a click can be delivered.
        cbIcon0.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				// A CheckBox flips its checked state before it calls the OnClickListener, so
				// isChecked here is the new state the user just chose.
				if (cbIcon0.isChecked())
					mSelectedWallpapers[0] = true;
				else mSelectedWallpapers[0] = false;
				// Keeps at least one wallpaper selected. Unchecking the last selected box leaves
				// the count at 0, so the box and its flag are switched back on. Example: with only
				// index 0 selected, unchecking it gives a count of 0, so the box is re-checked,
				// mSelectedWallpapers[0] is true again and the toast appears.
				if (SelectedWallpaperCount() == 0) {
					cbIcon0.setChecked(true);
					mSelectedWallpapers[0] = true;
					// Inside the anonymous listener, this is not a Context, so the activity's base
					// context is passed to build the toast.
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
				
			}
        });
        
        // Boxes 1 to 56 repeat box 0 with only the view id, field and array index changed. A
        // change to the selection rule has to be made in every block and in setCheckBoxWiev, since
        // no loop covers them.
        cbIcon1 = (CheckBox) findViewById(R.id.checkBox1);
        cbIcon1.setChecked(mSelectedWallpapers[1]);
        cbIcon1.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon1.isChecked())
					mSelectedWallpapers[1] = true;
				else mSelectedWallpapers[1] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon1.setChecked(true);
					mSelectedWallpapers[1] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon2 = (CheckBox) findViewById(R.id.checkBox2);
        cbIcon2.setChecked(mSelectedWallpapers[2]);
        cbIcon2.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon2.isChecked())
					mSelectedWallpapers[2] = true;
				else mSelectedWallpapers[2] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon2.setChecked(true);
					mSelectedWallpapers[2] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon3 = (CheckBox) findViewById(R.id.checkBox3);
        cbIcon3.setChecked(mSelectedWallpapers[3]);
        cbIcon3.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon3.isChecked())
					mSelectedWallpapers[3] = true;
				else mSelectedWallpapers[3] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon3.setChecked(true);
					mSelectedWallpapers[3] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}	
			}
        });
        
        cbIcon4 = (CheckBox) findViewById(R.id.checkBox4);
        cbIcon4.setChecked(mSelectedWallpapers[4]);
        cbIcon4.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon4.isChecked())
					mSelectedWallpapers[4] = true;
				else mSelectedWallpapers[4] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon4.setChecked(true);
					mSelectedWallpapers[4] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon5 = (CheckBox) findViewById(R.id.checkBox5);
        cbIcon5.setChecked(mSelectedWallpapers[5]);
        cbIcon5.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon5.isChecked())
					mSelectedWallpapers[5] = true;
				else mSelectedWallpapers[5] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon5.setChecked(true);
					mSelectedWallpapers[5] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon6 = (CheckBox) findViewById(R.id.checkBox6);
        cbIcon6.setChecked(mSelectedWallpapers[6]);
        cbIcon6.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon6.isChecked())
					mSelectedWallpapers[6] = true;
				else mSelectedWallpapers[6] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon6.setChecked(true);
					mSelectedWallpapers[6] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon7 = (CheckBox) findViewById(R.id.checkBox7);
        cbIcon7.setChecked(mSelectedWallpapers[7]);
        cbIcon7.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon7.isChecked())
					mSelectedWallpapers[7] = true;
				else mSelectedWallpapers[7] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon7.setChecked(true);
					mSelectedWallpapers[7] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon8 = (CheckBox) findViewById(R.id.checkBox8);
        cbIcon8.setChecked(mSelectedWallpapers[8]);
        cbIcon8.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon8.isChecked())
					mSelectedWallpapers[8] = true;
				else mSelectedWallpapers[8] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon8.setChecked(true);
					mSelectedWallpapers[8] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon9 = (CheckBox) findViewById(R.id.checkBox9);
        cbIcon9.setChecked(mSelectedWallpapers[9]);
        cbIcon9.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon9.isChecked())
					mSelectedWallpapers[9] = true;
				else mSelectedWallpapers[9] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon9.setChecked(true);
					mSelectedWallpapers[9] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon10 = (CheckBox) findViewById(R.id.checkBox10);
        cbIcon10.setChecked(mSelectedWallpapers[10]);
        cbIcon10.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon10.isChecked())
					mSelectedWallpapers[10] = true;
				else mSelectedWallpapers[10] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon10.setChecked(true);
					mSelectedWallpapers[10] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon11 = (CheckBox) findViewById(R.id.checkBox11);
        cbIcon11.setChecked(mSelectedWallpapers[11]);
        cbIcon11.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon11.isChecked())
					mSelectedWallpapers[11] = true;
				else mSelectedWallpapers[11] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon11.setChecked(true);
					mSelectedWallpapers[11] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon12 = (CheckBox) findViewById(R.id.checkBox12);
        cbIcon12.setChecked(mSelectedWallpapers[12]);
        cbIcon12.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon12.isChecked())
					mSelectedWallpapers[12] = true;
				else mSelectedWallpapers[12] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon12.setChecked(true);
					mSelectedWallpapers[12] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
				
			}
        });
        
        cbIcon13 = (CheckBox) findViewById(R.id.checkBox13);
        cbIcon13.setChecked(mSelectedWallpapers[13]);
        cbIcon13.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon13.isChecked())
					mSelectedWallpapers[13] = true;
				else mSelectedWallpapers[13] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon13.setChecked(true);
					mSelectedWallpapers[13] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon14 = (CheckBox) findViewById(R.id.checkBox14);
        cbIcon14.setChecked(mSelectedWallpapers[14]);
        cbIcon14.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon14.isChecked())
					mSelectedWallpapers[14] = true;
				else mSelectedWallpapers[14] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon14.setChecked(true);
					mSelectedWallpapers[14] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon15 = (CheckBox) findViewById(R.id.checkBox15);
        cbIcon15.setChecked(mSelectedWallpapers[15]);
        cbIcon15.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon15.isChecked())
					mSelectedWallpapers[15] = true;
				else mSelectedWallpapers[15] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon15.setChecked(true);
					mSelectedWallpapers[15] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon16 = (CheckBox) findViewById(R.id.checkBox16);
        cbIcon16.setChecked(mSelectedWallpapers[16]);
        cbIcon16.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon16.isChecked())
					mSelectedWallpapers[16] = true;
				else mSelectedWallpapers[16] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon16.setChecked(true);
					mSelectedWallpapers[16] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon17 = (CheckBox) findViewById(R.id.checkBox17);
        cbIcon17.setChecked(mSelectedWallpapers[17]);
        cbIcon17.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon17.isChecked())
					mSelectedWallpapers[17] = true;
				else mSelectedWallpapers[17] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon17.setChecked(true);
					mSelectedWallpapers[17] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon18 = (CheckBox) findViewById(R.id.checkBox18);
        cbIcon18.setChecked(mSelectedWallpapers[18]);
        cbIcon18.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon18.isChecked())
					mSelectedWallpapers[18] = true;
				else mSelectedWallpapers[18] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon18.setChecked(true);
					mSelectedWallpapers[18] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon19 = (CheckBox) findViewById(R.id.checkBox19);
        cbIcon19.setChecked(mSelectedWallpapers[19]);
        cbIcon19.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon19.isChecked())
					mSelectedWallpapers[19] = true;
				else mSelectedWallpapers[19] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon19.setChecked(true);
					mSelectedWallpapers[19] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon20 = (CheckBox) findViewById(R.id.checkBox20);
        cbIcon20.setChecked(mSelectedWallpapers[20]);
        cbIcon20.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon20.isChecked())
					mSelectedWallpapers[20] = true;
				else mSelectedWallpapers[20] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon20.setChecked(true);
					mSelectedWallpapers[20] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon21 = (CheckBox) findViewById(R.id.checkBox21);
        cbIcon21.setChecked(mSelectedWallpapers[21]);
        cbIcon21.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon21.isChecked())
					mSelectedWallpapers[21] = true;
				else mSelectedWallpapers[21] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon21.setChecked(true);
					mSelectedWallpapers[21] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon22 = (CheckBox) findViewById(R.id.checkBox22);
        cbIcon22.setChecked(mSelectedWallpapers[22]);
        cbIcon22.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon22.isChecked())
					mSelectedWallpapers[22] = true;
				else mSelectedWallpapers[22] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon22.setChecked(true);
					mSelectedWallpapers[22] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon23 = (CheckBox) findViewById(R.id.checkBox23);
        cbIcon23.setChecked(mSelectedWallpapers[23]);
        cbIcon23.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon23.isChecked())
					mSelectedWallpapers[23] = true;
				else mSelectedWallpapers[23] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon23.setChecked(true);
					mSelectedWallpapers[23] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon24 = (CheckBox) findViewById(R.id.checkBox24);
        cbIcon24.setChecked(mSelectedWallpapers[24]);
        cbIcon24.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon24.isChecked())
					mSelectedWallpapers[24] = true;
				else mSelectedWallpapers[24] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon24.setChecked(true);
					mSelectedWallpapers[24] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon25 = (CheckBox) findViewById(R.id.checkBox25);
        cbIcon25.setChecked(mSelectedWallpapers[25]);
        cbIcon25.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon25.isChecked())
					mSelectedWallpapers[25] = true;
				else mSelectedWallpapers[25] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon25.setChecked(true);
					mSelectedWallpapers[25] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon26 = (CheckBox) findViewById(R.id.checkBox26);
        cbIcon26.setChecked(mSelectedWallpapers[26]);
        cbIcon26.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon26.isChecked())
					mSelectedWallpapers[26] = true;
				else mSelectedWallpapers[26] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon26.setChecked(true);
					mSelectedWallpapers[26] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon27 = (CheckBox) findViewById(R.id.checkBox27);
        cbIcon27.setChecked(mSelectedWallpapers[27]);
        cbIcon27.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon27.isChecked())
					mSelectedWallpapers[27] = true;
				else mSelectedWallpapers[27] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon27.setChecked(true);
					mSelectedWallpapers[27] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon28 = (CheckBox) findViewById(R.id.checkBox28);
        cbIcon28.setChecked(mSelectedWallpapers[28]);
        cbIcon28.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon28.isChecked())
					mSelectedWallpapers[28] = true;
				else mSelectedWallpapers[28] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon28.setChecked(true);
					mSelectedWallpapers[28] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon29 = (CheckBox) findViewById(R.id.checkBox29);
        cbIcon29.setChecked(mSelectedWallpapers[29]);
        cbIcon29.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon29.isChecked())
					mSelectedWallpapers[29] = true;
				else mSelectedWallpapers[29] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon29.setChecked(true);
					mSelectedWallpapers[29] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon30 = (CheckBox) findViewById(R.id.checkBox30);
        cbIcon30.setChecked(mSelectedWallpapers[30]);
        cbIcon30.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon30.isChecked())
					mSelectedWallpapers[30] = true;
				else mSelectedWallpapers[30] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon30.setChecked(true);
					mSelectedWallpapers[30] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon31 = (CheckBox) findViewById(R.id.checkBox31);
        cbIcon31.setChecked(mSelectedWallpapers[31]);
        cbIcon31.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon31.isChecked())
					mSelectedWallpapers[31] = true;
				else mSelectedWallpapers[31] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon31.setChecked(true);
					mSelectedWallpapers[31] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon32 = (CheckBox) findViewById(R.id.checkBox32);
        cbIcon32.setChecked(mSelectedWallpapers[32]);
        cbIcon32.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon32.isChecked())
					mSelectedWallpapers[32] = true;
				else mSelectedWallpapers[32] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon32.setChecked(true);
					mSelectedWallpapers[32] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon33 = (CheckBox) findViewById(R.id.checkBox33);
        cbIcon33.setChecked(mSelectedWallpapers[33]);
        cbIcon33.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon33.isChecked())
					mSelectedWallpapers[33] = true;
				else mSelectedWallpapers[33] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon33.setChecked(true);
					mSelectedWallpapers[33] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon34 = (CheckBox) findViewById(R.id.checkBox34);
        cbIcon34.setChecked(mSelectedWallpapers[34]);
        cbIcon34.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon34.isChecked())
					mSelectedWallpapers[34] = true;
				else mSelectedWallpapers[34] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon34.setChecked(true);
					mSelectedWallpapers[34] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon35 = (CheckBox) findViewById(R.id.checkBox35);
        cbIcon35.setChecked(mSelectedWallpapers[35]);
        cbIcon35.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon35.isChecked())
					mSelectedWallpapers[35] = true;
				else mSelectedWallpapers[35] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon35.setChecked(true);
					mSelectedWallpapers[35] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon36 = (CheckBox) findViewById(R.id.checkBox36);
        cbIcon36.setChecked(mSelectedWallpapers[36]);
        cbIcon36.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon36.isChecked())
					mSelectedWallpapers[36] = true;
				else mSelectedWallpapers[36] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon36.setChecked(true);
					mSelectedWallpapers[36] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon37 = (CheckBox) findViewById(R.id.checkBox37);
        cbIcon37.setChecked(mSelectedWallpapers[37]);
        cbIcon37.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon37.isChecked())
					mSelectedWallpapers[37] = true;
				else mSelectedWallpapers[37] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon37.setChecked(true);
					mSelectedWallpapers[37] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon38 = (CheckBox) findViewById(R.id.checkBox38);
        cbIcon38.setChecked(mSelectedWallpapers[38]);
        cbIcon38.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon38.isChecked())
					mSelectedWallpapers[38] = true;
				else mSelectedWallpapers[38] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon38.setChecked(true);
					mSelectedWallpapers[38] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon39 = (CheckBox) findViewById(R.id.checkBox39);
        cbIcon39.setChecked(mSelectedWallpapers[39]);
        cbIcon39.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon39.isChecked())
					mSelectedWallpapers[39] = true;
				else mSelectedWallpapers[39] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon39.setChecked(true);
					mSelectedWallpapers[39] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon40 = (CheckBox) findViewById(R.id.checkBox40);
        cbIcon40.setChecked(mSelectedWallpapers[40]);
        cbIcon40.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon40.isChecked())
					mSelectedWallpapers[40] = true;
				else mSelectedWallpapers[40] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon40.setChecked(true);
					mSelectedWallpapers[40] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon41 = (CheckBox) findViewById(R.id.checkBox41);
        cbIcon41.setChecked(mSelectedWallpapers[41]);
        cbIcon41.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon41.isChecked())
					mSelectedWallpapers[41] = true;
				else mSelectedWallpapers[41] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon41.setChecked(true);
					mSelectedWallpapers[41] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon42 = (CheckBox) findViewById(R.id.checkBox42);
        cbIcon42.setChecked(mSelectedWallpapers[42]);
        cbIcon42.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon42.isChecked())
					mSelectedWallpapers[42] = true;
				else mSelectedWallpapers[42] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon42.setChecked(true);
					mSelectedWallpapers[42] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon43 = (CheckBox) findViewById(R.id.checkBox43);
        cbIcon43.setChecked(mSelectedWallpapers[43]);
        cbIcon43.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon43.isChecked())
					mSelectedWallpapers[43] = true;
				else mSelectedWallpapers[43] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon43.setChecked(true);
					mSelectedWallpapers[43] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon44 = (CheckBox) findViewById(R.id.checkBox44);
        cbIcon44.setChecked(mSelectedWallpapers[44]);
        cbIcon44.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon44.isChecked())
					mSelectedWallpapers[44] = true;
				else mSelectedWallpapers[44] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon44.setChecked(true);
					mSelectedWallpapers[44] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon45 = (CheckBox) findViewById(R.id.checkBox45);
        cbIcon45.setChecked(mSelectedWallpapers[45]);
        cbIcon45.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon45.isChecked())
					mSelectedWallpapers[45] = true;
				else mSelectedWallpapers[45] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon45.setChecked(true);
					mSelectedWallpapers[45] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon46 = (CheckBox) findViewById(R.id.checkBox46);
        cbIcon46.setChecked(mSelectedWallpapers[46]);
        cbIcon46.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon46.isChecked())
					mSelectedWallpapers[46] = true;
				else mSelectedWallpapers[46] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon46.setChecked(true);
					mSelectedWallpapers[46] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon47 = (CheckBox) findViewById(R.id.checkBox47);
        cbIcon47.setChecked(mSelectedWallpapers[47]);
        cbIcon47.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon47.isChecked())
					mSelectedWallpapers[47] = true;
				else mSelectedWallpapers[47] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon47.setChecked(true);
					mSelectedWallpapers[47] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon48 = (CheckBox) findViewById(R.id.checkBox48);
        cbIcon48.setChecked(mSelectedWallpapers[48]);
        cbIcon48.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon48.isChecked())
					mSelectedWallpapers[48] = true;
				else mSelectedWallpapers[48] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon48.setChecked(true);
					mSelectedWallpapers[48] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon49 = (CheckBox) findViewById(R.id.checkBox49);
        cbIcon49.setChecked(mSelectedWallpapers[49]);
        cbIcon49.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon49.isChecked())
					mSelectedWallpapers[49] = true;
				else mSelectedWallpapers[49] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon49.setChecked(true);
					mSelectedWallpapers[49] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon50 = (CheckBox) findViewById(R.id.checkBox50);
        cbIcon50.setChecked(mSelectedWallpapers[50]);
        cbIcon50.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon50.isChecked())
					mSelectedWallpapers[50] = true;
				else mSelectedWallpapers[50] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon50.setChecked(true);
					mSelectedWallpapers[50] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon51 = (CheckBox) findViewById(R.id.checkBox51);
        cbIcon51.setChecked(mSelectedWallpapers[51]);
        cbIcon51.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon51.isChecked())
					mSelectedWallpapers[51] = true;
				else mSelectedWallpapers[51] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon51.setChecked(true);
					mSelectedWallpapers[51] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon52 = (CheckBox) findViewById(R.id.checkBox52);
        cbIcon52.setChecked(mSelectedWallpapers[52]);
        cbIcon52.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon52.isChecked())
					mSelectedWallpapers[52] = true;
				else mSelectedWallpapers[52] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon52.setChecked(true);
					mSelectedWallpapers[52] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon53 = (CheckBox) findViewById(R.id.checkBox53);
        // Boxes 53 to 56 start checked because of the static defaults, unless the array was
        // changed earlier in this process.
        cbIcon53.setChecked(mSelectedWallpapers[53]);
        cbIcon53.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon53.isChecked())
					mSelectedWallpapers[53] = true;
				else mSelectedWallpapers[53] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon53.setChecked(true);
					mSelectedWallpapers[53] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon54 = (CheckBox) findViewById(R.id.checkBox54);
        cbIcon54.setChecked(mSelectedWallpapers[54]);
        cbIcon54.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon54.isChecked())
					mSelectedWallpapers[54] = true;
				else mSelectedWallpapers[54] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon54.setChecked(true);
					mSelectedWallpapers[54] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon55 = (CheckBox) findViewById(R.id.checkBox55);
        cbIcon55.setChecked(mSelectedWallpapers[55]);
        cbIcon55.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon55.isChecked())
					mSelectedWallpapers[55] = true;
				else mSelectedWallpapers[55] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon55.setChecked(true);
					mSelectedWallpapers[55] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        cbIcon56 = (CheckBox) findViewById(R.id.checkBox56);
        // Index 56 is also the one Unselect All leaves selected, so after that button this is the
        // only checked box.
        cbIcon56.setChecked(mSelectedWallpapers[56]);
        cbIcon56.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (cbIcon56.isChecked())
					mSelectedWallpapers[56] = true;
				else mSelectedWallpapers[56] = false;
				if (SelectedWallpaperCount() == 0) {
					cbIcon56.setChecked(true);
					mSelectedWallpapers[56] = true;
					Toast.makeText(getBaseContext(), "Atleast one wallpaper must be selected !", 5).show();
				}
			}
        });
        
        // Looks up the About entry by its key in the preference XML. Its click listener builds and
        // shows a new dialog on every click rather than reusing one.
        Preference more = findPreference("aboutapofiss");
        more.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
               // Returning true reports the click as handled, so the preference's own click
               // handling does not run as well.
               public boolean onPreferenceClick(Preference preference) {
                    /*
                     * Implement a dialog and additional information
                     * about this wallpaper collection
                     */
            	    final Dialog dialog = new Dialog(Settings.this);
                    // setContentView must run before the findViewById calls below, because the
                    // dialog's views exist only once its layout is set.
                    dialog.setContentView(R.layout.about);
                    dialog.setTitle("About");
                    // With cancelable set to true, the back key closes the dialog.
                    dialog.setCancelable(true);
                    
                    // The dialog's own window takes the full width; getWindow() alone would be
                    // the activity's.
                    LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = WindowManager.LayoutParams.FILL_PARENT;
                    // setAttributes is what makes the window apply the changed width; editing the
                    // params object alone does not relay out the dialog.
                    dialog.getWindow().setAttributes(params);
                    
                    // The lookup goes through the dialog, not the activity, because appVersion is
                    // part of R.layout.about.
                    TextView textViev = (TextView) dialog.findViewById(R.id.appVersion);
                    // The version text is the fixed label followed by WallpaperCollection's static
                    // mAppVersion.
                    textViev.setText("app version " + WallpaperCollection.mAppVersion);
                    
                    // All three image buttons follow one pattern: an ACTION_VIEW intent whose data
                    // is a web address, so the system picks an app that can open that address.
                    ImageButton FacebookButton = (ImageButton) dialog.findViewById(R.id.ImageButton03);
                	FacebookButton.setOnClickListener(new OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					String url = "http://www.facebook.com/ExampleStudio";
        			        Intent i = new Intent(Intent.ACTION_VIEW);
        			        i.setData(Uri.parse(url));
        			        // startActivity is the enclosing Settings activity's method. The
        			        // dialog is not dismissed first, so it is still showing when the user
        			        // comes back.
        			        startActivity(i);
        				}
        			});
                	ImageButton TwitterButton = (ImageButton) dialog.findViewById(R.id.ImageButton02);
                	TwitterButton.setOnClickListener(new OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					String url = "http://twitter.com/#!/examplestudio";
        			        Intent i = new Intent(Intent.ACTION_VIEW);
        			        i.setData(Uri.parse(url));
        			        startActivity(i);
        				}
        			});
                	ImageButton YouTubeButton = (ImageButton) dialog.findViewById(R.id.ImageButton01);
                	if (YouTubeButton != null) Log.d(">>>>>>>>>>>>>>>", "YouTubeButton != null");
                	YouTubeButton.setOnClickListener(new OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					String url = "http://www.youtube.com/user/examplestudio";
        			        Intent i = new Intent(Intent.ACTION_VIEW);
        			        i.setData(Uri.parse(url));
        			        startActivity(i);         				
        				}
        			});
                    
                	// show is called only after every listener is attached, so all buttons respond
                	// as soon as the dialog is visible.
                	dialog.show();
                    return true;
         }
   	});
        
        
        // Select All sets every flag and then refreshes the grid; with every entry true, the
        // at-least-one rule is kept.
        Button btnSelectAll = (Button) findViewById(R.id.btnSelAll);
        btnSelectAll.setOnClickListener(new OnClickListener(){
        	@Override
		public void onClick(View v) {
        	for (int i=0; i<WallpaperCollection.WALLPAPER_COUNT; i++) 
				mSelectedWallpapers[i] = true;
        	// setChecked does not call the boxes' OnClickListeners, so the count guard in those
        	// handlers does not run during this refresh. The array is already in its final state
        	// when the boxes are redrawn.
        	setCheckBoxWiev();
			}
        });
       
        // Unselect All clears every flag and then re-selects index 56, so the at-least-one rule
        // holds without going through the per-box guard. Example: from the default 53 to 56
        // selection, the count goes from 4 to 0 and then to 1, leaving only box 56 checked.
        Button btnUnSelectAll = (Button) findViewById(R.id.btnUnSelAll);
        btnUnSelectAll.setOnClickListener(new OnClickListener(){
        	@Override
		public void onClick(View v) {
				for (int i=0; i<WallpaperCollection.WALLPAPER_COUNT; i++) 
					mSelectedWallpapers[i] = false;
				mSelectedWallpapers[56] = true;
				setCheckBoxWiev();
			}
        });

}
    
   
    /**
     * Runs each time the screen leaves the foreground, not only when it closes, so the file and
     * WallpaperCollection's fields are brought up to date on every pause.
     */
    protected void onPause() {
        super.onPause();
        /*
         * save settings on close activity
         */
        SharedPreferences settings =  this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Every value goes through one editor and is committed once, so all keys are written
        // together.
        SharedPreferences.Editor editor = settings.edit();
        /* 
         * Store values between instances here
         */
        editor.putInt("changingMode", mChangingMode);
        editor.putInt("changInterval", mChanginterval);
        editor.putBoolean("changeByView", mChangeByView);
        editor.putBoolean("changeByTime", mChangeByTime);
        editor.putBoolean("sScrolling", mScrolling);
        editor.putBoolean("sSettingsShortcut", mSettingsShortcut);
        editor.putBoolean("sSettingsSelected", mSettingsSelected);
        // Writes one boolean per wallpaper under "Icon"+index, for example "Icon12" for
        // mSelectedWallpapers[12], up to WALLPAPER_COUNT-1.
        for (int i=0; i<WallpaperCollection.WALLPAPER_COUNT; i++) 
        	editor.putBoolean("Icon"+i, mSelectedWallpapers[i]);
        
        // commit writes synchronously and returns only after the file is updated, so the values
        // are stored before onPause returns.
        editor.commit();
        // With exactly one flag set, the loop takes that flag's index as the current wallpaper.
        // Example: after Unselect All only index 56 is true, so mCurrentWallpaper becomes 56. With
        // two or more selected, the current wallpaper is left as it was.
        if (SelectedWallpaperCount() == 1) {
        	for (int i=0; i<WallpaperCollection.WALLPAPER_COUNT; i++) {
        		if (mSelectedWallpapers[i]) WallpaperCollection.mCurrentWallpaper = i;
        	}
        }
        /*
         * if only one wallpaper selected and neither view nor time
         * changing is on, disable changing
         */
        if ((SelectedWallpaperCount() == 1) & (!mChangeByView) & (!mChangeByTime))
        	WallpaperCollection.mChangingDisabled = true;

        // Logs the scrolling flag at info level on every pause.
        Log.i(">>>>>>>>>>>>>", "Scrolling " + mScrolling);
   }
    
    /**
     * Counterpart of the registration in onCreate. Once it runs, the preferences file no longer
     * calls back into this finished activity.
     */
    protected void onDestroy() {
    	getPreferenceManager().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
    	super.onDestroy();
    }
    
    //SharedPreferences.OnSharedPreferenceChangeListener - this part of code
    //receive signal when changed some SharedPreference and modify
    //active stored in memory values
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
		Log.i(">>>>>>>>>>>>>>", "Settings.onSharedPreferenceChanged");
		// onPause's own commit also arrives here while the listener is registered, but its keys,
		// such as "changingMode", match no branch, so nothing changes. Each branch re-reads its
		// key with the same default as the static field's starting value.
		if (key.equals("checkboxViewChange")) {
			mChangeByView = sharedPreferences.getBoolean("checkboxViewChange", true);
		}
		if (key.equals("checkboxChangeByTime")) {
			mChangeByTime = sharedPreferences.getBoolean("checkboxChangeByTime", true);
		}
		if (key.equals("changemode")) {
			// List preferences store strings, so the value is parsed. An entry value that is not a
			// decimal integer would make parseInt throw NumberFormatException. Example: a stored
			// "2" sets mChangingMode to 2.
			mChangingMode = Integer.parseInt(
					sharedPreferences.getString("changemode", "0"));
		}
		// The interval is parsed the same way. With nothing stored, the "5" default gives 5, which
		// is the field's starting value.
		if (key.equals("changeInterval")) {
			mChanginterval = Integer.parseInt(
					sharedPreferences.getString("changeInterval", "5"));
		}
		if (key.equals("checkboxScroll")) {
			mScrolling = sharedPreferences.getBoolean("checkboxScroll", true);
		}
		if (key.equals("cb_ss")) {
			// Only this listener touches "cb_ss"; SetPrefView leaves that widget showing whatever
			// the file holds.
			mSettingsShortcut = sharedPreferences.getBoolean("cb_ss", true);
		}
		
	}
	
	/**
	 * Copies five static values into their preference widgets, so the screen shows the in-memory
	 * values over what the file held. Every key must exist in R.xml.wallpaper_settings with the
	 * matching widget type, because each lookup is cast straight to CheckBoxPreference or
	 * ListPreference.
	 */
	public void SetPrefView() {
		cbpChangeByView = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("checkboxViewChange");
		cbpChangeByView.setChecked(mChangeByView);
	    cbpChangerByTime = (CheckBoxPreference) getPreferenceScreen()
    			.findPreference("checkboxChangeByTime");
	    cbpChangerByTime.setChecked(mChangeByTime);
		lpChangeMode = (ListPreference) getPreferenceScreen()
				.findPreference("changemode");
		// ListPreference values are strings, so the int is converted. The converted value must
		// equal one of the list's entry values for that entry to show as chosen.
		lpChangeMode.setValue(String.valueOf(mChangingMode));
		lpChangeIntreval = (ListPreference) getPreferenceScreen()
				.findPreference("changeInterval");
		lpChangeIntreval.setValue(String.valueOf(mChanginterval));
		cbpScrolling = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("checkboxScroll");
		cbpScrolling.setChecked(mScrolling);
	}
	
	/**
	 * Counts the true flags with a full scan of WALLPAPER_COUNT entries on each call. Every box
	 * click calls it once and onPause calls it twice. Example: with only the static defaults set,
	 * indexes 53 to 56 give 4.
	 */
	public static int SelectedWallpaperCount() {
		// The shared counter is reset first because it still holds the previous call's total.
		checkSumm = 0;
		for (int i = 0; i < WallpaperCollection.WALLPAPER_COUNT; i++) {
			if (mSelectedWallpapers[i]) checkSumm++;
		}
		return checkSumm;
	}
	
	/**
	 * Redraws every box from the array after a bulk change made by the Select All or Unselect All
	 * button. It touches each cbIcon field, so it must only be called after onCreate has assigned
	 * them all.
	 */
	private void setCheckBoxWiev() {
		cbIcon0.setChecked(mSelectedWallpapers[0]);
        cbIcon1.setChecked(mSelectedWallpapers[1]);
        cbIcon2.setChecked(mSelectedWallpapers[2]);
        cbIcon3.setChecked(mSelectedWallpapers[3]);
        cbIcon4.setChecked(mSelectedWallpapers[4]);
        cbIcon5.setChecked(mSelectedWallpapers[5]);
        cbIcon6.setChecked(mSelectedWallpapers[6]);
        cbIcon7.setChecked(mSelectedWallpapers[7]);
        cbIcon8.setChecked(mSelectedWallpapers[8]);
        cbIcon9.setChecked(mSelectedWallpapers[9]);
        cbIcon10.setChecked(mSelectedWallpapers[10]);
        cbIcon11.setChecked(mSelectedWallpapers[11]);
        cbIcon12.setChecked(mSelectedWallpapers[12]);
        cbIcon13.setChecked(mSelectedWallpapers[13]);
        cbIcon14.setChecked(mSelectedWallpapers[14]);
        cbIcon15.setChecked(mSelectedWallpapers[15]);
        cbIcon16.setChecked(mSelectedWallpapers[16]);
        cbIcon17.setChecked(mSelectedWallpapers[17]);
        cbIcon18.setChecked(mSelectedWallpapers[18]);
        cbIcon19.setChecked(mSelectedWallpapers[19]);
        cbIcon20.setChecked(mSelectedWallpapers[20]);
        cbIcon21.setChecked(mSelectedWallpapers[21]);
        cbIcon22.setChecked(mSelectedWallpapers[22]);
        cbIcon23.setChecked(mSelectedWallpapers[23]);
        cbIcon24.setChecked(mSelectedWallpapers[24]);
        cbIcon25.setChecked(mSelectedWallpapers[25]);
        cbIcon26.setChecked(mSelectedWallpapers[26]);
        cbIcon27.setChecked(mSelectedWallpapers[27]);
        cbIcon28.setChecked(mSelectedWallpapers[28]);
        cbIcon29.setChecked(mSelectedWallpapers[29]);
        cbIcon30.setChecked(mSelectedWallpapers[30]);
        cbIcon31.setChecked(mSelectedWallpapers[31]);
        cbIcon32.setChecked(mSelectedWallpapers[32]);
        cbIcon33.setChecked(mSelectedWallpapers[33]);
        cbIcon34.setChecked(mSelectedWallpapers[34]);
        cbIcon35.setChecked(mSelectedWallpapers[35]);
        cbIcon36.setChecked(mSelectedWallpapers[36]);
        cbIcon37.setChecked(mSelectedWallpapers[37]);
        cbIcon38.setChecked(mSelectedWallpapers[38]);
        cbIcon39.setChecked(mSelectedWallpapers[39]);
        cbIcon40.setChecked(mSelectedWallpapers[40]);
        cbIcon41.setChecked(mSelectedWallpapers[41]);
        cbIcon42.setChecked(mSelectedWallpapers[42]);
        cbIcon43.setChecked(mSelectedWallpapers[43]);
        cbIcon44.setChecked(mSelectedWallpapers[44]);
        cbIcon45.setChecked(mSelectedWallpapers[45]);
        cbIcon46.setChecked(mSelectedWallpapers[46]);
        cbIcon47.setChecked(mSelectedWallpapers[47]);
        cbIcon48.setChecked(mSelectedWallpapers[48]);
        cbIcon49.setChecked(mSelectedWallpapers[49]);
        cbIcon50.setChecked(mSelectedWallpapers[50]);
        cbIcon51.setChecked(mSelectedWallpapers[51]);
        cbIcon52.setChecked(mSelectedWallpapers[52]);
        cbIcon53.setChecked(mSelectedWallpapers[53]);
        cbIcon54.setChecked(mSelectedWallpapers[54]);
        cbIcon55.setChecked(mSelectedWallpapers[55]);
        // Box 56 is the last one here. Adding a wallpaper means adding a field, a block in
        // onCreate and a line in this method.
        cbIcon56.setChecked(mSelectedWallpapers[56]);
	}
    
}
