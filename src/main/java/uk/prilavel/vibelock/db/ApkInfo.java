/*
 * Serializable record for one app entry. AppTable stores and reads it, LockManager holds instances
 * in its lock list, and TaskMonitor matches the package and activity names against the app in
 * front.
 */
package uk.prilavel.vibelock.db;

import java.io.Serializable;

public class ApkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the key for every lookup, and the applock table's primary key. LockManager compares
	 * it with equals and no null check, so entries in the lock list need a non-null package name.
	 */
	private String packageName;

	/**
	 * A null or blank value locks the whole app. Any other value locks only the activity whose
	 * class name equals it after trimming.
	 */
	private String activityName;

	private String appName;

	/**
	 * The icon, version name, lock, file path and flags fields are not columns of applock, so
	 * AppTable round trips lose them.
	 */
	private int appIconRes;

	private int versionCode;

	private String versionName;

	private boolean lock;

	private String localFilePath;

	private int flags;

	public ApkInfo() {
	}

	public String getActivityName() {
		return activityName;
	}

	public int getAppIconRes() {
		return appIconRes;
	}

	public String getAppName() {
		return appName;
	}

	public int getFlags() {
		return flags;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}


	public String getVersionName() {
		return versionName;
	}

	public boolean isLock() {
		return lock;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setAppIconRes(int appIconRes) {
		this.appIconRes = appIconRes;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
