/*
 * Builds the rows for MainActivity's app list off the UI thread. For each package in
 * lockedPackages it creates an ApkInfo with a fixed display name and marks it locked when
 * LockManager's locked list already contains that package. Back on the UI thread, it shows the
 * list, attaches a new AppListAdapter over apkList and closes the progress dialog.
 */
package uk.prilavel.vibelock.ui;

import android.os.AsyncTask;
import android.view.View;

import java.util.Vector;

import uk.prilavel.vibelock.db.ApkInfo;
import uk.prilavel.vibelock.service.LockManager;

class AppLoadTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	AppLoadTask(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	protected Void doInBackground(Void... unused) {

		try {
			Vector<ApkInfo> loadedPkg = LockManager.getInstance()
					.getLockAppList();

			for (int i = 0; i < activity.lockedPackages.length; i++) {
				ApkInfo apkInfo = new ApkInfo();
				apkInfo.setAppName("Viber");
				apkInfo.setPackageName(activity.lockedPackages[i]);

				if (activity.isContainVector(loadedPkg,
						apkInfo.getPackageName())) {
					apkInfo.setLock(true);
				} else {
					apkInfo.setLock(false);
				}

				activity.apkList.add(apkInfo);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {

		activity.appListView.setVisibility(View.VISIBLE);
		if (activity.apkList != null) {
			activity.appAdapter = new AppListAdapter(activity,
					activity.apkList);
			activity.appListView.setAdapter(activity.appAdapter);
		}

		activity.hideProgress();

	}
}
