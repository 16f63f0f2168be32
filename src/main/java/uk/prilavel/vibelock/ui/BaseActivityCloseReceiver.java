/*
 * Finishes the BaseActivity it was built with when any broadcast it is registered for arrives; the
 * intent's content is not read.
 */
package uk.prilavel.vibelock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityCloseReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	BaseActivityCloseReceiver(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
