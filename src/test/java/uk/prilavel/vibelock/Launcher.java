/*
 * Prints to standard output instead of asserting, so the first real screen can be checked by eye;
 * the test fails only if a step throws.
 */
package uk.prilavel.vibelock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.prilavel.vibelock.ui.FirstActivity;

/**
 * Starts the app in Robolectric as a launcher would: the manifest's launcher activity with the real
 * ViberApplication, then the screen it opens, whose name and texts are printed. Run it with
 * mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Activity first = Robolectric.setupActivity(FirstActivity.class);
		// FirstActivity starts its next screen during setup, and which one depends on whether a
		// password is saved. If it starts nothing, next is null and the following line throws.
		Intent next = shadowOf(first).getNextStartedActivity();
		// The started class is loaded by name and given the same intent, so its extras reach it as
		// they would on a device.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is GONE or INVISIBLE is skipped along with all its children, so only
		// on-screen text is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Button and EditText are TextView subclasses, so their labels and contents print too;
		// empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
