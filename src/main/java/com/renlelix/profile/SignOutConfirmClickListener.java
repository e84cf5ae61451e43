/*
 * Confirm handler for the sign-out dialog. Each click builds a new SignOutTask, since an AsyncTask
 * can run only once.
 */
package com.renlelix.profile;

import android.content.DialogInterface;

class SignOutConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangeProfileActivity activity;
	
	SignOutConfirmClickListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Signs out whichever dialog button is routed here. The button value is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		new SignOutTask(activity).execute();
	}
	
}
