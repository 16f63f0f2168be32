/*
 * Handles a pick in the auto-lock time dialog: the item's index, 0 to 3 in list order, is saved as
 * "autolock_time", the application reloads it and the label is refreshed.
 */
package uk.prilavel.vibelock.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.util.ConfigPrefs;

class AutoTimeClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	AutoTimeClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConfigPrefs.addConfigIntegerInfo(activity,
				"autolock_time", which);

		ViberApplication.getInstance().initAutoTime();

		activity.updateAutoTimeText();

	}

}
