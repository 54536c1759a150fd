/*
 * Drives MainActivity under Robolectric through its views and checks the player, the shown texts
 * and the notification. Before each test, Start.launch registers the asset songs with the shadow
 * media player and starts the activity. After each click or clock advance, Start.deliver hands the
 * service intents the activity sent to NotificationService, so the assertions see their effects.
 * Playback is checked on the MediaPlayer taken from the activity's music player, and rows are read
 * from the RecyclerView's current children.
 */
package com.ZaltaVo.samson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.benkkstudio.equalizer.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private MediaPlayer mediaPlayer;
    private RecyclerView list;

    @Before
    public void launch() throws Exception {
        activity = Start.launch();
        // The playing state and position assertions read this MediaPlayer directly rather than
        // going through the views.
        mediaPlayer = activity.musicPlayer.getMediaPlayer();
        list = activity.findViewById(R.id.recylerView);
    }

    /**
     * performClick runs the listener at once. deliver then advances the main looper one frame and
     * forwards any started service intents, so changes made through NotificationService are in
     * place before the next check.
     */
    private void click(View view) {
        view.performClick();
        Start.deliver();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String shown(int id) {
        return Start.text(activity.getWindow().getDecorView(), id).toString();
    }

    /**
     * 1 is the id NotificationService posts its notification under.
     */
    private Notification notification() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /**
     * Gives the drawable resource the play button's image was created from, so it can be compared
     * with R.drawable ids.
     */
    private int playIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.buttonPlay)).getDrawable()).getCreatedFromResId();
    }

    /**
     * idleFor moves the main looper's clock forward and runs every callback due in that time,
     * including frames and song completions. deliver then forwards the service intents they
     * caused.
     */
    private void playFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Start.deliver();
    }

    @Test
    public void searchNarrowsTheListAndATapPlaysTheSongTapped() throws Exception {
        assertEquals(1, list.getItemDecorationCount());
        assertEquals("Dimas", Start.text(list.getChildAt(1), R.id.textArtist));
        Method artist = MainActivity.class.getDeclaredMethod("getLastString", String.class);
        artist.setAccessible(true);
        // getLastString is private, hence the reflection. A name with no path separator must come
        // back unchanged.
        assertEquals("Samson.wav", artist.invoke(activity, "Samson.wav"));
        assertEquals("0:03", Start.text(list.getChildAt(1), R.id.textDuration));
        TextView searchBar = activity.findViewById(R.id.searchBar);
        searchBar.setText("zzz");
        // The adapter filters as the text changes, so the item count is right at once. Reading
        // child views needs a layout frame, hence the deliver before getChildCount.
        assertEquals(0, list.getAdapter().getItemCount());
        searchBar.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
        searchBar.setText("SAMSON");
        Start.deliver();
        assertEquals(1, list.getChildCount());
        // After the search the only row is the third song. The tap must play that song by its
        // place in the full list, whose file lasts 4000 ms.
        click(list.getChildAt(0));
        assertEquals("Starlight", shown(R.id.textTitleMain));
        assertEquals(4000, mediaPlayer.getDuration());
    }

    @Test
    public void drawerItemsShareRateShowMoreAppsAndOpenPrivacyAndDisclaimer() {
        String store = "https://play.google.com/store/apps/details?id=com.ZaltaVo.samson";
        String[] sent = {store, store, activity.getString(R.string.MORE_APP)};
        for (int i = 0; i < 3; i++) {
            // Drawer positions 2 to 4: the first must start a share intent with the store link in
            // its text, and the next two must view a link. i picks which action and which field to
            // check.
            activity.result.setSelectionAtPosition(2 + i, true);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(i == 0 ? Intent.ACTION_SEND : Intent.ACTION_VIEW, intent.getAction());
            assertTrue((i == 0 ? intent.getStringExtra(Intent.EXTRA_TEXT) : intent.getDataString()).endsWith(sent[i]));
        }
        int[] texts = {R.string.privacy, R.string.disclaimer};
        for (int i = 0; i < 2; i++) {
            // Positions 5 and 6 each start ActivityPrivacy. The started intent is fed to a new
            // ActivityPrivacy, whose title must equal the TITLE extra and whose body must equal
            // the matching string resource.
            activity.result.setSelectionAtPosition(5 + i, true);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            View page = Robolectric.buildActivity(ActivityPrivacy.class, intent).setup().get().getWindow().getDecorView();
            assertEquals(intent.getStringExtra("TITLE"), Start.text(page, R.id.textTitle).toString());
            assertEquals(activity.getString(texts[i]), Start.text(page, R.id.textContent).toString());
        }
    }

    @Test
    public void equalizerAppliesABandAndRestoresItOnlyWhenSwitchedOn() {
        // This button opens the equalizer dialog under the tag "eq".
        click(R.id.buttonLirik);
        ViewGroup dialog = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("eq").getView();
        for (int band = 0; band < Settings.equalizer.getNumberOfBands(); band++) {
            // -1500 is the bottom of the level range that Start.launch gives the equalizer.
            assertEquals(-1500, ((SeekBar) dialog.findViewWithTag("BAND_" + band)).getMin());
        }
        ((SeekBar) dialog.findViewWithTag("BAND_1")).setProgress(1500);
        assertEquals(1500, Settings.equalizer.getBandLevel((short) 1));
        // Setting up a new MainActivity reloads the saved effects. With the switch off, the
        // equalizer must stay disabled.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(Settings.equalizer.getEnabled());
        ((Switch) dialog.getChildAt(0)).setChecked(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Settings.equalizer.getEnabled());
        assertEquals(1500, Settings.equalizer.getBandLevel((short) 1));
    }

    @Test
    public void aTappedSongPlaysAndThePlayButtonPausesAndResumesIt() {
        click(list.getChildAt(1));
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("Harbor", shown(R.id.textTitleMain));
        assertEquals("Dimas", shown(R.id.textArtistBottom));
        assertTrue(shown(R.id.textLirik).startsWith("Boats come home"));
        assertEquals("Harbor", notification().extras.getString(Notification.EXTRA_TITLE));
        // When paused, the button must show ic_play and the notification the pause icon. Resuming
        // swaps both icons.
        click(R.id.buttonPlay);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());
        assertEquals(android.R.drawable.ic_media_pause, notification().getSmallIcon().getResId());
        click(R.id.buttonPlay);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, playIcon());
        assertEquals(android.R.drawable.ic_media_play, notification().getSmallIcon().getResId());
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() {
        // Previous from the first song must wrap to the last, and Next from there must wrap back
        // to the first.
        click(R.id.buttonPrev);
        assertEquals("Starlight", shown(R.id.textTitleMain));
        click(R.id.buttonNext);
        assertEquals("Daybreak", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aSongThatEndsMovesToTheNextOrRepeats() {
        click(list.getChildAt(0));
        // 2.1 s is past the end of the first song, so playback must have moved on to Harbor.
        playFor(2100);
        assertEquals("Harbor", shown(R.id.textTitleMain));
        click(R.id.buttonRepeat);
        // Harbor lasts 3 s, so 3.1 s takes it past its end. With repeat on, Harbor must start
        // again, and a position under 1000 ms shows a restart rather than a move on.
        playFor(3100);
        assertEquals("Harbor", shown(R.id.textTitleMain));
        assertTrue(mediaPlayer.isPlaying());
        assertTrue(mediaPlayer.getCurrentPosition() < 1000);
    }

    @Test
    public void randomNeverPicksTheSongThatIsPlaying() {
        // With random on, each of the 20 Next presses must land on a song other than the one
        // playing.
        click(R.id.buttonRandom);
        for (int i = 0; i < 20; i++) {
            int before = activity.musicPlayer.getCurrentPos();
            click(R.id.buttonNext);
            assertNotEquals(before, activity.musicPlayer.getCurrentPos());
        }
    }

    @Test
    public void draggingTheSeekBarMovesThePlaybackPositionAndItStandsStillWhileTheScreenIsStopped() {
        click(list.getChildAt(2));
        SeekBar seekBar = activity.findViewById(R.id.progressMain);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Touching the bar must pause playback, and releasing it at 2500 ms must seek there and
        // resume.
        listener.onStartTrackingTouch(seekBar);
        assertFalse(mediaPlayer.isPlaying());
        seekBar.setProgress(2500);
        listener.onStopTrackingTouch(seekBar);
        Start.deliver();
        assertTrue(mediaPlayer.isPlaying());
        assertTrue(mediaPlayer.getCurrentPosition() >= 2500);
        // Between onStop and onStart the bar must not move as the clock runs, and after onStart it
        // must advance again.
        activity.onStop();
        int shown = seekBar.getProgress();
        playFor(500);
        assertEquals(shown, seekBar.getProgress());
        activity.onStart();
        playFor(500);
        assertTrue(seekBar.getProgress() > shown);
    }
}
