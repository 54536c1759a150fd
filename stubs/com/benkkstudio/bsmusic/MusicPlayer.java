// Stand-in for the com.benkkstudio.bsmusic library, written from MainActivity's calls:
// plays the songs of the list from the app's assets on one android.media.MediaPlayer.
package com.benkkstudio.bsmusic;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    // Android's playback-state numbers
    public static final int PAUSE_STATE = 2;
    public static final int PLAYING_STATE = 3;
    public static final int SKIPPING_TO_PREVIOUS = 9;
    public static final int SKIPPING_TO_NEXT = 10;

    private static MusicPlayer instance;
    public CurrentSessionCallback currentSessionCallback;
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final ArrayList<ModelMusic> arrayList = new ArrayList<>();
    private final Random random = new Random();
    private PendingIntent pendingIntent;
    private int currentPos;
    private boolean repeate, randomPlay, loaded;

    private MusicPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnCompletionListener(this);
    }

    // one player for the whole application
    public static MusicPlayer getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MusicPlayer(context.getApplicationContext());
        }
        return instance;
    }

    // The player needs only the application context, and the notification opens the pending intent.
    public void setActivity(Activity activity) {
    }

    public void setMainClass(Class<?> mainClass) {
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        currentSessionCallback = callback;
    }

    public void unSubscribeCallBack() {
        currentSessionCallback = null;
    }

    public void setMediaList(ModelMusic modelMusic) {
        arrayList.add(modelMusic);
    }

    public ArrayList<ModelMusic> getArrayList() {
        return arrayList;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public ModelMusic getModelMusic() {
        return arrayList.isEmpty() ? null : arrayList.get(currentPos);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isRepeate() {
        return repeate;
    }

    public void setRepeate(boolean repeate) {
        this.repeate = repeate;
    }

    public void setRandom(boolean random) {
        randomPlay = random;
    }

    // the MediaPlayer itself keeps the position that MainActivity seeks to
    public void setCurrentProgress(int currentProgress) {
    }

    // plays the song at the current position, as chosen in the list
    public void onPlay() {
        play(currentPos);
        if (currentSessionCallback != null) {
            currentSessionCallback.playCurrent(getModelMusic());
        }
    }

    public void onPause() {
        mediaPlayer.pause();
    }

    public void onResume() {
        if (loaded) {
            mediaPlayer.start();
        } else {
            play(currentPos);
        }
    }

    public void onNext() {
        int size = arrayList.size();
        skip(randomPlay ? (currentPos + 1 + random.nextInt(Math.max(1, size - 1))) % size : (currentPos + 1) % size,
                SKIPPING_TO_NEXT);
    }

    public void onPrev() {
        skip((currentPos - 1 + arrayList.size()) % arrayList.size(), SKIPPING_TO_PREVIOUS);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (currentSessionCallback != null) {
            currentSessionCallback.playSongComplete();
        }
        if (repeate) {
            skip(currentPos, SKIPPING_TO_NEXT);
        } else {
            onNext();
        }
    }

    private void skip(int pos, int state) {
        play(pos);
        if (currentSessionCallback != null) {
            if (state == SKIPPING_TO_NEXT) {
                currentSessionCallback.playNext(getModelMusic());
            } else {
                currentSessionCallback.playPrevious(getModelMusic());
            }
            currentSessionCallback.updatePlaybackState(state);
        }
    }

    private void play(int pos) {
        getModelMusic().setPlayState(0);
        currentPos = pos;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(getModelMusic().getMusicPath());
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            loaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
