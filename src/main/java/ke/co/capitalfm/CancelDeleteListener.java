/*
 * Negative-button handler for the delete-confirmation dialog that closes the dialog and does
 * nothing else, so the article is kept.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener{
	
	final OptionsDialogListener  dialogListener;
	private final AlertDialog dialog;
	
	

	CancelDeleteListener(OptionsDialogListener dialogListener, AlertDialog dialog) {
        this.dialogListener = dialogListener;
        this.dialog = dialog;
        
    }


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The AlertDialog is passed in at construction rather than taken from the callback
		// argument, though both refer to the same dialog.
		dialog.dismiss();
		
	}

}
