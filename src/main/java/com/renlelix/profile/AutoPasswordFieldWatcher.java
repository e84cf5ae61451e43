/*
 * Keeps the submit button of the automatic-password form enabled only while both the password and
 * repeat-password fields hold text. It reads both fields on every change, so the same watcher can
 * serve either field.
 */
package com.renlelix.profile;

import android.text.Editable;
import android.text.TextWatcher;

class AutoPasswordFieldWatcher implements TextWatcher {
	
	final ChangeAutoPasswordActivity activity;
	
	AutoPasswordFieldWatcher(ChangeAutoPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// the text has just changed
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// the text is about to change
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// text has just changed
		if (activity.passwordField.getText().toString().equals("") || activity.repeatPasswordField.getText().toString().equals("")) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
	
}
