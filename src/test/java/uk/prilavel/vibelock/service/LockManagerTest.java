/*
 * Drives LockManager's task monitor by faking the top task in Robolectric's ActivityManager, then
 * watches the application's queue of started activities for LoginActivity. The monitor opens
 * screens while the test thread sleeps, so the checks wait in real time: up to 3000 ms when a lock
 * screen is expected, and 1200 ms to show that none comes. LockManager is a singleton, so each
 * test starts by removing every lock and unlock and ends with no app on top.
 */
package uk.prilavel.vibelock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.db.ApkInfo;
import uk.prilavel.vibelock.db.AppTable;
import uk.prilavel.vibelock.ui.LoginActivity;
import uk.prilavel.vibelock.util.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {
	private static final String VIBER = "com.viber.voip";
	private static final String INSTALLER = "com.android.packageinstaller";

	private final ViberApplication app = ViberApplication.getInstance();
	private final LockManager lockManager = LockManager.getInstance();

	/** The singletons outlive each test's application, so a test that locks starts with none. */
	public static void removeAllLocks() {
		LockManager lockManager = LockManager.getInstance();
		// Loops over a copy, so removeAppLock can change the lock list while the loop runs.
		for (ApkInfo apkInfo : new ArrayList<ApkInfo>(lockManager.getLockAppList())) {
			lockManager.removeAppLock(apkInfo);
		}
		// Also clears the unlock times in passTimeMap, as the screen-off test shows.
		lockManager.removeLockAppTimeout();
	}

	@Before
	public void clearLocks() {
		removeAllLocks();
	}

	/** Leaves no app on top and lets a poll under way finish, so no lock screen reaches the next test. */
	@After
	public void clearTopTask() throws InterruptedException {
		showOnTop(null, null);
		Thread.sleep(600);
	}

	private void showOnTop(String packageName, String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A null package gives a task with no top activity, which the tests use to mean no app on
		// top.
		task.topActivity = packageName == null ? null : new ComponentName(packageName, className);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(
				Collections.singletonList(task));
	}

	/** The next screen the task monitor opens within the time, or null. */
	private Intent lockScreenWithin(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Checks every 50 ms. Each intent found is taken off the queue, so a later call sees only
		// newer screens.
		while (System.currentTimeMillis() < end) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(50);
		}
		return null;
	}

	/** Lets a poll that is under way finish, then forgets the screens opened so far. */
	private void drainStartedActivities() throws InterruptedException {
		Thread.sleep(600);
		// Each call removes one queued intent; the loop stops when the queue is empty.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void lockedAppOnTopOpensLockScreenUntilTheRightPassword() throws Exception {
		PasswordManager.getInstance().savePassword("1234");
		lockManager.addAppLock(VIBER);
		showOnTop(VIBER, "com.viber.voip.WelcomeActivity");

		// VIBER is locked, on top and never unlocked, so the monitor opens LoginActivity and names
		// the package in the "packageName" extra.
		Intent intent = lockScreenWithin(3000);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(VIBER, intent.getStringExtra("packageName"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Types the saved 1234 and presses OK on the lock screen's own keypad.
		for (int id : new int[] { R.id.keypad1_button, R.id.keypad2_button, R.id.keypad3_button,
				R.id.keypad4_button, R.id.keypad_ok_button }) {
			login.findViewById(id).performClick();
		}
		assertTrue(login.isFinishing());
		assertTrue(lockManager.passTimeMap.containsKey(VIBER));
		drainStartedActivities();
		// The unlock just recorded is younger than the default 5 s period, so no new lock screen
		// appears within 1200 ms.
		assertNull(lockScreenWithin(1200));
	}

	@Test
	public void backOnTheLockScreenGoesHome() {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("packageName", VIBER);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Back is consumed and sends the user to the home screen while the lock screen stays open,
		// so the locked app is not shown.
		assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(login.isFinishing());
	}

	@Test
	public void uninstallLockCoversOnlyTheUninstallActivityAndOtherAppsStayOpen() throws Exception {
		lockManager.addUninstallLock();
		// The installer's install screen and other apps are left alone; only UninstallerActivity
		// brings up the lock screen.
		showOnTop(INSTALLER, INSTALLER + ".InstallStart");
		assertNull(lockScreenWithin(1200));
		showOnTop("com.example.other", "com.example.other.MainActivity");
		assertNull(lockScreenWithin(1200));
		showOnTop(INSTALLER, INSTALLER + ".UninstallerActivity");
		assertEquals(INSTALLER, lockScreenWithin(3000).getStringExtra("packageName"));
	}

	@Test
	public void unlockHoldsForTheChosenAutoLockPeriodOnly() throws Exception {
		lockManager.addAppLock(VIBER);
		// An unlock 10 s old is past the default 5 s period (index 0), so the app locks again.
		lockManager.passTimeMap.put(VIBER, System.currentTimeMillis() - 10 * 1000L);
		showOnTop(VIBER, "com.viber.voip.WelcomeActivity");
		assertNotNull(lockScreenWithin(3000));

		ConfigPrefs.addConfigIntegerInfo(app, "autolock_time", 1);
		// getAutoTime reads the index cached by initAutoTime, so the index must be reloaded after
		// saving. Index 1 gives 60 s, and a 10 s old unlock falls inside it.
		app.initAutoTime();
		lockManager.passTimeMap.put(VIBER, System.currentTimeMillis() - 10 * 1000L);
		drainStartedActivities();
		assertNull(lockScreenWithin(1200));
	}

	@Test
	public void screenOffClearsUnlocksOnlyWhenTheLockScreenSwitchIsOn() {
		lockManager.addAppToLockPassMap(app, VIBER);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Robolectric delivers broadcasts on the main looper, so the looper is run before
		// checking.
		shadowOf(Looper.getMainLooper()).idle();
		// "lockscreen_auto" is unset and reads as false, so the unlock survives.
		assertTrue(lockManager.passTimeMap.containsKey(VIBER));

		ConfigPrefs.addConfigBooleanInfo(app, "lockscreen_auto", true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lockManager.passTimeMap.isEmpty());
	}

	@Test
	public void locksAreStoredInAppTableAndReloadedAtStart() {
		lockManager.addAppLock(VIBER);
		assertEquals(VIBER, AppTable.getInstance().getApp(VIBER).getPackageName());

		// Running onCreate again makes LockManager.init reload the locks from AppTable. After
		// removeAppLock the lock stays gone through a reload, which shows the row was deleted too.
		app.onCreate();
		assertNotNull(lockManager.getAppLockApkInfo(VIBER));
		lockManager.removeAppLock(VIBER);
		app.onCreate();
		assertNull(lockManager.getAppLockApkInfo(VIBER));
		assertNull(AppTable.getInstance().getApp(VIBER));
	}
}
