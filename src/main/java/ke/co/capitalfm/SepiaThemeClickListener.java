/*
 * Applies theme 3 from the theme picker by storing it, saving it, restarting the activity and
 * showing a toast, unless theme 3 is already current.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class SepiaThemeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final MainActivity activity;

   SepiaThemeClickListener(MainActivity activity, AlertDialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
         // The dialog is dismissed first, so it closes even when theme 3 is already active.
         dialog.dismiss();
         if (MainActivity.backgroundTheme != 3) {
             MainActivity.backgroundTheme = 3;
             activity.saveBackgroundTheme(3);
             activity.restartActivity();
             Toast.makeText(activity, "Sepia theme",
                     Toast.LENGTH_LONG).show();
         }
     }
}
