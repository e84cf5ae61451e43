/*
 * Toggles the change-password submit button after each edit, enabling it only when all three
 * password fields are non-empty.
 */
package com.renlelix.profile;

import android.text.Editable;
import android.text.TextWatcher;

class ChangePasswordTextWatcher implements TextWatcher {
	
	final ChangePasswordActivity activity;
	
	ChangePasswordTextWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// text has just changed
		if (activity.currentPasswordField.getText().toString().equals("") || activity.newPasswordField.getText().toString().equals("")
				|| activity.repeatPasswordField.getText().toString().equals("")) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}
