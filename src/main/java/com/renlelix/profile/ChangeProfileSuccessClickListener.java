/*
 * Pressing OK on the profile success dialog finishes ChangeProfileActivity; unlike the error
 * listener, it makes no explicit dismiss call.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class ChangeProfileSuccessClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangeProfileTask task;
	
	ChangeProfileSuccessClickListener(ChangeProfileTask task) {
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}
}
