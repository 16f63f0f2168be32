/*
 * Background loop that, every 500 ms, reads the top task from ActivityManager and checks its
 * package, and optionally its activity, against LockManager's lock list. When the grace period
 * since the last unlock has passed, it launches LoginActivity with the package name. It shares
 * lockAppList, passTimeMap and passedPackages with LockManager. setContext must be called before
 * start, because run uses the context at once.
 */
package uk.prilavel.vibelock.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.db.ApkInfo;
import uk.prilavel.vibelock.ui.LoginActivity;

class TaskMonitor extends Thread {
	final LockManager owner;
	private Context context;

	TaskMonitor(LockManager lockManager) {
		owner = lockManager;
	}

	@Override
	public void run() {
		while (true) {
			try {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				// Only the single most recent task is requested, which is the one in front.
				List<RunningTaskInfo> taskList = am.getRunningTasks(1);
				if (taskList == null || taskList.size() <= 0) {
					Thread.sleep(500);
					continue;
				}

				RunningTaskInfo task = taskList.get(0);

				if (task == null) {
					Thread.sleep(500);
					continue;
				}

				ComponentName topActivity = task.topActivity;
				boolean hasLock = false;
				if (owner.lockAppList != null && topActivity != null) {
					Iterator<ApkInfo> it = owner.lockAppList.iterator();
					while (it.hasNext()) {
						ApkInfo apkInfo = it.next();
						// The first entry with a matching package decides. Later entries for the
						// same package are never checked.
						if (topActivity.getPackageName().equals(
								apkInfo.getPackageName())) {
							// lock the whole app, or only the chosen activity
							hasLock = apkInfo.getActivityName() == null
									|| apkInfo.getActivityName().trim()
											.equals("")
									|| apkInfo.getActivityName().trim()
											.equals(topActivity.getClassName());
							break;
						}
					}
				}
				if (hasLock) {
					boolean isTimeout = true;
					if (owner.passTimeMap.containsKey(topActivity
							.getPackageName())) {
						long passTime = owner.passTimeMap.get(topActivity
								.getPackageName());
						// autoTime is compared with a millisecond difference. Example: with
						// autoTime 60000, an unlock 30000 ms ago skips the prompt, and one 60000
						// ms ago shows it.
						if (System.currentTimeMillis() - passTime < ViberApplication.getInstance().getAutoTime()) {
							isTimeout = false;
						}
					}
					if (isTimeout) {
						Intent intent = new Intent(context,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.putExtra("packageName", topActivity
								.getPackageName());
						context.startActivity(intent);
						// Dropping the package here stops the refresh below until a new unlock
						// adds it back.
						owner.passedPackages.remove(topActivity.getPackageName());
					}
					// While an unlocked app stays in front, its time is reset on every pass. The
					// grace period therefore counts from when the user leaves the app, not from
					// when it was unlocked.
					if (owner.passedPackages.contains(topActivity.getPackageName())) {
						owner.passTimeMap.remove(topActivity.getPackageName());
						owner.passTimeMap.put(topActivity.getPackageName(), System.currentTimeMillis());
					}
				}

				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error error) {
				error.printStackTrace();
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
