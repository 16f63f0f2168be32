/*
 * Starts the app: sets the shared instance, opens the stored files, loads the locks, caches the
 * auto-lock choice, starts the task monitor and listens for screen-off. AUTO_TIMES and
 * AUTO_TIME_TEXTS are parallel arrays, both indexed by autoTimeIndex, so getAutoTime and
 * getAutoTimeText always describe the same choice.
 */
package uk.prilavel.vibelock;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import uk.prilavel.vibelock.service.CacheFileStore;
import uk.prilavel.vibelock.service.LockManager;
import uk.prilavel.vibelock.util.ConfigPrefs;

/**
 * The app's start: opens the stored data, loads the locks and starts the task monitor. The
 * auto-lock period is the item chosen in MainActivity's dialog, saved as "autolock_time".
 */
public class ViberApplication extends Application {
	private static ViberApplication instance;

	/**
	 * Auto-lock periods in milliseconds, in the dialog's item order; they must keep the same
	 * length and order as AUTO_TIME_TEXTS.
	 */
	private static final long[] AUTO_TIMES = { 5 * 1000L, 60 * 1000L,
			5 * 60 * 1000L, 30 * 60 * 1000L };

	private static final int[] AUTO_TIME_TEXTS = { R.string.app_autotime_5s,
			R.string.app_autotime_1m, R.string.app_autotime_5m,
			R.string.app_autotime_30m };

	/**
	 * Name of the SQLite file behind AppDatabaseHelper.
	 */
	public String dbPath = null;

	private int autoTimeIndex = 0;

	public static ViberApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the calls below, so any of them that reaches getInstance() gets this
		// application.
		instance = this;
		dbPath = "applock.db";
		CacheFileStore.getInstance().init();
		LockManager.getInstance().init();
		initAutoTime();
		LockManager.getInstance().startAppCheck(this);
		// Screen-off is delivered only to receivers registered in code, so it is registered here
		// for the application's whole life.
		registerReceiver(new ScreenOffReceiver(this), new IntentFilter(
				Intent.ACTION_SCREEN_OFF));
	}

	/**
	 * An index outside the dialog's items falls back to the first one.
	 */
	public void initAutoTime() {
		// getAutoTime uses this cached index and never rereads settings, so code that saves
		// "autolock_time" must call this again. For example, a stored 1 gives 60 000 ms, and a
		// stored 7 falls back to 5 000 ms.
		autoTimeIndex = ConfigPrefs.getIntegerValue(this, "autolock_time", 0);
		if (autoTimeIndex < 0 || autoTimeIndex >= AUTO_TIMES.length) {
			autoTimeIndex = 0;
		}
	}

	public long getAutoTime() {
		return AUTO_TIMES[autoTimeIndex];
	}

	public String getAutoTimeText() {
		return getString(AUTO_TIME_TEXTS[autoTimeIndex]);
	}

	public boolean isUninstallPrevent() {
		return ConfigPrefs.getBooleanByKey(this, "uninstall_prevent");
	}

	public boolean isLockScreenAutoLock() {
		return ConfigPrefs.getBooleanByKey(this, "lockscreen_auto");
	}
}
