/*
 * Starts a reset on the button tap: the trimmed field text goes into the activity's username, and
 * ResetPasswordTask starts only if validateUsername accepts it.
 */
package com.renlelix.profile;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	final ForgotPasswordActivity activity;

	ForgotPasswordClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.username = activity.usernameField.getText().toString().trim();
		if (activity.validateUsername()) {
			new ResetPasswordTask(activity).execute();
		}

	}

}
