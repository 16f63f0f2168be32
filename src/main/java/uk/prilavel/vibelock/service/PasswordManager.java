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
		boolean result = false;
		try {
		    String content = CacheFileStore.getInstance().readFromDB();
		    String md5Pwd = Md5Util.toMD5(source);
	        if(content != null && content.equals(md5Pwd)) {
	            return true;
	        }
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
		return result;
	}
	
	public boolean savePassword(String _password) {
	    String md5Pwd = Md5Util.toMD5(_password);
	    boolean isSuccess = CacheFileStore.getInstance().writeStrToDB(md5Pwd);
	    return isSuccess;
	}
	
	public boolean isExistPassword() {
        boolean result = false;
        String content = CacheFileStore.getInstance().readFromDB();
        if(content != null && !content.equals("")) {
            return true;
        }
        return result;
    }

}
