// Stand-in for the com.benkkstudio.bsmusic library, written from MainActivity's calls:
// plays the chosen song and shows the now-playing notification.
package com.benkkstudio.bsmusic;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {
    public static final String ACTION_FIRST = "com.benkkstudio.bsmusic.action.ACTION_FIRST";
    public static final String ACTION_PAUSE = "com.benkkstudio.bsmusic.action.PAUSE";
    private static final String CHANNEL_ID = "bsmusic";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Music", NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MusicPlayer musicPlayer = MusicPlayer.getInstance(this);
        if (ACTION_FIRST.equals(intent.getAction())) {
            musicPlayer.onPlay();
        } else {
            // ACTION_PLAY, PAUSE and SKIP
            showNotification(musicPlayer, !ACTION_PAUSE.equals(intent.getAction()));
        }
        return START_NOT_STICKY;
    }

    private void showNotification(MusicPlayer musicPlayer, boolean playing) {
        ModelMusic modelMusic = musicPlayer.getModelMusic();
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(modelMusic.getMusicTitle())
                .setContentText(modelMusic.getMusicArtist())
                .setContentIntent(musicPlayer.getPendingIntent())
                .setOngoing(playing)
                .build());
        if (!playing) {
            stopForeground(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
