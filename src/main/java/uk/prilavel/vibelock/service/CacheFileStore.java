/*
 * Keeps two small text files in the app's private files directory: app.db, used by readFromDB and
 * writeStrToDB, and seg.db, used by the forget-password methods. init must run first. It sets both
 * paths and moves older copies from the cache directory and, when mounted, external storage,
 * without replacing files already present. Before init the paths are null, so new File throws, and
 * the methods catch that and return null or false.
 */
package uk.prilavel.vibelock.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.util.FileUtils;

public class CacheFileStore {
	private static final CacheFileStore instance = new CacheFileStore();
	public String appDbPath = null;
	public String forgetPasswordPath = null;

	private CacheFileStore() {

	}

	public static CacheFileStore getInstance() {
		return instance;
	}

	public String delForgetPassword() {
		try {

			// delete runs only if the file exists. Its result is ignored, and the method always
			// returns null.
			File file = new File(forgetPasswordPath);
			if (file.exists()) {
				file.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void init() {
		File sdPath = new File(ViberApplication.getInstance()
				.getApplicationContext().getFilesDir().getAbsolutePath()
				+ "/.co.sceritylock.viblock");
		if (!sdPath.exists()) {
			sdPath.mkdirs();
		}
		// Both files sit in the same hidden directory, which the code above creates if it is
		// absent.
		appDbPath = sdPath.getAbsolutePath() + File.separator + "app.db";
		forgetPasswordPath = sdPath.getAbsolutePath() + File.separator + "seg.db";

		File cachePath = new File(ViberApplication.getInstance()
				.getApplicationContext().getCacheDir().getAbsolutePath()
				+ "/.co.sceritylock.viblock");
		// The cache copies are tried first. Since a move never overwrites an existing target, a
		// cache copy wins over an external one when both exist.
		moveStoredFile(new File(cachePath, "app.db"), new File(appDbPath));
		moveStoredFile(new File(cachePath, "seg.db"), new File(forgetPasswordPath));
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File externalPath = new File(Environment.getExternalStorageDirectory(),
					"/.co.sceritylock.viblock");
			moveStoredFile(new File(externalPath, "app.db"), new File(appDbPath));
			moveStoredFile(new File(externalPath, "seg.db"), new File(forgetPasswordPath));
		}
	}

	private void moveStoredFile(File source, File target) {
		try {
			// The source is deleted only after its bytes were read and saved, so a failed copy
			// leaves the original in place for the next init.
			if (source.exists() && !target.exists()) {
				byte[] data = FileUtils.readFileBytes(source);
				if (data != null && FileUtils.saveFile(target, data)) {
					source.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String readForgetPasswordFromDB() {
		try {

			File file = new File(forgetPasswordPath);
			if (file.exists()) {
				byte[] data = FileUtils.readFileBytes(file);
				if (data != null) {
					return new String(data);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String readFromDB() {
		try {

			File file = new File(appDbPath);
			if (file.exists()) {
				byte[] data = FileUtils.readFileBytes(file);
				if (data != null) {
					// new String(byte[]) uses the platform default charset, the same one getBytes
					// uses when writing, so text round trips on one device.
					return new String(data);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean writeForgetPasswordToDB(String result) {
		boolean success = false;
		try {

			File file = new File(forgetPasswordPath);
			if (file.exists()) {
				// The old file is removed before saving. A false result therefore means the
				// previous contents may already be gone.
				file.delete();
			}
			success = FileUtils
					.saveFile(file, result.getBytes());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public boolean writeStrToDB(String result) {
		boolean success = false;
		try {

			Log.i("CacheFileStore", "appDbPath = " + appDbPath);
			File file = new File(appDbPath);
			if (file.exists()) {
				file.delete();
			}
			success = FileUtils
					.saveFile(file, result.getBytes());
			file.setLastModified(System.currentTimeMillis());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

}
