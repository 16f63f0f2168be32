/*
 * Robolectric tests that drive the numeric password screens the way a user would: set a code on
 * CheckInActivity, repeat it on CheckInTwiceActivity, then reach MainActivity, plus the login and
 * menu-reset paths. Each test taps keys through the Keypad helper and follows the screen chain by
 * reading the intent each activity started. It then checks the saved result through the
 * PasswordManager and CacheFileStore singletons.
 */
package uk.prilavel.vibelock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.service.CacheFileStore;
import uk.prilavel.vibelock.service.PasswordManager;
import uk.prilavel.vibelock.util.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/**
	 * Reads the digit field's current text, so tests can see it emptied after a rejected code or
	 * shortened by a delete.
	 */
	private static String field(Activity activity) {
		return ((EditText) activity.findViewById(R.id.number_pwd_editor)).getText().toString();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views and
	 * action bar exist before a test touches them; a null intent is passed for a plain launch.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Sets a password on the setup screens and returns the confirm screen. */
	private static CheckInTwiceActivity setPassword(Intent setup, String password) {
		// The setup intent is null for a first-time setup or the menu's reset intent, which
		// CheckInActivity reads for its title; the confirm screen is returned so callers can
		// inspect what it started next.
		CheckInActivity checkIn = open(CheckInActivity.class, setup);
		Keypad.enter(checkIn, password);
		// Robolectric hands each started intent out once, so this consumes CheckInActivity's
		// navigation.
		Intent confirm = shadowOf(checkIn).getNextStartedActivity();
		assertEquals(CheckInTwiceActivity.class.getName(), confirm.getComponent().getClassName());
		CheckInTwiceActivity twice = open(CheckInTwiceActivity.class, confirm);
		Keypad.enter(twice, password);
		return twice;
	}

	@Test
	public void setPasswordTwiceSavesItsMd5AndOpensSettings() {
		CheckInTwiceActivity twice = setPassword(null, "2580");
		assertEquals(MainActivity.class.getName(),
				shadowOf(twice).getNextStartedActivity().getComponent().getClassName());
		// The store holds the MD5 of the digits, not "2580" itself.
		assertEquals(Md5Util.toMD5("2580"), CacheFileStore.getInstance().readFromDB());

		// Runs the application's onCreate again before checking that "2580" still verifies.
		ViberApplication.getInstance().onCreate();
		assertTrue(PasswordManager.getInstance().verification("2580"));
	}

	@Test
	public void keypadEditsTheFieldAndOkOnEmptyFieldDoesNothing() {
		CheckInActivity checkIn = open(CheckInActivity.class, null);
		// With nothing typed, OK must neither open the confirm screen nor close this one.
		checkIn.findViewById(R.id.keypad_ok_button).performClick();
		assertNull(shadowOf(checkIn).getNextStartedActivity());
		assertFalse(checkIn.isFinishing());

		// Ten digits then one delete: "1234567890" loses its last digit and becomes "123456789".
		Keypad.type(checkIn, "1234567890");
		checkIn.findViewById(R.id.keypad_del_button).performClick();
		assertEquals("123456789", field(checkIn));
	}

	@Test
	public void differentDigitsOnConfirmShowTipAndClearWhileBackReturnsToSetup() {
		CheckInActivity checkIn = open(CheckInActivity.class, null);
		Keypad.enter(checkIn, "1111");
		CheckInTwiceActivity twice = open(CheckInTwiceActivity.class,
				shadowOf(checkIn).getNextStartedActivity());
		// "2222" does not match "1111", so the confirm screen shows the mismatch toast, clears the
		// field and saves nothing.
		Keypad.enter(twice, "2222");
		assertEquals(twice.getString(R.string.number_enter_password_diferent),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", field(twice));
		assertFalse(PasswordManager.getInstance().isExistPassword());

		// Back on the confirm screen starts the setup screen again instead of only closing.
		twice.onBackPressed();
		assertEquals(CheckInActivity.class.getName(),
				shadowOf(twice).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginOpensSettingsOnlyWithTheRightPassword() {
		// The password is saved directly, so this test needs no setup screens.
		PasswordManager.getInstance().savePassword("4321");
		LoginActivity login = open(LoginActivity.class, null);
		Keypad.enter(login, "1234");
		assertEquals(login.getString(R.string.number_enter_password_error),
				ShadowToast.getTextOfLatestToast());
		assertEquals("", field(login));
		assertNull(shadowOf(login).getNextStartedActivity());

		// A second try on the same login screen works after a failed one, because the field was
		// cleared.
		Keypad.enter(login, "4321");
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetFromTheMenuReplacesThePassword() {
		PasswordManager.getInstance().savePassword("1111");
		MainActivity main = open(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.item_reset);
		Intent reset = shadowOf(main).getNextStartedActivity();
		// The intent from the reset menu item also drives setPassword below, so the same reset
		// path both sets the title and replaces the code.
		CheckInActivity checkIn = open(CheckInActivity.class, reset);
		assertEquals(checkIn.getString(R.string.app_resetpassword),
				checkIn.getSupportActionBar().getTitle());

		setPassword(reset, "9999");
		assertTrue(PasswordManager.getInstance().verification("9999"));
		assertFalse(PasswordManager.getInstance().verification("1111"));
	}
}
