/*
 * Shows a welcome dialog naming this live wallpaper from the app_name string. Its only button
 * opens the system live wallpaper chooser, shows a toast asking the user to pick this wallpaper,
 * and closes the activity.
 */
package com.brimero.wallpapercollection2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class AppRedirection extends Activity {

	String appName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appName = getString(R.string.app_name);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog
				.setMessage(
						"Thank you for installing '" + appName
								+ "' live wallpaper! \n\nSelect it from the following screen to use it.")
				.setTitle(appName).setIcon(R.drawable.icon).setCancelable(false)
				.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						Intent intent = new Intent();
						intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
						startActivity(intent);

						Toast.makeText(getApplicationContext(), "Please select '" + appName + "'!", Toast.LENGTH_LONG).show();
						// Finishing after starting the chooser takes this activity off the back
						// stack, so leaving the chooser does not bring the dialog back.
						finish();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
