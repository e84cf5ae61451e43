/*
 * Submits the automatic-password form when the keyboard's Done action fires: it copies the trimmed
 * text of both fields into the activity, validates it, and starts a ChangeAutoPasswordTask only
 * when validation passes.
 */
package com.renlelix.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class AutoPasswordEditorActionListener implements OnEditorActionListener {
	
	final ChangeAutoPasswordActivity activity;
	
	AutoPasswordEditorActionListener(ChangeAutoPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other action, or a failed validation, returns false so the editor keeps its default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.newPassword = activity.passwordField.getText().toString().trim();
			activity.repeatedPassword = activity.repeatPasswordField.getText().toString().trim();
			if (activity.validateInput()) {
				new ChangeAutoPasswordTask(activity).execute();
				return true;
			}
		}

		return false;
	}

}
