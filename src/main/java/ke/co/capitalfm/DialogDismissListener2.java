package ke.co.capitalfm;

import android.content.DialogInterface;

/**
 * Button handler whose only effect is dismissing the dialog that raised the click.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener {
	  final MainActivity activity;

	  DialogDismissListener2(MainActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(DialogInterface dialog, int which)
	  {
	    dialog.dismiss();
	  }
	}
