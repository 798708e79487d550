/*
 * Plays a bundled track in a loop while the service is running, and stops playback when the
 * service is destroyed.
 */
package com.cyvatix.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyvatix.R;

public class BackgroundMusicService extends Service {

	private MediaPlayer mediaPlayer;

	public BackgroundMusicService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The null check keeps repeated start commands from creating a second player, so the track
		// is not restarted.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this, R.raw.music_bg);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

	}
}
