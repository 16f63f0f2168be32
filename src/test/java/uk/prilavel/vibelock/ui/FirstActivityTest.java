/*
 * Checks FirstActivity's routing: with no saved password it starts CheckInActivity, and once one
 * is saved it starts LoginActivity.
 */
package uk.prilavel.vibelock.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.prilavel.vibelock.service.PasswordManager;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	private String nextScreen() {
		// Builds a fresh FirstActivity on each call, so each one routes on the password saved at
		// that moment.
		Activity activity = Robolectric.setupActivity(FirstActivity.class);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensPasswordSetupOnFreshInstallElseLogin() {
		assertEquals(CheckInActivity.class.getName(), nextScreen());
		PasswordManager.getInstance().savePassword("1234");
		assertEquals(LoginActivity.class.getName(), nextScreen());
	}
}
