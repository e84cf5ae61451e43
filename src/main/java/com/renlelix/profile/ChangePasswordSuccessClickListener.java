/*
 * Closes the success dialog and finishes the change-password activity once the password has
 * changed.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ChangePasswordSuccessClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangePasswordTask task;
	
	ChangePasswordSuccessClickListener(ChangePasswordTask task) {
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		task.activity.dialog.dismiss();
		task.activity.finish();
	}
	
}
