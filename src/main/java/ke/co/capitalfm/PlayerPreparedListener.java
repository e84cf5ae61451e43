/*
 * Starts playback once the player is prepared and posts a PlaybackStartRunnable at once. The
 * runnable is kept in the service's pendingRunnable so it can repost itself until playback
 * advances.
 */
package ke.co.capitalfm;

import android.media.MediaPlayer;
import android.os.Handler;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenLiveService service;

   PlayerPreparedListener(ListenLiveService service) {
       this.service = service;
   }

   @Override
   public void onPrepared(MediaPlayer mediaPlayer) {
       mediaPlayer.start();
       Handler handler = new Handler();
       service.pendingRunnable = new PlaybackStartRunnable(this, mediaPlayer, handler);
       handler.postDelayed(service.pendingRunnable, 0L);
    }
}
