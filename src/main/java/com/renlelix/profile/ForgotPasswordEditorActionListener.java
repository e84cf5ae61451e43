/*
 * Lets the keyboard's Done action start the reset the same way the button does.
 */
package com.renlelix.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ForgotPasswordEditorActionListener implements TextView.OnEditorActionListener {
	final ForgotPasswordActivity activity;

	ForgotPasswordEditorActionListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Returns true only when a task was started, so other actions and a rejected empty
		// username are left to default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.username = activity.usernameField.getText().toString()
					.trim();
			if (activity.validateUsername()) {
				new ResetPasswordTask(activity).execute();
				result = true;
			}

		}
		return result;
	}

}
