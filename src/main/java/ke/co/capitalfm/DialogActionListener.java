/*
 * Dialog button handler that calls the main activity's openPlayStoreListing on any click,
 * whichever dialog or button sent it.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener {
	  final MainActivity activity;

	  DialogActionListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialog, int which)
	  {
	    this.activity.openPlayStoreListing();
	  }
	}
