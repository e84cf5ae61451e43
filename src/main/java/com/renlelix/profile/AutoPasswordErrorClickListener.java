/*
 * Dismisses the activity's current dialog when the error dialog's button is pressed, without
 * finishing the activity, so the form stays open.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class AutoPasswordErrorClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangeAutoPasswordTask task;
	
	AutoPasswordErrorClickListener(ChangeAutoPasswordTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		task.activity.dialog.dismiss();
	}
	
}
