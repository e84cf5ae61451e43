/*
 * Takes the main activity but never uses it in onClick; the click closes the dialog passed in and
 * touches no other state.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * Button handler whose only effect is dismissing the dialog that raised the click.
 */
class ShareAppCancelListener implements DialogInterface.OnClickListener {
	  final MainActivity activity;

	  ShareAppCancelListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialog, int which)
	  {
	    dialog.dismiss();
	  }
	}
