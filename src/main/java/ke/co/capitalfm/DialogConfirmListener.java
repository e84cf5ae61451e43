/*
 * Dialog button handler that calls the main activity's shareApp on any click, whichever dialog or
 * button sent it.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	  final MainActivity activity;

	  DialogConfirmListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialog, int which)
	  {
	    this.activity.shareApp();
	  }
	}
