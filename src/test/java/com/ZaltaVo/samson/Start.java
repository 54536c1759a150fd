package com.ZaltaVo.samson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.benkkstudio.bsmusic.NotificationService;
import com.benkkstudio.equalizer.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

// Runs Samson in Robolectric, the app's host here: mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Static, so that deliver reaches the one service that launch creates.
     */
    private static ServiceController<NotificationService> service;

    // plays the device's part, then starts MainActivity
    static MainActivity launch() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // every openFd gives a new descriptor: key them by where the asset starts
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every asset must be a WAV file with its data size and byte rate in a plain 44-byte
        // header.
        for (String name : app.getAssets().list("music")) {
            try (AssetFileDescriptor afd = app.getAssets().openFd("music/" + name);
                 InputStream wav = app.getAssets().open("music/" + name)) {
                ByteBuffer header = ByteBuffer.wrap(wav.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
                // The data size at byte 40 times 1000, divided by the byte rate at byte 28, gives
                // milliseconds: 88200 bytes at 44100 bytes a second is 2000 ms. The long stops the
                // product from overflowing above about 2 MB of data, and a byte rate of zero
                // throws.
                int duration = (int) (header.getInt(40) * 1000L / header.getInt(28));
                // Built from the same offset as the player's own openFd, so the transform makes
                // both keys match.
                DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
                // The 0 is the preparation delay, so prepare finishes at once.
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
            }
        }
        // frames come only as the clock moves, as on a device
        ShadowChoreographer.setPaused(true);
        // The service is created before the activity, so the intents sent at start can be
        // delivered to it.
        service = Robolectric.buildService(NotificationService.class).create();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's equalizer knows only its bands: the device's level range is -15 to 15 dB
        Settings.equalizer.setParameter(new int[] {1}, new short[] {-1500, 1500});
        // Runs the services that the activity started during setup.
        deliver();
        return activity;
    }

    // runs the main looper for a frame, handing each intent passed to startService to NotificationService
    static void deliver() {
        Intent intent;
        // Loops until no intent is left, since one command can start another service.
        do {
            // 16 ms is about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent != null) {
                service.withIntent(intent).startCommand(0, 0);
            }
        } while (intent != null);
    }

    static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    @Test
    public void start() throws IOException {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recylerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(text(row, R.id.textTitle) + ", " + text(row, R.id.textArtist) + ", " + text(row, R.id.textDuration));
        }
    }
}
