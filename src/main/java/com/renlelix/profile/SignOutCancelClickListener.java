/*
 * Cancel handler for the sign-out dialog that puts the activity's action bar list back on its
 * first entry and closes the dialog.
 */
package com.renlelix.profile;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;

class SignOutCancelClickListener implements android.content.DialogInterface.OnClickListener {
	
	/**
	 * The dialog given at construction, which onClick dismisses.
	 */
	private final AlertDialog dialog;
	final ChangeProfileActivity activity;
	
	SignOutCancelClickListener(ChangeProfileActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface di, int i) {
		// Resets to the first list entry only in list navigation mode. The dialog is closed in
		// every mode.
		if (activity.actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
			activity.actionBar.setSelectedNavigationItem(0);
		}
		dialog.dismiss();
	}
	
}
