/*
 * Polls the player until playback has actually advanced, then sends the local "PLAYBACK_STARTED"
 * broadcast that PlaybackReceiver reacts to.
 */
package ke.co.capitalfm;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class PlaybackStartRunnable implements Runnable {
    final PlayerPreparedListener listener;
    private final MediaPlayer mediaPlayer;
    private final Handler handler;

  PlaybackStartRunnable(PlayerPreparedListener listener, MediaPlayer mediaPlayer, Handler handler) {
    this.listener = listener;
    this.mediaPlayer = mediaPlayer;
    this.handler = handler;
  }

  @Override
  public void run() {
    // Broadcast once playback has advanced, otherwise check again in a second
    try {
      // A position above 0 ms means audio is flowing. While it stays at 0, the service's
      // pendingRunnable, which PlayerPreparedListener set to this runnable, is posted again after
      // 1000 ms.
      if (mediaPlayer.getCurrentPosition() > 0) {
        Intent intent = new Intent("PLAYBACK_STARTED");
        LocalBroadcastManager.getInstance(listener.service).sendBroadcast(intent);
      } else {
        handler.postDelayed(listener.service.pendingRunnable, 1000L);
      }
    } catch (IllegalArgumentException e) {
      // After this exception nothing is reposted, so polling stops and no broadcast is sent.
      Log.d("TAG", e.getMessage(), e);
    }
  }
}
