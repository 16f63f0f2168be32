/*
 * Gives AppCompat screens the same close handling as BaseActivity, listening for the same
 * BaseActivity.ACTION_CLOSE action so one broadcast finishes screens of both kinds.
 */
package uk.prilavel.vibelock.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Action bar activity that finishes on the app's close broadcast while it is alive.
 */
public class ParentActivity extends AppCompatActivity {

	private ParentActivityCloseReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeReceiver = new ParentActivityCloseReceiver(this);
		registerReceiver(closeReceiver, new IntentFilter(BaseActivity.ACTION_CLOSE));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; the tests check that no receiver for the action
		// is left after destroy.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
