/*
 * Covers the security-question flow. ForgetPasswordActivity saves a question and answer,
 * LoginActivity shows its link only when a valid pair is stored, and CheckForgetPasswordActivity
 * opens MainActivity on the right answer. The stored text joins an MD5 check value, the question
 * and the answer with "&&&&&&", and a pair whose check value no longer matches is removed.
 */
package uk.prilavel.vibelock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.service.CacheFileStore;
import uk.prilavel.vibelock.service.ForgetPasswordManager;
import uk.prilavel.vibelock.util.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void submit(Activity activity, String answer) {
		((EditText) activity.findViewById(R.id.forget_answer_text)).setText(answer);
		// Presses the form's button after setting only the answer field; the question field keeps
		// whatever it held.
		activity.findViewById(R.id.forget_button).performClick();
	}

	@Test
	public void setupAsksForBothFieldsThenSavesAndShowsThePair() {
		ForgetPasswordActivity setup = Robolectric.setupActivity(ForgetPasswordActivity.class);
		submit(setup, "blue");
		// An empty question is rejected first, even when an answer is given.
		assertEquals(setup.getString(R.string.forget_question_tips), ShadowToast.getTextOfLatestToast());
		((EditText) setup.findViewById(R.id.forget_question_text)).setText("Colour?");
		submit(setup, "");
		assertEquals(setup.getString(R.string.forget_answer_tips), ShadowToast.getTextOfLatestToast());
		// Neither rejected form saved anything.
		assertFalse(ForgetPasswordManager.getInstance().isExistForgetPassword());

		submit(setup, "blue");
		assertEquals(setup.getString(R.string.forget_success), ShadowToast.getTextOfLatestToast());
		assertTrue(setup.isFinishing());
		// The check value is the MD5 of the question, the separator and the answer, followed by
		// the separator-joined plain pair.
		assertEquals(Md5Util.toMD5("Colour?&&&&&&blue") + "&&&&&&Colour?&&&&&&blue",
				CacheFileStore.getInstance().readForgetPasswordFromDB());

		setup = Robolectric.setupActivity(ForgetPasswordActivity.class);
		// Reopening the form fills both fields from the stored pair.
		assertEquals("Colour?", text(setup, R.id.forget_question_text));
		assertEquals("blue", text(setup, R.id.forget_answer_text));
	}

	@Test
	public void loginLinkOpensTheQuestionAndOnlyTheTrimmedRightAnswerOpensSettings() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.app_forgetpassword).getVisibility());

		ForgetPasswordManager.getInstance().saveForgetPassword("Colour?", "blue");
		login = Robolectric.setupActivity(LoginActivity.class);
		View link = login.findViewById(R.id.app_forgetpassword);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		CheckForgetPasswordActivity check = Robolectric.buildActivity(
				CheckForgetPasswordActivity.class, intent).setup().get();
		assertEquals("Colour?", text(check, R.id.forget_question_check));

		submit(check, "");
		assertEquals(check.getString(R.string.forget_answer_tips), ShadowToast.getTextOfLatestToast());
		submit(check, "red");
		assertEquals(check.getString(R.string.forget_checkfail), ShadowToast.getTextOfLatestToast());
		// A wrong answer clears the field and opens nothing.
		assertEquals("", text(check, R.id.forget_answer_text));
		assertNull(shadowOf(check).getNextStartedActivity());

		// Spaces around the answer are trimmed before comparing.
		submit(check, "  blue ");
		assertEquals(MainActivity.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tamperedPairIsNotTrustedAndIsRemoved() {
		ForgetPasswordManager.getInstance().saveForgetPassword("Colour?", "blue");
		String stored = CacheFileStore.getInstance().readForgetPasswordFromDB();
		// The hex check value holds only 0-9 and a-f, so the replace changes only the plain
		// answer, and the check value stops matching.
		CacheFileStore.getInstance().writeForgetPasswordToDB(stored.replace("blue", "red"));

		// The check screen closes at once, the login link is hidden and the stored file is
		// deleted.
		assertTrue(Robolectric.setupActivity(CheckForgetPasswordActivity.class).isFinishing());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.app_forgetpassword).getVisibility());
		assertFalse(new File(CacheFileStore.getInstance().forgetPasswordPath).exists());
	}
}
