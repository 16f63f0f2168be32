/*
 * Data access for the applock table, with one row per locked package keyed by package name. Each
 * method takes the shared helper, opens the database, runs one statement and closes the helper in
 * finally. Exceptions are logged and swallowed. On failure, readers return null, an empty Vector
 * or 0, and writers just do nothing. LockManager loads its list through getApps and mirrors each
 * add and remove here.
 */
package uk.prilavel.vibelock.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import uk.prilavel.vibelock.ViberApplication;

public class AppTable {
	private static final AppTable instance = new AppTable();

	/**
	 * 从数据库中读取ApkInfo信息
	 * 
	 * @param cursor
	 * @return
	 */
	private ApkInfo readApkInfo(Cursor cursor) {
		// The column indexes follow the column order in getApp and getApps. Reordering one without
		// the other mixes up the fields.
		ApkInfo apkInfo = new ApkInfo();
		apkInfo.setPackageName(cursor.getString(0));
		apkInfo.setActivityName(cursor.getString(1));
		apkInfo.setAppName(cursor.getString(2));
		apkInfo.setVersionCode(cursor.getInt(3));
		return apkInfo;
	}

	public static AppTable getInstance() {
		return instance;
	}

	private Context context = null;

	private AppTable() {
		context = ViberApplication.getInstance().getApplicationContext();
	}

	/**
	 * 向数据库中添加AppLock Item
	 * 
	 * @param apkInfo
	 */
	public void addApp(ApkInfo apkInfo) {
		if (apkInfo == null)
			return;
		AppDatabaseHelper helper = null;
		try {
			helper = AppDatabaseHelper.getInstance();
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put("package_name", apkInfo.getPackageName());
			initialValues.put("activity_name", apkInfo.getActivityName());
			initialValues.put("app_name", apkInfo.getAppName());
			initialValues.put("version_code", apkInfo.getVersionCode());
			
			// This replaces rather than inserts, so re-adding a package already stored overwrites
			// its row instead of failing on the primary key.
			db.replaceOrThrow("applock", null, initialValues);
		} catch (Exception ex) {
			Log.i("AppTable", ex.getMessage());
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	public void addApps(List<ApkInfo> apps) {
		AppDatabaseHelper helper = null;
		try {
			helper = AppDatabaseHelper.getInstance();
			SQLiteDatabase db = helper.getWritableDatabase();

			Iterator<ApkInfo> it = apps.iterator();
			while (it.hasNext()) {
				// Each item goes through addApp, which skips null items and writes one row per
				// package.
				addApp(it.next());
			}

		} catch (Exception ex) {
			Log.i("AppTable", ex.getMessage());
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	/**
	 * 从数据库中删除一个app
	 * @param packageName
	 */
	public void deleteApp(String packageName) {
		AppDatabaseHelper helper = null;
		try {
			helper = AppDatabaseHelper.getInstance();
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deleting a package that has no row changes nothing and raises no error.
			db.delete("applock", "package_name = ?",
					new String[] { packageName });
		} catch (Exception ex) {
			Log.i("AppTable", ex.getMessage());
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}

	public ApkInfo getApp(String packageName) {
		ApkInfo result = null;
		Cursor cursor = null;
		AppDatabaseHelper helper = null;
		try {
			helper = AppDatabaseHelper.getInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			String[] columns = new String[] { "package_name", "activity_name",
					"app_name", "version_code" };
			cursor = db.query("applock", columns, "package_name = ?",
					new String[] { packageName }, null, null, null, null);
			// The package name is the primary key, so there is at most one row. With none, result
			// stays null.
			if (cursor.moveToFirst()) {
				result = readApkInfo(cursor);
			}
		} catch (Exception ex) {
			Log.i("AppTable", ex.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (helper != null) {
				helper.close();
			}
		}
		return result;
	}

	public Vector<ApkInfo> getApps() {
		AppDatabaseHelper helper = null;
		Cursor cursor = null;
		Vector<ApkInfo> result = new Vector<ApkInfo>();
		try {
			helper = AppDatabaseHelper.getInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query("applock", new String[] { "package_name", "activity_name",
					"app_name", "version_code" }, null,
					null, null, null, null, null);
			// The cursor starts before the first row, so this loop visits every row. An empty
			// table yields an empty Vector.
			while (cursor.moveToNext()) {
				ApkInfo item = readApkInfo(cursor);
				result.add(item);
			}
		} catch (Exception ex) {
			Log.i("AppTable", ex.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (helper != null) {
				helper.close();
			}
		}
		return result;
	}

	public int getCount() {
		AppDatabaseHelper helper = null;
		Cursor cursor = null;
		try {
			helper = AppDatabaseHelper.getInstance();
			SQLiteDatabase db = helper.getReadableDatabase();
			// COUNT(*) always gives exactly one row, so moveToFirst succeeds whenever the query
			// itself does.
			cursor = db.query("applock", new String[] { "COUNT(*)" }, null,
					null, null, null, null);
			cursor.moveToFirst();
			return cursor.getInt(0);
		} catch (Exception ex) {
			Log.i("AppTable", ex.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (helper != null) {
				helper.close();
			}
		}
		// This is reached only when the query threw, so a failure reads the same as an empty
		// table.
		return 0;
	}

	public boolean hasApps() {
		return getCount() > 0;
	}

	public void init(Context context) {
		// It keeps the application context, so an Activity passed in is not retained by this
		// singleton.
		this.context = context.getApplicationContext();
	}
}
