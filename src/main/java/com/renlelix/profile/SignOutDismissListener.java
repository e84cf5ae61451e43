/*
 * Closes the sign-out error dialog it was given; the activity stays open so sign-out can be tried
 * again.
 */
package com.renlelix.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SignOutDismissListener implements DialogInterface.OnClickListener {
	private final AlertDialog dialog;
	final SignOutTask task;
	SignOutDismissListener(SignOutTask task,AlertDialog dialog){
		this.task = task;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.dismiss();
	}

}
