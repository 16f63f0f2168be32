/*
 * Shared SQLite helper that opens the file at ViberApplication's dbPath at schema version 3 and
 * creates the applock table that AppTable uses.
 */
package uk.prilavel.vibelock.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import uk.prilavel.vibelock.ViberApplication;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * This is built when the class is first loaded, so ViberApplication's instance and dbPath must
	 * already be set by then.
	 */
	private static final AppDatabaseHelper instance = new AppDatabaseHelper();

	private AppDatabaseHelper() {
		super(ViberApplication.getInstance().getApplicationContext(),
				ViberApplication.getInstance().dbPath, null, 3);
	}

	public static AppDatabaseHelper getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE applock ("+
				"package_name TEXT PRIMARY KEY," +
				"activity_name TEXT," +
				"app_name TEXT," +
				"version_code INT)";
		db.execSQL(createTableSql);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any upgrade drops the table and recreates it, so every stored lock entry is lost when
		// the schema version rises.
		if(oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS applock");
			onCreate(db);
		}
	}
}
