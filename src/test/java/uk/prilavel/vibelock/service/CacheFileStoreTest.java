/*
 * Checks that CacheFileStore.init moves the app's old data files into its own paths, from FOLDER
 * in the cache directory and from FOLDER on external storage. It also checks that init never
 * replaces a file already there.
 */
package uk.prilavel.vibelock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CacheFileStoreTest {
	/**
	 * Old folder name, looked up both under the cache directory and on external storage.
	 */
	private static final String FOLDER = ".co.sceritylock.viblock";

	private final ViberApplication app = ViberApplication.getInstance();
	private final CacheFileStore store = CacheFileStore.getInstance();

	private static File write(File folder, String name, String text) {
		folder.mkdirs();
		File file = new File(folder, name);
		FileUtils.saveFile(file, text.getBytes());
		return file;
	}

	@Test
	public void initMovesOldCopiesFromCacheAndExternalStorageIntoFiles() {
		// Marks external storage as mounted so the copy written there can be reached.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = write(new File(app.getCacheDir(), FOLDER), "app.db", "cached");
		File external = write(new File(Environment.getExternalStorageDirectory(), FOLDER),
				"seg.db", "external");
		// Removes any current app database so the cached copy has nothing to yield to.
		new File(store.appDbPath).delete();

		store.init();
		assertEquals("cached", store.readFromDB());
		assertEquals("external", store.readForgetPasswordFromDB());
		assertFalse(cached.exists());
		assertFalse(external.exists());
	}

	@Test
	public void initNeverOverwritesAFileAlreadyInFiles() {
		// Written first so a file already exists where init would move the cached copy; init must
		// leave both files alone.
		store.writeStrToDB("current");
		File cached = write(new File(app.getCacheDir(), FOLDER), "app.db", "old");

		store.init();
		assertEquals("current", store.readFromDB());
		assertTrue(cached.exists());
	}
}
