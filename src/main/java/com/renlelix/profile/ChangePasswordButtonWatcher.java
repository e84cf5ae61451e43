/*
 * Enables the change-password submit button only when the current, new and repeated password
 * fields all contain text, checking all three after any edit to a field it watches.
 */
package com.renlelix.profile;

import android.text.Editable;
import android.text.TextWatcher;

class ChangePasswordButtonWatcher implements TextWatcher {

	final ChangePasswordActivity activity;

	ChangePasswordButtonWatcher(ChangePasswordActivity activity) {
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
		if (activity.currentPasswordField.getText().toString().equals("") || activity.newPasswordField.getText().toString().equals("")
				|| activity.repeatPasswordField.getText().toString().equals("")) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}
