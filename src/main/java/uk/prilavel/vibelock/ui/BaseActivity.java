/*
 * Ties each activity to the ACTION_CLOSE broadcast. The receiver is registered in onCreate and
 * removed in onDestroy, so one broadcast finishes every open screen built on this class.
 */
package uk.prilavel.vibelock.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Plain activity that finishes on the app's close broadcast while it is alive.
 */
public class BaseActivity extends Activity {
	public static final String ACTION_CLOSE = "uk.prilavel.vibelock.action.CLOSE";

	private BaseActivityCloseReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeReceiver = new BaseActivityCloseReceiver(this);
		registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
	}

	@Override
	protected void onDestroy() {
		// Each onCreate registers exactly one receiver, and this removes it before
		// super.onDestroy(), so no close broadcast reaches a destroyed activity.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
