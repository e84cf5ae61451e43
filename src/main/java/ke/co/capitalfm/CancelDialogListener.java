/*
 * Handles the Cancel button of the remove-saved-article dialog. Clicking it dismisses the dialog
 * and changes nothing else.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final RemoveFavoriteClickListener parent;
	
	CancelDialogListener(RemoveFavoriteClickListener parent){
		this.parent=parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
