/*
 * Checks that a screen finishes on the ACTION_CLOSE broadcast and leaves no receiver registered
 * once it is destroyed.
 */
package uk.prilavel.vibelock.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CloseReceiverTest {

	private static void assertClosesOnBroadcastUntilDestroyed(Class<? extends Activity> screen) {
		// setup() runs create through resume, so the receiver is registered by the time the
		// broadcast is sent.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		Activity activity = controller.get();
		assertFalse(activity.isFinishing());
		activity.sendBroadcast(new Intent(BaseActivity.ACTION_CLOSE));
		// Broadcasts are delivered on the main looper, so the looper is run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		controller.destroy();
		// An empty list proves onDestroy unregistered the receiver that onCreate added.
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
				new Intent(BaseActivity.ACTION_CLOSE)).isEmpty());
	}

	@Test
	public void baseAndParentActivitiesFinishOnTheCloseBroadcast() {
		assertClosesOnBroadcastUntilDestroyed(BaseActivity.class);
		// CheckInActivity covers the ParentActivity side named by the test.
		assertClosesOnBroadcastUntilDestroyed(CheckInActivity.class);
	}
}
