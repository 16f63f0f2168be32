/*
 * Presses the number screen's digit buttons in order; enter also presses the OK button.
 */
package uk.prilavel.vibelock.ui;

import android.app.Activity;

import uk.prilavel.vibelock.R;

/**
 * Types on the number screen through its own buttons.
 */
class Keypad {
	private static final int[] DIGITS = { R.id.keypad0_button, R.id.keypad1_button,
			R.id.keypad2_button, R.id.keypad3_button, R.id.keypad4_button, R.id.keypad5_button,
			R.id.keypad6_button, R.id.keypad7_button, R.id.keypad8_button, R.id.keypad9_button };

	static void type(Activity activity, String digits) {
		for (char c : digits.toCharArray()) {
			// Only '0' to '9' are allowed. c - '0' turns the character into its button's index, so
			// '7' gives 7, and any other character falls outside DIGITS.
			activity.findViewById(DIGITS[c - '0']).performClick();
		}
	}

	static void enter(Activity activity, String digits) {
		type(activity, digits);
		activity.findViewById(R.id.keypad_ok_button).performClick();
	}
}
