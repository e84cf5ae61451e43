/*
 * On the change-password error dialog, OK dismisses the dialog and finishes the activity, so the
 * user leaves the form instead of retrying.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ChangePasswordErrorClickListener implements android.content.DialogInterface.OnClickListener {

	final ChangePasswordTask task;

	ChangePasswordErrorClickListener(ChangePasswordTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		task.activity.dialog.dismiss();
		task.activity.finish();
	}

}
