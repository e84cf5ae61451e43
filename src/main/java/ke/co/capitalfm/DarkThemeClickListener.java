/*
 * Applies theme 1 from the theme picker: the dialog closes on every click, and the theme is
 * stored, saved, applied by restart and announced by toast.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class DarkThemeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final MainActivity activity;

   DarkThemeClickListener(MainActivity activity, AlertDialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
         dialog.dismiss();
         // Picking the theme already in use skips the save and the restart.
         if (MainActivity.backgroundTheme != 1) {
             MainActivity.backgroundTheme = 1;
             activity.saveBackgroundTheme(1);
             activity.restartActivity();
             Toast.makeText(activity, "Dark theme", Toast.LENGTH_LONG).show();
         }

     }
}
