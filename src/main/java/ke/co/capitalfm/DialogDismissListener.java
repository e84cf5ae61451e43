/*
 * View click listener that dismisses the AlertDialog given at construction; onClick does not use
 * the activity reference.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final FullEventActivity activity;
	private final AlertDialog dialog;

	DialogDismissListener(FullEventActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
