/*
 * Handles the Cancel button of the remove dialog; it dismisses the dialog handed to onClick,
 * whatever button value arrives.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final RemoveFavoriteListener parent;

	DismissDialogListener(RemoveFavoriteListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
