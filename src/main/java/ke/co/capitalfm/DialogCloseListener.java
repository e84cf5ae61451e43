package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses its own dialog, the same effect as ShareAppCancelListener.
 */
class DialogCloseListener implements DialogInterface.OnClickListener {
	  final MainActivity activity;

	  DialogCloseListener(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialog, int which)
	  {
	    dialog.dismiss();
	  }
	}
