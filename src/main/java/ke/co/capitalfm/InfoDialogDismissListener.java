package ke.co.capitalfm;

import android.content.DialogInterface;

class InfoDialogDismissListener implements DialogInterface.OnClickListener {
	  final ReportNewsActivity activity;

	  InfoDialogDismissListener(ReportNewsActivity activity)
	  {
	    this.activity = activity;
	  }

	  /**
	   * Closes activity.errorDialog, not the dialog passed in to the handler.
	   */
	  public void onClick(DialogInterface dialog, int which)
	  {
	    this.activity.errorDialog.dismiss();
	  }
	}
