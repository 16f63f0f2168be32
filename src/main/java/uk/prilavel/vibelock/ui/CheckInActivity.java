/*
 * First step of setting or resetting the numeric PIN: digits from an on-screen keypad build up the
 * entry, and OK hands it to CheckInTwiceActivity for confirmation. The first entry is only passed
 * along in the "password" extra and is never saved here; saving happens in the second step. The
 * "isResetpassword" flag is read from the starting intent and forwarded unchanged, so both steps
 * show the reset title and the second step can send the user back here with the same flag.
 */
package uk.prilavel.vibelock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import uk.prilavel.vibelock.R;

public class CheckInActivity extends ParentActivity implements View.OnClickListener {
	
    private EditText numberEdit;
	
    /**
     * Only changes the action bar title; the flow is otherwise the same for first setup and for
     * reset.
     */
    private boolean isResetPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_number_layout);
        Intent intent = this.getIntent();
        if(intent != null) {
            // CheckInTwiceActivity reads and writes the same key, spelled "isResetpassword", so
            // any change to it must be made in both.
            isResetPassword = intent.getBooleanExtra("isResetpassword", false);
        }
        initViews();
    }
    
    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            // Removes the last character; on an empty field nothing happens, so substring never
            // gets a negative end.
            case R.id.keypad_del_button: {
                String previous = numberEdit.getText().toString();
                if(previous != null && !previous.equals("") && previous.length() > 0) {
                    numberEdit.setText(previous.substring(0, previous.length() - 1));
                }
                break;
            }
            case R.id.keypad1_button: {
                // append keeps the characters already typed, e.g. pressing 1 then 2 gives "12".
                numberEdit.append("1");
                break;
            }
            case R.id.keypad2_button: {
                numberEdit.append("2");
                break;
            }
            case R.id.keypad3_button: {
                numberEdit.append("3");
                break;
            }
            case R.id.keypad4_button: {
                numberEdit.append("4");
                break;
            }
            case R.id.keypad5_button: {
                numberEdit.append("5");
                break;
            }
            case R.id.keypad6_button: {
                numberEdit.append("6");
                break;
            }
            case R.id.keypad7_button: {
                numberEdit.append("7");
                break;
            }
            case R.id.keypad8_button: {
                numberEdit.append("8");
                break;
            }
            case R.id.keypad9_button: {
                numberEdit.append("9");
                break;
            }
            case R.id.keypad0_button: {
                numberEdit.append("0");
                break;
            }
            case R.id.keypad_ok_button: {
                String passwd = numberEdit.getText().toString();
                // An empty entry is ignored silently and the screen stays open.
                if(passwd != null && !passwd.equals("")) {
                    Intent intent = new Intent(this, CheckInTwiceActivity.class);
                    intent.putExtra("password", passwd);
                    intent.putExtra("isResetpassword", isResetPassword);
                    startActivity(intent);
                    // finish removes this screen so it is not left under the confirmation step;
                    // CheckInTwiceActivity.onBackPressed starts a fresh copy instead.
                    finish();
                }
                break;
            }
        }
    }
    
    private void initViews() {
        numberEdit = (EditText) this.findViewById(R.id.number_pwd_editor);
        
        if(isResetPassword) {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) actionBar.setTitle(getString(R.string.app_resetpassword));
        }

        ((TextView) this.findViewById(R.id.app_num_tips)).setText(getString(R.string.app_num_tips));
        
        // Every keypad button shares this activity as its listener, and onClick tells them apart
        // by view id.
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
    }

}
