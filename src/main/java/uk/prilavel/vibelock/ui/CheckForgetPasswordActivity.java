/*
 * Recovery screen opened from the login screen: it shows the stored recovery question and, when
 * the typed answer passes ForgetPasswordManager.verification, opens MainActivity without asking
 * for the PIN. If no intact record exists, initViews finishes the activity straight away.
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
import uk.prilavel.vibelock.service.ForgetPasswordManager;

public class CheckForgetPasswordActivity extends ParentActivity implements View.OnClickListener {

	private TextView showQuestion;
	
    private EditText editAnswer;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_checkforgetpassword);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.forget_button: {
                String answer = null;
                // An empty answer is rejected with a toast before verification runs; the break
                // leaves the switch without checking anything.
                if(editAnswer.getText() != null && editAnswer.getText().toString() != null && !editAnswer.getText().toString().equals("")) {
                    answer = editAnswer.getText().toString();
                } else {
                    String tips = getString(R.string.forget_answer_tips);
                    Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
                    break;
                }
                // verification trims both sides and may delete a malformed stored record as a side
                // effect.
                boolean result = ForgetPasswordManager.getInstance().verification(answer);
                if(result) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String tips = getString(R.string.forget_checkfail);
                    Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
                    // On failure the field is cleared so the next attempt starts empty; the
                    // activity stays open for retries.
                    editAnswer.setText("");
                }
            }
            default: break;
        }
    }
	
    private void initViews() {
    	
    	ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.setTitle(getString(R.string.forget_password));
        
        showQuestion = (TextView) this.findViewById(R.id.forget_question_check);
        editAnswer = (EditText) this.findViewById(R.id.forget_answer_text);
        
        this.findViewById(R.id.forget_button).setOnClickListener(this);
        
        // getForgetQuestion returns null when the record is missing or its hash does not match;
        // there is then nothing to ask, so the screen closes.
        String question = ForgetPasswordManager.getInstance().getForgetQuestion();
        if(question != null) {
        	showQuestion.setText(question);
        } else {
        	finish();
        }
    }
}
