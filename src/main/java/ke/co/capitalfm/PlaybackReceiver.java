/*
 * Switches the activity to its stop control when a "PLAYBACK_STARTED" broadcast arrives;
 * broadcasts with any other action change nothing.
 */
package ke.co.capitalfm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackReceiver extends BroadcastReceiver {
    final MainActivity activity;

   PlaybackReceiver(MainActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
	   if(intent.getAction().equals("PLAYBACK_STARTED")) {
       activity.showStopControl();
	   }
   }
}
