/*
 * Toggles notifications through the activity for any dialog choice, because the which index is
 * ignored.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;

class MenuItemClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

   MenuItemClickListener(MainActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
    activity.toggleNotifications();
    }
}
