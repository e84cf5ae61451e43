/*
 * After a successful automatic-password change, the OK button dismisses the result dialog and
 * opens ChangeProfileActivity with an explicit intent.
 */
package com.renlelix.profile;

import android.content.DialogInterface;
import android.content.Intent;

class AutoPasswordSuccessClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangeAutoPasswordTask task;
	
	AutoPasswordSuccessClickListener(ChangeAutoPasswordTask task) {
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		task.activity.dialog.dismiss();
		// The form activity is not finished here, so it stays on the back stack beneath the
		// profile screen.
		Intent i = new Intent(task.activity, ChangeProfileActivity.class);
		task.activity.startActivity(i);
	}
	
}
