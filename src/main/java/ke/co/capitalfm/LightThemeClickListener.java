/*
 * Applies theme 2 from the theme picker by storing it, saving it, restarting the activity and
 * showing a toast, unless theme 2 is already current.
 */
package ke.co.capitalfm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class LightThemeClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final MainActivity activity;

   LightThemeClickListener(MainActivity activity, AlertDialog dialog) {
       this.activity = activity;
       this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
         // Dismissing before the check closes the dialog even when the user picks the theme
         // already in use.
         dialog.dismiss();
         if (MainActivity.backgroundTheme != 2) {
             MainActivity.backgroundTheme = 2;
             activity.saveBackgroundTheme(2);
             activity.restartActivity();
             Toast.makeText(activity, "Light theme", Toast.LENGTH_LONG)
                     .show();
         }
     }
}
