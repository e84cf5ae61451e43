/*
 * When the old password was rejected, OK only dismisses the dialog, keeping the form and its
 * entries open for another attempt.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ChangePasswordWrongPasswordClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangePasswordTask task;
	
	ChangePasswordWrongPasswordClickListener(ChangePasswordTask task) {
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		task.activity.dialog.dismiss();
	}
	
}
