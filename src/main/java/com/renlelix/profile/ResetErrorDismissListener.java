/*
 * Closes the reset error dialog stored on the activity, leaving the screen open so the reset can
 * be tried again.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ResetErrorDismissListener implements DialogInterface.OnClickListener {
	final ResetPasswordTask task;

	ResetErrorDismissListener(ResetPasswordTask resetPasswordTask) {
		task = resetPasswordTask;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		task.activity.dialog.dismiss();
	}

}
