/*
 * Copies the two password fields into the activity's newPassword and repeatedPassword, then hands
 * the activity itself to ChangeAutoPasswordTask.
 */
package com.renlelix.profile;

import android.view.View;

class ChangeAutoPasswordClickListener implements View.OnClickListener {
	/**
	 * The activity is the shared state: its fields carry the input from this listener to the task.
	 */
	final ChangeAutoPasswordActivity activity;

	ChangeAutoPasswordClickListener(ChangeAutoPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Both passwords are trimmed. The task starts only when validateInput accepts them.
		activity.newPassword = activity.passwordField.getText().toString().trim();
		activity.repeatedPassword = activity.repeatPasswordField.getText().toString().trim();
		if (activity.validateInput()) {
			new ChangeAutoPasswordTask(activity).execute();
		}

	}

}
