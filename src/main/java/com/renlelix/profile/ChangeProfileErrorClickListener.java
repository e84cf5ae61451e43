/*
 * Dismisses the profile error dialog without finishing the activity, so a highlighted field can be
 * corrected and saved again.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ChangeProfileErrorClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangeProfileTask task;
	
	ChangeProfileErrorClickListener(ChangeProfileTask task) {
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		task.activity.dialog.dismiss();
	}
	
}
