/*
 * Tests the settings screen: its app list and lock switches, the auto-lock dialog, the uninstall
 * and lock-screen switches, the header size, and the menu and promotion links. The list fills in
 * the background through AppLoadTask, so tests wait for appAdapter before using it. app.onCreate()
 * is run again to reload the locks and the auto-lock choice, as at a restart.
 */
package uk.prilavel.vibelock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.db.AppTable;
import uk.prilavel.vibelock.service.LockManager;
import uk.prilavel.vibelock.service.LockManagerTest;
import uk.prilavel.vibelock.util.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final ViberApplication app = ViberApplication.getInstance();
	private final LockManager lockManager = LockManager.getInstance();

	@Before
	public void clearLocks() {
		// Starts every test with no locks or unlocks.
		LockManagerTest.removeAllLocks();
	}

	/** Opens the settings screen and waits for AppLoadTask to fill the list. */
	private static MainActivity openSettings() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Runs up to 100 rounds of 20 ms, about 2 s, running the main looper each time so the
		// load's result posted there is applied. appAdapter stays null until then.
		for (int i = 0; i < 100 && main.appAdapter == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main;
	}

	private static int shownResource(ImageView view) {
		// Gives the resource id the shown drawable was made from, which tells switch_on from
		// switch_off.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static View row(MainActivity main) {
		// Builds row 0 anew with no view to reuse, so it shows the current lock state.
		return main.appAdapter.getView(0, null, main.appListView);
	}

	@Test
	public void tapOnTheRowFlipsTheLockAndItSurvivesARestart() throws Exception {
		MainActivity main = openSettings();
		// The list holds exactly one app, the one locked by package name below.
		assertEquals(1, main.appAdapter.getCount());
		assertEquals(View.VISIBLE, main.appListView.getVisibility());
		assertEquals(R.drawable.switch_off, shownResource((ImageView) row(main).findViewById(R.id.lock)));

		// A tap on the row flips its lock, and the lock is also written to AppTable.
		main.appListView.performItemClick(row(main), 0, 0);
		assertEquals(R.drawable.switch_on, shownResource((ImageView) row(main).findViewById(R.id.lock)));
		assertTrue(lockManager.getAppLockApkInfo("com.viber.voip") != null);
		assertEquals("com.viber.voip", AppTable.getInstance().getApp("com.viber.voip").getPackageName());

		// After the reload the switch still shows on, and a second tap removes the lock from both
		// LockManager and AppTable.
		app.onCreate();
		main = openSettings();
		assertEquals(R.drawable.switch_on, shownResource((ImageView) row(main).findViewById(R.id.lock)));
		main.appListView.performItemClick(row(main), 0, 0);
		assertNull(lockManager.getAppLockApkInfo("com.viber.voip"));
		assertNull(AppTable.getInstance().getApp("com.viber.voip"));
	}

	@Test
	public void closingTheScreenWhileLoadingDismissesTheDialogAndStopsTheLoad() throws Exception {
		// Only create() is run, so the load is still under way with its progress dialog showing.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		controller.destroy();
		assertFalse(progress.isShowing());
		// Waits about 500 ms with the looper running. appAdapter staying null shows the load's
		// result was dropped after destroy.
		for (int i = 0; i < 25 && main.appAdapter == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(main.appAdapter);
	}

	@Test
	public void autoTimeChoiceIsSavedAndShownAndSurvivesARestart() throws Exception {
		MainActivity main = openSettings();
		TextView value = (TextView) main.findViewById(R.id.autotime_value);
		// With no saved choice, index 0 gives the 5 s text.
		assertEquals(main.getString(R.string.app_autotime_5s), value.getText().toString());

		main.findViewById(R.id.autotime_layout).performClick();
		// Item 2 is saved as 2 and shown as the 5 min text. getAutoTime already gives 300 000 ms
		// without a manual initAutoTime call, so choosing an item also refreshes the application's
		// cached index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(2, ConfigPrefs.getIntegerValue(app, "autolock_time", -1));
		assertEquals(main.getString(R.string.app_autotime_5m), value.getText().toString());
		assertEquals(5 * 60 * 1000L, app.getAutoTime());

		// onCreate reads the saved index back through initAutoTime.
		app.onCreate();
		assertEquals(main.getString(R.string.app_autotime_5m), app.getAutoTimeText());
	}

	@Test
	public void eachAutoTimeIndexGivesItsPeriod() {
		// Mirrors ViberApplication.AUTO_TIMES: 5 s, 1 min, 5 min and 30 min in milliseconds.
		long[] periods = { 5 * 1000L, 60 * 1000L, 5 * 60 * 1000L, 30 * 60 * 1000L };
		for (int i = 0; i < periods.length; i++) {
			ConfigPrefs.addConfigIntegerInfo(app, "autolock_time", i);
			app.initAutoTime();
			assertEquals(periods[i], app.getAutoTime());
		}
	}

	@Test
	public void uninstallAndLockScreenSwitchesFlipTheirSettings() throws Exception {
		MainActivity main = openSettings();
		ImageView uninstall = (ImageView) main.findViewById(R.id.uninstall_value);
		ImageView lockScreen = (ImageView) main.findViewById(R.id.lockscreen_value);
		// Both settings read as false until first saved, so both switches start off.
		assertEquals(R.drawable.switch_off, shownResource(uninstall));
		assertEquals(R.drawable.switch_off, shownResource(lockScreen));

		main.findViewById(R.id.uninstall_layout).performClick();
		main.findViewById(R.id.lockscreen_layout).performClick();
		assertTrue(app.isUninstallPrevent());
		// The uninstall switch also sets LockManager's uninstall lock, not only the setting.
		assertTrue(lockManager.isUninstallLock());
		assertTrue(app.isLockScreenAutoLock());
		assertEquals(R.drawable.switch_on, shownResource(uninstall));
		assertEquals(R.drawable.switch_on, shownResource(lockScreen));

		// A new screen shows the saved state; tapping again turns both settings and the uninstall
		// lock off.
		main = openSettings();
		assertEquals(R.drawable.switch_on, shownResource((ImageView) main.findViewById(R.id.uninstall_value)));
		main.findViewById(R.id.uninstall_layout).performClick();
		main.findViewById(R.id.lockscreen_layout).performClick();
		assertFalse(app.isUninstallPrevent());
		assertFalse(lockManager.isUninstallLock());
		assertFalse(app.isLockScreenAutoLock());
	}

	@Test
	public void headerFillsTheScreenWidthKeepingItsAspectRatio() throws Exception {
		MainActivity main = openSettings();
		ImageView head = (ImageView) main.findViewById(R.id.head_res);
		Bitmap bitmap = ((BitmapDrawable) head.getDrawable()).getBitmap();
		int width = main.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, head.getLayoutParams().width);
		// Height scales with width by integer division; for example, a 720x300 bitmap on a
		// 1080-pixel screen gives 450.
		assertEquals(bitmap.getHeight() * width / bitmap.getWidth(), head.getLayoutParams().height);
	}

	@Test
	public void menuAndPromotionRowsOpenTheirScreensAndLinks() throws Exception {
		MainActivity main = openSettings();
		shadowOf(main).clickMenuItem(R.id.item_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.app_ok),
				about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is run after the click so the dialog's dismissal is applied before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());

		shadowOf(main).clickMenuItem(R.id.item_forget);
		assertEquals(ForgetPasswordActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The rate item and both promotion rows open store-app links carrying a package id.
		shadowOf(main).clickMenuItem(R.id.item_good);
		assertEquals("market://details?id=uk.prilavel.vibelock",
				shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.app_vpn).performClick();
		assertEquals("market://details?id=com.example.firstapp",
				shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.app_whatsapp).performClick();
		assertEquals("market://details?id=com.example.secondapp",
				shadowOf(main).getNextStartedActivity().getDataString());

		// From here Robolectric refuses intents that no installed activity handles. The clicks
		// still return normally and start nothing, so the screen copes when no store app is
		// present.
		shadowOf(app).checkActivities(true);
		main.findViewById(R.id.app_vpn).performClick();
		shadowOf(main).clickMenuItem(R.id.item_good);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
