/*
 * Second step of PIN setup: the user retypes the PIN, and only if it equals the first entry
 * carried in the "password" extra is it saved through PasswordManager and MainActivity opened. A
 * mismatch clears the field and shows a toast, so the user can retry against the same first entry.
 * Back does not return to a stacked screen; it starts CheckInActivity afresh with the same reset
 * flag, so the user goes through both steps again. The keypad handling mirrors CheckInActivity and
 * uses the same layout.
 */
package uk.prilavel.vibelock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.service.PasswordManager;

public class CheckInTwiceActivity extends ParentActivity implements View.OnClickListener {
	
    private EditText passwordEditor;
    
    /**
     * First entry from CheckInActivity; it stays null when the extra is missing, and then every OK
     * press reports a mismatch.
     */
    private String password;
    
    private boolean isResetPassword = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_number_layout);
        Intent intent = this.getIntent();
        if(intent != null) {
            isResetPassword = intent.getBooleanExtra("isResetpassword", false);
        }
        initViews();
    }
    
    /**
     * CheckInActivity finished itself before starting this screen, so it must be recreated here;
     * forwarding isResetpassword keeps the reset title.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, CheckInActivity.class);
        intent.putExtra("isResetpassword", isResetPassword);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.keypad_del_button: {
                String previous = passwordEditor.getText().toString();
                // Same guard as in the first step: deleting on an empty field does nothing.
                if(previous != null && !previous.equals("") && previous.length() > 0) {
                    passwordEditor.setText(previous.substring(0, previous.length() - 1));
                }
                break;
            }
            case R.id.keypad1_button: {
                passwordEditor.append("1");
                break;
            }
            case R.id.keypad2_button: {
                passwordEditor.append("2");
                break;
            }
            case R.id.keypad3_button: {
                passwordEditor.append("3");
                break;
            }
            case R.id.keypad4_button: {
                passwordEditor.append("4");
                break;
            }
            case R.id.keypad5_button: {
                passwordEditor.append("5");
                break;
            }
            case R.id.keypad6_button: {
                passwordEditor.append("6");
                break;
            }
            case R.id.keypad7_button: {
                passwordEditor.append("7");
                break;
            }
            case R.id.keypad8_button: {
                passwordEditor.append("8");
                break;
            }
            case R.id.keypad9_button: {
                passwordEditor.append("9");
                break;
            }
            case R.id.keypad0_button: {
                passwordEditor.append("0");
                break;
            }
            case R.id.keypad_ok_button: {
                String passwd = passwordEditor.getText().toString();
                if(passwd != null) {
                    // The comparison is exact string equality, e.g. "1234" against "1234" saves
                    // while "123" does not; an empty second entry against a non-empty first counts
                    // as a mismatch.
                    if(password != null && password.equals(passwd)) {
                        // Stores the MD5 digest and replaces any earlier PIN; the first step never
                        // writes it.
                        PasswordManager.getInstance().savePassword(password);
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        String tips = getString(R.string.number_enter_password_diferent);
                        Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
                        // Clearing the field makes the user retype the whole PIN rather than edit
                        // it.
                        passwordEditor.setText("");
                    }
                }
                break;
            }
        }
    }
    
    private void initViews() {
        passwordEditor = (EditText) this.findViewById(R.id.number_pwd_editor);
        
        if(isResetPassword) {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) actionBar.setTitle(getString(R.string.app_resetpassword));
        }

        ((TextView) this.findViewById(R.id.app_num_tips)).setText(getString(R.string.app_num_tips));
        ((EditText) this.findViewById(R.id.number_pwd_editor)).setHint(getString(R.string.login_enter_password_twice));
        
        this.findViewById(R.id.keypad0_button).setOnClickListener(this);
        
        this.findViewById(R.id.keypad1_button).setOnClickListener(this);
        this.findViewById(R.id.keypad2_button).setOnClickListener(this);
        this.findViewById(R.id.keypad3_button).setOnClickListener(this);
        this.findViewById(R.id.keypad4_button).setOnClickListener(this);
        this.findViewById(R.id.keypad5_button).setOnClickListener(this);
        this.findViewById(R.id.keypad6_button).setOnClickListener(this);
        this.findViewById(R.id.keypad7_button).setOnClickListener(this);
        this.findViewById(R.id.keypad8_button).setOnClickListener(this);
        this.findViewById(R.id.keypad9_button).setOnClickListener(this);
        this.findViewById(R.id.keypad_del_button).setOnClickListener(this);
        
        this.findViewById(R.id.keypad_ok_button).setOnClickListener(this);
        
        // Read after the listeners are set but before any click can arrive, since clicks are
        // delivered only after onCreate has returned.
        Intent intent = this.getIntent();
        if(intent != null && intent.getStringExtra("password") != null) {
            password = intent.getStringExtra("password");
        }
    }

}
