/*
 * Keeps the main activity and one AlertDialog from construction; a click closes that stored
 * dialog, so the caller must pass the dialog this listener is attached to.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ThemeCancelListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;
    final MainActivity activity;

   ThemeCancelListener(MainActivity activity, AlertDialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
   }

   /**
    * Dismisses the dialog captured at construction, not the one passed to onClick.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.dialog.dismiss();
    }
}
