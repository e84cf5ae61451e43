/*
 * Stops the live-stream service, switches the activity back to its play control and removes the
 * dialog extra from the activity's intent.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.view.View;

class ListenStopClickListener implements View.OnClickListener {
    final MainActivity activity;

   ListenStopClickListener(MainActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(View v) {
        activity.stopService(new Intent(activity.getApplicationContext(), ListenLiveService.class));
        activity.showPlayControl();

        activity.getIntent().removeExtra("NEWSDRIFT_SHOW_DIALOG");
   }
}
