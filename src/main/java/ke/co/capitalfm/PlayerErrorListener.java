/*
 * Returns false for every player error; under the MediaPlayer contract this leaves the error
 * unhandled, so the completion listener is then called.
 */
package ke.co.capitalfm;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final ListenLiveService service;

   PlayerErrorListener(ListenLiveService service) {
       this.service = service;
   }

   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
       return false;
   }
}
