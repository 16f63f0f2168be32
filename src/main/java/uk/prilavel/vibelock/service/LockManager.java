/*
 * Process-wide holder of the in-memory lock list and recent unlock times, and starter of the
 * TaskMonitor thread that enforces them. init loads the list from AppTable and restores one saved
 * unlock time from ConfigPrefs. Until then lockAppList is null, and add, remove and lookup calls
 * do nothing or return null. Add and remove change the Vector and the applock table together,
 * matching entries by package name. TaskMonitor reads the three shared collections directly from
 * its own thread.
 */
package uk.prilavel.vibelock.service;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.db.ApkInfo;
import uk.prilavel.vibelock.db.AppTable;
import uk.prilavel.vibelock.util.ConfigPrefs;

public class LockManager {
	private static LockManager instance = new LockManager();

	private Context appContext = null;
	/**
	 * The monitor gets this manager as owner but no context. startAppCheck must supply one before
	 * the thread starts.
	 */
	private TaskMonitor monitor = new TaskMonitor(this);

	/**
	 * This stays null until initLockAppList copies the table's rows in.
	 */
	Vector<ApkInfo> lockAppList = null;
	/**
	 * Maps a package name to the time in milliseconds of its last unlock. TaskMonitor skips the
	 * lock screen while that time is within the auto-lock period. It is synchronized because the
	 * TaskMonitor thread writes it too.
	 */
	Map<String, Long> passTimeMap = Collections.synchronizedMap(new HashMap<String, Long>());
	/**
	 * Packages unlocked since their last lock screen. While one stays in front, TaskMonitor keeps
	 * renewing its pass time.
	 */
	Vector<String> passedPackages = new Vector<String>();

	private LockManager() {
		appContext = ViberApplication.getInstance().getApplicationContext();
	}

	public static LockManager getInstance() {
		return instance;
	}

	public void addAppLock(String packageName) {
		if (lockAppList == null)
			return;

		// An entry with the same package name means it is already locked. The method returns
		// without touching the table, so duplicates never arise.
		Iterator<ApkInfo> it = lockAppList.iterator();
		while (it.hasNext()) {
			ApkInfo apkInfo = it.next();
			if (apkInfo != null
					&& apkInfo.getPackageName().equals(packageName))
				return;
		}

		// An empty activity name makes TaskMonitor lock the whole app. The package name also
		// serves as the display name.
		ApkInfo app = new ApkInfo();
		app.setActivityName("");
		app.setAppName(packageName);
		app.setPackageName(packageName);
		app.setVersionCode(0);
		lockAppList.add(app);
		AppTable.getInstance().addApp(app);

	}

	public void addAppLock(ApkInfo app) {
		if (lockAppList == null)
			return;

		String packageName = app.getPackageName();
		if (packageName == null)
			return;

		Iterator<ApkInfo> it = lockAppList.iterator();
		while (it.hasNext()) {
			ApkInfo apkInfo = it.next();
			if (apkInfo != null
					&& apkInfo.getPackageName().equals(packageName))
				return;
		}

		lockAppList.add(app);
		AppTable.getInstance().addApp(app);
	}

	public void addAppToLockPassMap(Context context, String packageName) {
		try {
			if (!passedPackages.contains(packageName)) {
				passedPackages.add(packageName);
			}
	
			passTimeMap.put(packageName, System.currentTimeMillis());
			// Only the most recent unlock is persisted, because each call overwrites the two keys.
			// Unlocks of the package installer stay in memory only, so they do not survive a
			// restart.
			if (packageName == null
					|| !packageName.trim().equals("com.android.packageinstaller")) {
				ConfigPrefs.addConfigInfo(context, "time_package",
						packageName);
				ConfigPrefs.addConfigLongInfo(context,
						"time_value", System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addUninstallLock() {
		// The uninstall lock is just a lock entry for the package installer limited to
		// UninstallerActivity. Other installer screens stay open.
		ApkInfo apkInfo = getAppLockApkInfo("com.android.packageinstaller");
		if (apkInfo == null) {
			ApkInfo uninstaller = new ApkInfo();
			uninstaller.setAppName("Uninstaller");
			uninstaller.setPackageName("com.android.packageinstaller");
			uninstaller.setActivityName("com.android.packageinstaller.UninstallerActivity");
			uninstaller.setVersionCode(0);
			uninstaller.setVersionName("");
			uninstaller.setLocalFilePath("");
			addAppLock(uninstaller);
		}
	}

	public ApkInfo getAppLockApkInfo(String packageName) {
		if (lockAppList == null)
			return null;

		Iterator<ApkInfo> it = lockAppList.iterator();
		while (it.hasNext()) {
			ApkInfo apkInfo = it.next();
			if (apkInfo != null
					&& apkInfo.getPackageName().equals(packageName))
				return apkInfo;
		}

		return null;
	}

	public Vector<ApkInfo> getLockAppList() {
		return lockAppList;
	}

	public void init() {
		initLockAppList();
		initTimeOutHashMap();
	}

	public void initLockAppList() {
		lockAppList = AppTable.getInstance().getApps();
	}

	public void initTimeOutHashMap() {
		try {
			String timePackage = ConfigPrefs.getStringByKey(appContext,
					"time_package");
			long timeValue = ConfigPrefs.getLongValue(appContext,
					"time_value", 0L);
			// Restoring the saved time keeps the grace period across restarts. Example: with
			// autoTime 60000, an unlock 20000 ms before restart still lets the app open without a
			// prompt. A missing or blank package is ignored.
			if (timePackage != null && !timePackage.trim().equals("")
					&& passTimeMap != null) {
				passTimeMap.remove(timePackage);
				passTimeMap.put(timePackage, timeValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isUninstallLock() {
		ApkInfo apkInfo = getAppLockApkInfo("com.android.packageinstaller");
		return apkInfo != null;
	}

	public void removeAppLock(String packageName) {
		if (lockAppList == null)
			return;

		int findIndex = -1;
		for (int i = 0; i < lockAppList.size(); i++) {
			ApkInfo apkInfo = lockAppList.get(i);
			if (apkInfo != null
					&& apkInfo.getPackageName().equals(packageName)) {
				findIndex = i;
				break;
			}
		}
		// Only the first matching entry is removed. The table row is deleted only when the package
		// was in the list.
		if (findIndex != -1) {
			lockAppList.remove(findIndex);
			AppTable.getInstance().deleteApp(packageName);
		}
	}

	public void removeAppLock(ApkInfo app) {
		if (lockAppList == null)
			return;

		int findIndex = -1;
		for (int i = 0; i < lockAppList.size(); i++) {
			ApkInfo apkInfo = lockAppList.get(i);
			if (apkInfo != null
					&& apkInfo.getPackageName().equals(app.getPackageName())) {
				findIndex = i;
				break;
			}
		}
		if (findIndex != -1) {
			lockAppList.remove(findIndex);
			AppTable.getInstance().deleteApp(app.getPackageName());
		}
	}

	/**
	 * Clearing both collections makes every locked app ask again the next time it comes to the
	 * front.
	 */
	public void removeLockAppTimeout() {
		passTimeMap.clear();
		passedPackages.clear();
	}

	public void removeUninstallLock() {
		ApkInfo apkInfo = getAppLockApkInfo("com.android.packageinstaller");
		if (apkInfo != null) {
			removeAppLock(apkInfo);
		}
	}

	public void startAppCheck(Context context) {
		try {
			monitor.setContext(context);
			// A Thread can start only once. A second call throws IllegalThreadStateException,
			// which is caught here and printed.
			monitor.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
