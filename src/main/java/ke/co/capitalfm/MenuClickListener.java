/*
 * Starts the live stream through the activity whenever the attached view is clicked.
 */
package ke.co.capitalfm;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

   MenuClickListener(MainActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(View v) {
        activity.startListenLiveStream();
   }
}
