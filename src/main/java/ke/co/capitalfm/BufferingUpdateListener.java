/*
 * Receives buffering progress from the media player and writes the percent, which the platform
 * reports from 0 to 100, to the info log; nothing else changes.
 */
package ke.co.capitalfm;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final ListenLiveService service;

   BufferingUpdateListener(ListenLiveService service) {
       this.service = service;
   }

   @Override
   public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
       Log.i(">>>>>>>>>>>>>>>>>>>", ">>>>>>>>>>>>>>>>>>>onBufferingUpdate percent:"
                       + percent);
   }
}
