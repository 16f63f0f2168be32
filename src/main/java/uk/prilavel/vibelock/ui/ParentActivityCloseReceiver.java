/*
 * Finishes the ParentActivity it was built with when any broadcast it is registered for arrives,
 * without reading the intent.
 */
package uk.prilavel.vibelock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ParentActivityCloseReceiver extends BroadcastReceiver {

	final ParentActivity activity;

	ParentActivityCloseReceiver(ParentActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
