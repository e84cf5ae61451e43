package com.renlelix.profile;

import android.view.View;

class ChangeAutoPasswordClickListener implements View.OnClickListener {
	final ChangeAutoPasswordActivity activity;

	ChangeAutoPasswordClickListener(ChangeAutoPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only the new password is trimmed; the repeated one is passed as typed. The task starts
		// only when validateInput accepts both.
		activity.newPassword = activity.passwordField.getText().toString().trim();
		activity.repeatedPassword = activity.repeatPasswordField.getText().toString();
		if (activity.validateInput()) {
			ChangeAutoPasswordTask resetTask = new ChangeAutoPasswordTask(
					activity);
			resetTask.execute();
		}

	}

}
