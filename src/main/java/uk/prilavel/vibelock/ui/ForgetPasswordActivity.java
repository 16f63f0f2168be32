/*
 * Form for creating or editing the recovery question and answer. initViews fills both fields from
 * the stored record when it is intact, and the button writes the pair back through
 * ForgetPasswordManager, replacing the previous record, then closes the screen.
 */
package uk.prilavel.vibelock.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.service.ForgetPasswordManager;

public class ForgetPasswordActivity extends ParentActivity implements View.OnClickListener {

	private EditText editQuestion;
	
	private EditText editAnswer;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_forgetpassword);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.forget_button: {
                String question = null;
                String answer = null;
                // Both fields are required; the first empty one shows its own toast, and the break
                // leaves the switch without saving.
                if(editQuestion.getText() != null && editQuestion.getText().toString() != null && !editQuestion.getText().toString().equals("")) {
                	question = editQuestion.getText().toString();
                } else {
                	String tips = getString(R.string.forget_question_tips);
                	Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
                    break;
                }
                if(editAnswer.getText() != null && editAnswer.getText().toString() != null && !editAnswer.getText().toString().equals("")) {
                	answer = editAnswer.getText().toString();
                } else {
                	String tips = getString(R.string.forget_answer_tips);
                	Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The texts are saved untrimmed; CheckForgetPasswordActivity trims both sides when
                // checking, so spaces around the answer do not matter there.
                ForgetPasswordManager.getInstance().saveForgetPassword(question, answer);
                String tips = getString(R.string.forget_success);
            	Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            	finish();
            }
            default: break;
        }
    }
	
    private void initViews() {
    	
    	ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.setTitle(getString(R.string.forget_title));
        
        editQuestion = (EditText) this.findViewById(R.id.forget_question_text);
        editAnswer = (EditText) this.findViewById(R.id.forget_answer_text);
        
        this.findViewById(R.id.forget_button).setOnClickListener(this);
        
        // Each getter returns null for a missing or corrupt record, so the fields stay empty on
        // first setup.
        String question = ForgetPasswordManager.getInstance().getForgetQuestion();
        if(question != null && editQuestion != null) {
        	editQuestion.setText(question);
        }
        // The stored answer is shown as plain text so it can be edited in place.
        String answer = ForgetPasswordManager.getInstance().getForgetAnswer();
        if(answer != null && editAnswer != null) {
        	editAnswer.setText(answer);
        }
    }
}
