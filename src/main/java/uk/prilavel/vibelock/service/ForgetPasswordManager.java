/*
 * Keeps a recovery question and answer as one stored string of the form
 * hash&&&&&&question&&&&&&answer, where hash is Md5Util.toMD5 of "question&&&&&&answer", and reads
 * and writes it through CacheFileStore. Every reader splits on the separator, requires exactly
 * three parts and recomputes the hash before it uses the question or answer, so a record that
 * fails those checks counts as absent. verification and isExistForgetPassword also delete such a
 * record, while the two getters leave it in place and just return null.
 */
package uk.prilavel.vibelock.service;

import android.content.Context;

import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.util.Md5Util;

public class ForgetPasswordManager {
	
    private Context context;

    /**
     * Built eagerly when the class loads, so the constructor's ViberApplication.getInstance() call
     * runs at that moment.
     */
    private static ForgetPasswordManager instance = new ForgetPasswordManager();

    private ForgetPasswordManager() {
        context = ViberApplication.getInstance().getApplicationContext();
    }

    public static ForgetPasswordManager getInstance() {
        return instance;
    }

	/**
	 * Returns true only when the stored record is intact and its trimmed answer equals the trimmed
	 * input; e.g. stored "Rex" matches input " Rex ". A null input throws inside the try and
	 * yields false.
	 */
	public boolean verification(String _answer) {
		try {
		    String answer = _answer.trim();
		    String content = CacheFileStore.getInstance().readForgetPasswordFromDB();
		    if(content != null && !content.equals("")) {
		        // A question or answer containing the separator splits into more than three parts,
		        // and String.split drops trailing empty strings, so an empty answer splits into
		        // two; both cases reach the delete branch.
		        String[] r = content.split("&&&&&&");
		        if(r != null && r.length == 3) {
		            String md5Pwd = Md5Util.toMD5(r[1] + "&&&&&&" + r[2]);
		            if(md5Pwd != null && md5Pwd.equals(r[0])) {
		                if(r[2] != null && r[2].trim().equals(answer)) {
				            return true;
				        }
		            }
		        } else {
		            CacheFileStore.getInstance().delForgetPassword();
		        }
		    } else {
		        CacheFileStore.getInstance().delForgetPassword();
		    }
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
		return false;
	}
	
	public boolean saveForgetPassword(String _question, String _answer) {
	    String questionAndAnswer = _question + "&&&&&&" + _answer;
	    String content = Md5Util.toMD5(questionAndAnswer) + "&&&&&&" + questionAndAnswer;
	    return CacheFileStore.getInstance().writeForgetPasswordToDB(content);
	}
	
	public boolean isExistForgetPassword() {
        boolean result = false;
        String content = CacheFileStore.getInstance().readForgetPasswordFromDB();
        if(content != null && !content.equals("")) {
            String[] r = content.split("&&&&&&");
            if(r != null && r.length == 3) {
                String md5Pwd = Md5Util.toMD5(r[1] + "&&&&&&" + r[2]);
                if(md5Pwd != null && md5Pwd.equals(r[0])) {
                    result = true;
                }
            }
        }
        if(!result) CacheFileStore.getInstance().delForgetPassword();
        return result;
    }
	
	public String getForgetQuestion() {
	    String question = null;
        String content = CacheFileStore.getInstance().readForgetPasswordFromDB();
        if(content != null && !content.equals("")) {
            String[] r = content.split("&&&&&&");
            if(r != null && r.length == 3) {
                String md5Pwd = Md5Util.toMD5(r[1] + "&&&&&&" + r[2]);
                if(md5Pwd != null && md5Pwd.equals(r[0])) {
                    question = r[1];
                }
            }
        }
	    return question;
	}
	
	public String getForgetAnswer() {
        String answer = null;
        String content = CacheFileStore.getInstance().readForgetPasswordFromDB();
        if(content != null && !content.equals("")) {
            String[] r = content.split("&&&&&&");
            if(r != null && r.length == 3) {
                String md5Pwd = Md5Util.toMD5(r[1] + "&&&&&&" + r[2]);
                if(md5Pwd != null && md5Pwd.equals(r[0])) {
                    answer = r[2];
                }
            }
        }
        return answer;
    }
	
}
