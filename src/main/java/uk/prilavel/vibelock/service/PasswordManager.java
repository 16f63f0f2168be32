/*
 * Stores the unlock PIN only as its Md5Util.toMD5 digest through CacheFileStore, and checks an
 * entry by hashing it the same way and comparing the strings.
 */
package uk.prilavel.vibelock.service;

import android.content.Context;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.util.Md5Util;

public class PasswordManager {
	
    private Context context;

    private static PasswordManager instance = new PasswordManager();

    private PasswordManager() {
        context = ViberApplication.getInstance().getApplicationContext();
    }

    public static PasswordManager getInstance() {
        return instance;
    }

	public boolean verification(String source) {
		try {
		    String content = CacheFileStore.getInstance().readFromDB();
		    String md5Pwd = Md5Util.toMD5(source);
	        // A missing record never matches, because content must be non-null.
	        if(content != null && content.equals(md5Pwd)) {
	            return true;
	        }
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
		return false;
	}
	
	public boolean savePassword(String _password) {
	    String md5Pwd = Md5Util.toMD5(_password);
	    return CacheFileStore.getInstance().writeStrToDB(md5Pwd);
	}
	
	/**
	 * Any non-empty stored value counts, without checking that it looks like a digest.
	 */
	public boolean isExistPassword() {
        String content = CacheFileStore.getInstance().readFromDB();
        if(content != null && !content.equals("")) {
            return true;
        }
        return false;
    }

}
