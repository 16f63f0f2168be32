/*
 * Unlock screen on the shared keypad layout: the typed PIN is checked with
 * PasswordManager.verification, and success either hands a package name to LockManager or opens
 * MainActivity. The package name arrives in the "packageName" extra, either at creation or later
 * through onNewIntent, and whether it is set also changes what the back key does. A "forgot
 * password" link appears only when ForgetPasswordManager holds an intact recovery record. A banner
 * ad is attached in initViews and follows the activity lifecycle through onPause, onResume and
 * onDestroy.
 */
package uk.prilavel.vibelock.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.service.ForgetPasswordManager;
import uk.prilavel.vibelock.service.LockManager;
import uk.prilavel.vibelock.service.PasswordManager;
import uk.prilavel.vibelock.util.ConfigPrefs;

public class LoginActivity extends ParentActivity implements View.OnClickListener {

    private EditText passwordEditor;
    
    /**
     * Null when the screen was opened without a target app; a correct PIN then leads to
     * MainActivity.
     */
    private String packageName;
    
	private AdView adView;

    /**
     * Created with the activity on the main thread, so posted tasks run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_number_layout);
        initViews();
    }

    @Override
    public void onClick(View v) {

        if(passwordEditor != null) {
            switch(v.getId()) {

                case R.id.keypad_del_button: {
                    String previous = passwordEditor.getText().toString();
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

                	if(passwordEditor.getText() != null) {
                        String passwd = passwordEditor.getText().toString();
                        boolean checkpass = passwd != null && PasswordManager.getInstance().verification(passwd);
                        if(checkpass) {
                            // With a target app set, the PIN unlocks that package through
                            // LockManager and the screen simply closes; otherwise MainActivity is
                            // opened first.
                            if(packageName != null){
                                LockManager.getInstance().addAppToLockPassMap(LoginActivity.this, packageName);
                            } else {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            String tips = getString(R.string.number_enter_password_error);
                            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
                            // A wrong PIN clears the whole entry and the screen stays open for
                            // another try; no attempt count is kept.
                            passwordEditor.setText("");
                        }
                	}
                    break;
                }
                case R.id.app_forgetpassword: {
                    Intent intent = new Intent(LoginActivity.this, CheckForgetPasswordActivity.class);
                    startActivity(intent);
                    // This screen closes before recovery starts; a correct answer opens
                    // MainActivity from the recovery screen.
                    finish();
                    break;
                }
            }
        }
    }
    
    

    private void initViews() {
        passwordEditor = (EditText) this.findViewById(R.id.number_pwd_editor);
        
        // isExistForgetPassword deletes a corrupt record as a side effect, so after this check the
        // link stays hidden until a new question is saved.
        boolean hasForgetPassword = ForgetPasswordManager.getInstance().isExistForgetPassword();
        if(hasForgetPassword) {
        	// This link is the only view registered for the app_forgetpassword case in onClick.
        	TextView forgetPasswordView = (TextView) this.findViewById(R.id.app_forgetpassword);
        	forgetPasswordView.setVisibility(View.VISIBLE);
        	forgetPasswordView.setOnClickListener(this);
        	forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        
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
        
        Intent intent = this.getIntent();
        // Only a non-null extra sets the field, so it stays null on a plain launch.
        if(intent != null && intent.getStringExtra("packageName") != null) {
            packageName = getIntent().getStringExtra("packageName");
        }
        
        initAd();
        
        showAdIfDue();
        
    }
    
    private void initAd() {
    	ViewGroup excellentView = (ViewGroup) findViewById(R.id.excellentView);
    	adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    
	    // Add the AdView to the view hierarchy.
		excellentView.addView(adView);
    }

    private void showAdIfDue() {
    	// The last display time is stored as a text of milliseconds; a missing or unparseable
    	// value leaves preTime at 0, which makes the ad due at once.
    	String preTimeText = ConfigPrefs.getStringByKey(this, "ad_pre_time");
        long preTime = 0;
        boolean adPreOpen = ConfigPrefs.getBooleanByKey(this, "ad_pre_open");
        if(preTimeText != null && !preTimeText.trim().equals("")) {
            try {
                preTime = Long.parseLong(preTimeText.trim());
            } catch(Exception ex) {
                ex.printStackTrace();
                preTime = 0;
            }
        }
        boolean result = false;
        // The interval is 4 hours (14,400,000 ms) when ad_pre_open is false and 12 hours
        // (43,200,000 ms) when it is true; e.g. with ad_pre_open false and a last time 5 hours
        // ago, the ad is due.
        if(!adPreOpen && System.currentTimeMillis() - preTime >= 4 * 3600 * 1000L) result = true;
        if(adPreOpen && System.currentTimeMillis() - preTime >= 12 * 3600 * 1000L) result = true;
        // A zero delay still defers the task to a later pass of the main message queue, after
        // initViews and onCreate return.
        if(result)
        	handler.postDelayed(new AdShowTask(this), 0);
    }
    
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean endProcess = false;
        // Only while a target app is set does back go to the home screen, leaving for the launcher
        // rather than the previous screen; returning true consumes the event.
        if(this.packageName != null) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                Intent i = new Intent( "android.intent.action.MAIN" );
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                endProcess = true;
            }
        }

        return endProcess || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Called when the activity is reused with a new intent; the field is overwritten even with
     * null, while getIntent() still returns the first intent because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if(intent != null) {
            packageName = intent.getStringExtra("packageName");
        }
    }
    
    /**
     * The banner is paused, resumed and destroyed together with the activity; adView is null only
     * if initAd never ran.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
