/*
 * Keeps the reset button enabled only while the username field is not empty.
 */
package com.renlelix.profile;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameTextWatcher implements TextWatcher {
	final ForgotPasswordActivity activity;

	UsernameTextWatcher(ForgotPasswordActivity forgotPasswordActivity) {
		this.activity = forgotPasswordActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The check is untrimmed, so spaces alone enable the button; validateUsername then rejects
		// them after the listeners trim.
		if (!activity.usernameField.getText().toString().equals("")) {
			activity.resetButton.setEnabled(true);
		} else {						
			activity.resetButton.setEnabled(false);
		} 
		
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		
	}
}
