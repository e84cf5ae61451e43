package com.renlelix.profile;

import android.content.DialogInterface;

class ChangeProfileConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	
	final ChangeProfileActivity activity;
	
	ChangeProfileConfirmClickListener(ChangeProfileActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Signs out whichever dialog button is routed here. The button value is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		new SignOutTask(activity).execute();
	}
	
}
