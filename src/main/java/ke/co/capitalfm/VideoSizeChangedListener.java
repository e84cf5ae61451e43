/*
 * Writes an info log entry whenever the player reports a new video size; the width and height are
 * not logged and nothing else changes.
 */
package ke.co.capitalfm;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final ListenLiveService service;

   VideoSizeChangedListener(ListenLiveService service) {
       this.service = service;
   }

   @Override
   public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
       Log.i(">>>>>>>>>>>>>>>>>>>", ">>>>>>>>>>>>>>>>>>>onVideoSizeChanged");
   }
}
