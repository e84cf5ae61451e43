/*
 * Plays a live radio stream as a foreground service. onStartCommand starts playback only when the
 * intent carries the START_PLAY extra set to true. startPlayback builds the notification, creates
 * a MediaPlayer, attaches its listeners, prepares it asynchronously and enters the foreground.
 * onDestroy releases the player and leaves the foreground. The playing flag guards both paths, so
 * a second start makes no new player and a repeated stop releases nothing twice.
 */
package ke.co.capitalfm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;

public class ListenLiveService extends Service {
	private MediaPlayer mediaPlayer = null;
	private boolean playing = false;
	/**
	 * The same id goes to startForeground, and stopForeground(true) later removes that
	 * notification.
	 */
	private static int notificationId = 579;
	public static String startPlayExtra = "START_PLAY";
	Runnable pendingRunnable = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart delivers a null intent
		boolean autoPlay = intent != null && intent.getBooleanExtra(startPlayExtra, false);
		if (autoPlay)
			startPlayback();
		// START_STICKY asks the system to recreate the service after it is killed, which is why
		// the intent above can arrive null.
		return START_STICKY;
	}

	private void startPlayback() {
		// The flag is set before setup, so a start request arriving during asynchronous
		// preparation takes the else branch instead of creating a second player.
		if (!playing) {
			playing = true;
			// build the foreground notification
			Notification notification = buildNotification();
			mediaPlayer = new MediaPlayer();
			// setting MediaPlayer data source and listeners
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			String currentStreamURL = "rtsp://stream.example/radioflash/radioflash";

			try {
				mediaPlayer.setDataSource(currentStreamURL);
				mediaPlayer
						.setOnPreparedListener(new PlayerPreparedListener(this));
				mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
				mediaPlayer
						.setOnBufferingUpdateListener(new BufferingUpdateListener(
								this));
				mediaPlayer
						.setOnVideoSizeChangedListener(new VideoSizeChangedListener(
								this));
				// This returns at once; the end of preparation arrives as a callback to the
				// prepared listener set above.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// run in the foreground
			startForeground(notificationId, notification);
		} else {
			// Already playing: only a local PLAYBACK_STARTED broadcast is sent, for receivers
			// registered with LocalBroadcastManager.
			Intent intent = new Intent("PLAYBACK_STARTED");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	private Notification buildNotification() {
		NotificationManager locNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("NEWSDRIFT_SHOW_DIALOG", true); // notify user
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		
		int icon = R.drawable.notification;
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent has its
		// extras replaced by this intent's extras.
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder b = new NotificationCompat.Builder(this)
				// Set Icon
				.setSmallIcon(icon)
				.setContentTitle("98.4 Example Radio")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(
						"Listen Live")).setContentText("Listen Live");
		b.setContentIntent(pi);
		b.setAutoCancel(true);
		return b.build();
	}

	// stopping mediaplayback
	@Override
	public void onDestroy() {
		stopPlayback();
	}

	private void stopPlayback() {
		// Release and leaving the foreground happen only once, but the PLAYBACK_STOPPED broadcast
		// below is sent on every call.
		if (playing) {
			playing = false;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopForeground(true);
		}
		// broadcast stopping
		Intent intent = new Intent("PLAYBACK_STOPPED");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
