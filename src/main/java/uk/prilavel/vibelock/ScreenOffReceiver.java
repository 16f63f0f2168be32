/*
 * Clears every app's unlock through LockManager on screen-off, but only while the
 * "lockscreen_auto" switch is on.
 */
package uk.prilavel.vibelock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.prilavel.vibelock.service.LockManager;

/**
 * When the lock-screen switch is on, turning the screen off clears every unlock.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	final ViberApplication application;

	ScreenOffReceiver(ViberApplication viberApplication) {
		application = viberApplication;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The switch is read from settings on every broadcast, so a change in settings takes
		// effect at the next screen-off.
		if (application.isLockScreenAutoLock()) {
			LockManager.getInstance().removeLockAppTimeout();
		}
	}

}
