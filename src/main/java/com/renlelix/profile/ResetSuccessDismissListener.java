/*
 * After a successful reset, OK dismisses the dialog and finishes ForgotPasswordActivity, returning
 * to the previous screen.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ResetSuccessDismissListener implements DialogInterface.OnClickListener {
	final ResetPasswordTask task;

	ResetSuccessDismissListener(ResetPasswordTask resetPasswordTask) {
		task = resetPasswordTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		task.activity.dialog.dismiss();
		task.activity.finish();

	}

}
