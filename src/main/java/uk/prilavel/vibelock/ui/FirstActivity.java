/*
 * Routing screen with no layout of its own: it asks PasswordManager whether any PIN is stored and
 * starts the matching screen.
 */
package uk.prilavel.vibelock.ui;

import android.content.Intent;
import android.os.Bundle;

import uk.prilavel.vibelock.service.PasswordManager;

/**
 * Entry activity: opens the login screen if a password exists, otherwise the password setup.
 */
public class FirstActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		openNextScreen();

	}
	
	private void openNextScreen() { 

        boolean isExistPassword = PasswordManager.getInstance().isExistPassword();
        if(isExistPassword) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
        	Intent intent = new Intent(this, CheckInActivity.class);
            startActivity(intent);
        }
        // Finishing in both branches keeps this screen off the back stack, so back from the next
        // screen does not return here.
        finish();
    }

}
