/*
 * Plays track files bundled in the app's assets through a MusicPlayer and shows its state in a
 * searchable list, a sliding player panel and a notification service. onCreate attaches the
 * player, audio effects and ad units, then runs initDrawer, initView and loadData in that order.
 * loadData either builds the track list from the music, image and lirik asset folders or, when a
 * track is already playing, restores its info on screen. The player reports back through the
 * CurrentSessionCallback methods, which onStart subscribes and onStop removes; updatePlaybackState
 * updates icons, list rows and the notification service and starts or stops a 10 ms handler loop
 * that moves the seek bar. Constant.isExpand is shared between the panel listener and
 * onBackPressed.
 */
package com.ZaltaVo.samson;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZaltaVo.samson.Adapter.AdapterMusic;
import com.ZaltaVo.samson.Interface.RecyclerViewListener;
import com.ZaltaVo.samson.Utils.BenkHelpers;
import com.ZaltaVo.samson.Utils.Constant;
import com.ZaltaVo.samson.Utils.RecyclerViewDecoration;
import com.benkkstudio.bsmob.BSMob;
import com.benkkstudio.bsmob.Interface.BannerListener;
import com.benkkstudio.bsmob.Interface.InterstitialListener;
import com.benkkstudio.bsmusic.CurrentSessionCallback;
import com.benkkstudio.bsmusic.ModelMusic;
import com.benkkstudio.bsmusic.MusicPlayer;
import com.benkkstudio.bsmusic.NotificationService;
import com.benkkstudio.equalizer.DialogEqualizerFragment;
import com.benkkstudio.equalizer.Settings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.appbar.AppBarLayout;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Implements CurrentSessionCallback so the player can push state codes, seek positions and track
 * switches into the UI; those callbacks assume setData has already created adapterMusic and that
 * the player has a current ModelMusic.
 */
public class MainActivity extends AppCompatActivity implements CurrentSessionCallback {
    private AutoCompleteTextView searchBar;
    private ImageView searchIcon;
    private TextView textTitleMain;
    private TextView textArtistMain;
    private TextView textTitleBottom;
    private TextView textArtistBottom;
    private TextView textLirik;
    private ImageView imageBottom;
    private ImageView imageMain;
    private ImageView imageBackround;
    private AdapterMusic adapterMusic;
    /**
     * File-name arrays from the music, image and lirik asset folders; the same index in each is
     * taken to describe one track, so the folders must list in matching order with at least as
     * many images and lyric files as music files.
     */
    String[] listMusic, listImage, listLirik;
    private SeekBar progressMain;
    private TextView progressTime;
    /**
     * Drives the seek-bar refresh loop; it is created during field initialisation on the main
     * thread, so the posted run executes on the UI thread and may touch views.
     */
    private Handler seekHandler = new Handler();
    private ImageView buttonPlay;
    MusicPlayer musicPlayer;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private RelativeLayout slideBottomView;
    private RelativeLayout rootView;
    AppBarLayout appbar;
    Toolbar toolbar;
    Drawer result;
    private ProgressBar progressBar;
    private AdRequest adRequestBanner;
    /**
     * Counter that paces interstitials in updatePlaybackState; starting at -2 means three
     * PLAYING_STATE reports pass before the first ad (see the trace there).
     */
    private int INTER_COUNT = -2;
    /**
     * Rewarded ad handle obtained after MobileAds.initialize; loadReward requests an ad into it.
     */
    private RewardedVideoAd mRewardedVideoAd;
    BSMob bsMob;
    private boolean FIRST_INTER = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden at launch even though the search bar can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main);
        // The player is configured with this activity, the class to open and the notification
        // intent before the audio effects below, which read its MediaPlayer's audio session id.
        musicPlayer = MusicPlayer.getInstance(this);
        musicPlayer.setActivity(this);
        musicPlayer.setMainClass(MainActivity.class);
        musicPlayer.setPendingIntent(getNotificationPendingIntent());
        // Equalizer, bass boost and reverb are bound to the player's audio session id; the saved
        // equalizer is reapplied only when an ENABLE_EQUALIZER value was stored earlier.
        Settings.setEqualizer(0, musicPlayer.getMediaPlayer().getAudioSessionId());
        Settings.setBassBoost(0, musicPlayer.getMediaPlayer().getAudioSessionId());
        Settings.setPresetReverb(0, musicPlayer.getMediaPlayer().getAudioSessionId());
        if (DialogEqualizerFragment.checkSavedValue(this, "ENABLE_EQUALIZER")) {
            DialogEqualizerFragment.loadEqualizer(this);
        }

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        loadReward();

        //banner bottom
        LinearLayout ll_ads = findViewById(R.id.ll_ads);
        // The bottom banner container is hidden when its request fails and shown once an ad loads,
        // so a failed request leaves no empty strip.
        new BSMob.banner(this)
                .setAdRequest(new AdRequest.Builder().build())
                .setId(getString(R.string.admob_banner_unit_id))
                .setLayout(ll_ads)
                .setSize(AdSize.BANNER)
                .setListener(new BannerListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        ll_ads.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        ll_ads.setVisibility(View.VISIBLE);
                    }
                })
                .show();

        // The top banner uses the same unit id and the same hide-on-fail, show-on-load rule as the
        // bottom one.
        LinearLayout ll_ads_top = findViewById(R.id.ll_ads_top);
        new BSMob.banner(this)
                .setAdRequest(new AdRequest.Builder().build())
                .setId(getString(R.string.admob_banner_unit_id))
                .setLayout(ll_ads_top)
                .setSize(AdSize.BANNER)
                .setListener(new BannerListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        ll_ads_top.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        ll_ads_top.setVisibility(View.VISIBLE);
                    }
                })
                .show();

        progressBar = findViewById(R.id.progressBar);

        // fullscreen

        bsMob = new BSMob.interstitial(this)
                .setAdRequest(new AdRequest.Builder().build())
                .setId(getString(R.string.admob_interstitial_unit_id))
                .setListener(new InterstitialListener() {
                    // Reloading after a failure and after the ad closes keeps an interstitial
                    // ready for the next showInterstitial call in updatePlaybackState.
                    @Override
                    public void onAdFailed(InterstitialAd interstitialAd) {
                        bsMob.loadInterstitial();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                    }

                    @Override
                    public void onAdClosed(InterstitialAd interstitialAd) {
                        bsMob.loadInterstitial();
                    }
                }).show();


        // Order matters: initView binds the views that setData and showMediaInfo write to, and
        // setData creates adapterMusic, which the search watcher and the playback callbacks use.
        initDrawer();
        initView();
        loadData();
    }

    /**
     * Requests a rewarded ad with the unit id from resources; onCreate calls it once.
     */
    private void loadReward() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward_unit_id),
                new AdRequest.Builder().build());
    }

    /**
     * Sets the toolbar as the action bar and builds a drawer with one profile header and items
     * inflated from main_menu.
     */
    public void initDrawer() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        final IProfile profile = new ProfileDrawerItem().withName(getString(R.string.AUTHOR)).withEmail(getString(R.string.PUBLISHER_EMAIL)).withIcon(getResources().getDrawable(R.drawable.menu_profile));
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.color.background)
                .withCompactStyle(false)
                .addProfiles(
                        profile
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .build();

        // Clicks are handled by position: 2 shares a store link as plain text, 3 opens this app's
        // store page, 4 opens the MORE_APP address, 5 and 6 open ActivityPrivacy with different
        // TITLE extras; any other position does nothing.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult)
                .inflateMenu(R.menu.main_menu)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        Intent intent;
                        switch (position){
                            case 2:
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT,"Download "+getString(R.string.app_name)+" for Whatsapp in : " + "\nhttps://play.google.com/store/apps/details?id="+getPackageName());
                                intent.setType("text/plain");
                                startActivity(intent);
                                break;
                            case 3:
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
                                intent = new Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                                break;
                            case 4:
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.MORE_APP)));
                                startActivity(intent);
                                break;
                            case 5:
                                intent = new Intent(MainActivity.this, ActivityPrivacy.class);
                                intent.putExtra("TITLE", "Privacy Police");
                                startActivity(intent);
                                break;
                            case 6:
                                intent = new Intent(MainActivity.this, ActivityPrivacy.class);
                                intent.putExtra("TITLE", "Disclaimer");
                                startActivity(intent);
                                break;
                        }
                        // Returning false leaves the click unconsumed, so the drawer keeps its
                        // default handling after the intent starts.
                        return false;
                    }
                })
                .build();

        result.setSelection(-1L);

        // The up arrow is turned off and the drawer toggle's indicator turned on, so the toolbar's
        // left icon belongs to the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
    }


    /**
     * Binds views and attaches every listener; it must run before loadData because setData and
     * showMediaInfo write to these views.
     */
    private void initView() {
        searchBar = findViewById(R.id.searchBar);
        searchIcon = findViewById(R.id.searchIcon);
        textTitleMain = findViewById(R.id.textTitleMain);
        textArtistMain = findViewById(R.id.textArtistMain);
        textTitleBottom = findViewById(R.id.textTitleBottom);
        textArtistBottom = findViewById(R.id.textArtistBottom);
        textLirik = findViewById(R.id.textLirik);
        textLirik.setMovementMethod(new ScrollingMovementMethod());
        progressTime = findViewById(R.id.progressTime);
        imageBottom = findViewById(R.id.imageBottom);
        imageMain = findViewById(R.id.imageMain);
        imageBackround = findViewById(R.id.imageBackround);
        buttonPlay = findViewById(R.id.buttonPlay);
        progressMain = findViewById(R.id.progressMain);
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        slideBottomView = findViewById(R.id.slideBottomView);
        rootView = findViewById(R.id.rootView);
        appbar = findViewById(R.id.appbar);

        // The icon acts only when the search bar is not focused: it gives the bar focus and hides
        // any keyboard using the icon's window token.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchBar.isFocused()) {
                    searchBar.requestFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // A tap on the background drops search focus and hides the keyboard before the toast is
        // shown.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchBar.isFocused()) {
                    searchBar.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                Toast.makeText(getBaseContext(), "Clicked", Toast.LENGTH_SHORT).show();
            }
        });

        // Each text change refilters the list with the full current text; adapterMusic must
        // already exist, which holds once loadData has run setData.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapterMusic.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Seek bar units are milliseconds: its max comes from the track duration in showMediaInfo
        // and its progress from getCurrentPosition, so getProgress can be passed straight to
        // seekTo.
        progressMain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Playback is paused for the whole drag and the play icon shown; the PAUSE_STATE
            // report lets the registered session callback update the list, notification and
            // refresh loop.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                musicPlayer.getMediaPlayer().pause();
                if (musicPlayer.currentSessionCallback != null) {
                    musicPlayer.currentSessionCallback.updatePlaybackState(MusicPlayer.PAUSE_STATE);
                }
            }

            // On release the MediaPlayer seeks to the dropped position, the player's stored
            // progress is set to match and playback restarts; dropping the thumb at 90000 resumes
            // 1:30 into the track.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                musicPlayer.getMediaPlayer().seekTo(seekBar.getProgress());
                musicPlayer.setCurrentProgress(seekBar.getProgress());
                musicPlayer.getMediaPlayer().start();
                if (musicPlayer.currentSessionCallback != null) {
                    musicPlayer.currentSessionCallback.updatePlaybackState(MusicPlayer.PLAYING_STATE);
                }
            }
        });

        // A slideOffset of exactly 0.0 means the panel is fully down, so the mini-player row
        // returns and the lyrics hide; any larger offset, even mid-slide, counts as expanded, and
        // onBackPressed reads that through Constant.isExpand.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (slideOffset == 0.0f) {
                    Constant.isExpand = false;
                    slideBottomView.setVisibility(View.VISIBLE);
                    textLirik.setVisibility(View.GONE);
                } else {
                    Constant.isExpand = true;
                    slideBottomView.setVisibility(View.GONE);
                    textLirik.setVisibility(View.VISIBLE);
                }
            }

            // Sets Constant.isExpand from the state being left, not from newState; any other
            // previous state leaves it unchanged.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                switch (previousState) {
                    case EXPANDED:
                        Constant.isExpand = true;
                        break;
                    case COLLAPSED:
                        Constant.isExpand = false;
                        break;
                }
            }
        });

        // Flips the player's repeat flag and swaps the icon to match the new setting.
        findViewById(R.id.buttonRepeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView repeat = findViewById(R.id.buttonRepeat);
                if (musicPlayer.isRepeate()) {
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_off));
                    musicPlayer.setRepeate(false);
                } else {
                    repeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_on));
                    musicPlayer.setRepeate(true);
                }
            }
        });
        findViewById(R.id.buttonPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicPlayer.onPrev();
            }
        });
        findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the player's current state and reports the opposite state to the
                // registered session callback, so icons and the notification follow.
                if (musicPlayer.isPlaying()) {
                    musicPlayer.onPause();
                    if (musicPlayer.currentSessionCallback != null) {
                        musicPlayer.currentSessionCallback.updatePlaybackState(MusicPlayer.PAUSE_STATE);
                    }
                } else {
                    musicPlayer.onResume();
                    if (musicPlayer.currentSessionCallback != null) {
                        musicPlayer.currentSessionCallback.updatePlaybackState(MusicPlayer.PLAYING_STATE);
                    }
                }
            }
        });
        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicPlayer.onNext();
            }
        });
        findViewById(R.id.buttonRandom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicPlayer.setRandom(true);
            }
        });
        // Opens the equalizer dialog bound to the current audio session id, with colours from app
        // resources, under the fragment tag "eq".
        findViewById(R.id.buttonLirik).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogEqualizerFragment.newBuilder()
                        .setActivity(MainActivity.this)
                        .setAudioSessionId(musicPlayer.getMediaPlayer().getAudioSessionId())
                        .themeColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary))
                        .textColor(ContextCompat.getColor(MainActivity.this, R.color.textColor))
                        .accentAlpha(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark))
                        .darkColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark))
                        .setAccentColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent))
                        .build()
                        .show(getSupportFragmentManager(), "eq");

            }
        });
    }

    /**
     * Chooses between two paths: when a track is playing it shows that track and rebuilds the
     * adapter around it; otherwise it reads the asset folders, fills the player's list, and builds
     * the adapter.
     */
    private void loadData() {
        if (musicPlayer.isPlaying()) {
            if (musicPlayer.getModelMusic() != null) {
                showMediaInfo(musicPlayer.getModelMusic());
                setData();
                musicPlayer.getModelMusic().setPlayState(MusicPlayer.PLAYING_STATE);
                adapterMusic.notifyDataSetChanged();
                if (musicPlayer.currentSessionCallback != null) {
                    musicPlayer.currentSessionCallback.updatePlaybackState(MusicPlayer.PLAYING_STATE);
                }
            }
        } else {
            listMusic = BenkHelpers.list("music", this);
            listImage = BenkHelpers.list("image", this);
            listLirik = BenkHelpers.list("lirik", this);
            // The list is filled only when the player's list is empty, so coming back while the
            // player still holds tracks adds no duplicates.
            if (musicPlayer.getArrayList().size() == 0) {
                for (int l = 0; l < listMusic.length; l++) {
                    try {
                        // Each track is opened as an AssetFileDescriptor so MediaMetadataRetriever
                        // can read its tags from the file's offset and length inside the assets.
                        AssetFileDescriptor afd = getAssets().openFd("music" + File.separator + listMusic[l]);
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        metaRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        // For "Song-Singer.mp3" the title becomes "Song" and, when the file has no
                        // artist tag, the artist comes from "Singer.mp3" passed through
                        // removeExtension; a name with no dash gives the whole name to both.
                        String title = getFirstString(listMusic[l]);
                        String artist = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        // Duration is kept as the retriever's string in milliseconds;
                        // showMediaInfo and setPGTime parse it later.
                        String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String music = "music" + File.separator + listMusic[l];
                        // The image is stored as an android_asset URI for Glide, while the music
                        // and lirik entries stay paths relative to the asset root for openFd and
                        // getAssets().open.
                        String image = "file:///android_asset/image" + File.separator + listImage[l];
                        String lirik = "lirik" + File.separator + listLirik[l];
                        if (artist == null) {
                            artist = BenkHelpers.removeExtension(getLastString(listMusic[l]));
                        }

                        musicPlayer.setMediaList(new ModelMusic(title, artist, duration, music, image, lirik));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The adapter is built after the loop so it starts with every loaded track.
            setData();
        }
    }

    private String getFirstString(String stringToSplit) {
        // Returns the text before the first dash, or the whole name when there is none;
        // "A-B-C.mp3" gives "A".
        return stringToSplit.split("-")[0];
    }

    /**
     * Returns only the second dash-separated piece: "A-B-C.mp3" gives "B", and a name with no dash
     * comes back whole.
     */
    private String getLastString(String stringToSplit) {
        String[] str = stringToSplit.split("-");
        return str.length > 1 ? str[1] : stringToSplit;
    }

    /**
     * Builds a new adapter over the player's own list; tapping a row stores that position in the
     * player and sends ACTION_FIRST to NotificationService.
     */
    private void setData() {
        adapterMusic = new AdapterMusic(this, musicPlayer.getArrayList());
        adapterMusic.setListener(new RecyclerViewListener() {
            @Override
            public void onClick(int pos) {
                musicPlayer.setCurrentPos(pos);
                Intent serviceIntent = new Intent(MainActivity.this, NotificationService.class);
                serviceIntent.setAction("com.benkkstudio.bsmusic.action.ACTION_FIRST");
                startService(serviceIntent);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recylerView);
        // A span count of 1 gives a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new RecyclerViewDecoration(this));
        recyclerView.setAdapter(adapterMusic);
    }

    /**
     * The notification's PendingIntent reopens this activity with action "openplayer" and
     * FLAG_ACTIVITY_CLEAR_TASK, using request code 0 and no PendingIntent flags.
     */
    private PendingIntent getNotificationPendingIntent() {
        Intent openUI = new Intent(this, MainActivity.class);
        openUI.setAction("openplayer");
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, openUI, 0);
    }

    /**
     * Handles each state code by updating the play icon, the current track's stored state and the
     * list rows, sending an action to NotificationService, and starting or stopping the seek loop.
     * PLAYING_STATE and PAUSE_STATE differ from the literals 0 and 1 below, since Java rejects
     * duplicate case labels; unknown codes are ignored.
     */
    @Override
    public void updatePlaybackState(int state) {
        Intent serviceIntent;
        switch (state) {
            case MusicPlayer.PLAYING_STATE:
                // show an interstitial on every third playback start
                if (INTER_COUNT == 1) {
                    INTER_COUNT = -2;
                    bsMob.showInterstitial();
                }
                INTER_COUNT++;
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                musicPlayer.getModelMusic().setPlayState(MusicPlayer.PLAYING_STATE);
                adapterMusic.notifyDataSetChanged();
                serviceIntent = new Intent(this, NotificationService.class);
                serviceIntent.setAction("com.benkkstudio.bsmusic.action.ACTION_PLAY");
                startService(serviceIntent);
                // Starting the loop here makes every play report resume seek-bar and time updates.
                seekUpdation();
                break;
            case MusicPlayer.PAUSE_STATE:
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                musicPlayer.getModelMusic().setPlayState(MusicPlayer.PAUSE_STATE);
                adapterMusic.notifyDataSetChanged();
                serviceIntent = new Intent(this, NotificationService.class);
                serviceIntent.setAction("com.benkkstudio.bsmusic.action.PAUSE");
                startService(serviceIntent);
                // Removing the posted runnable stops the loop, so the seek bar stays at the paused
                // position.
                removeUpdation();
                break;
            // These numeric codes only store the code on the track and refresh the rows; code 1
            // also shows the play icon.
            case 1:
                musicPlayer.getModelMusic().setPlayState(1);
                adapterMusic.notifyDataSetChanged();
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
                break;
            case 0:
                musicPlayer.getModelMusic().setPlayState(0);
                adapterMusic.notifyDataSetChanged();
                break;
            case MusicPlayer.SKIPPING_TO_PREVIOUS:
                // Skips cancel the loop and then restart it, leaving at most one pending post;
                // both skip cases send the same SKIP action and differ only in the stored play
                // state.
                removeUpdation();
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                musicPlayer.getModelMusic().setPlayState(MusicPlayer.SKIPPING_TO_PREVIOUS);
                serviceIntent = new Intent(this, NotificationService.class);
                serviceIntent.setAction("com.benkkstudio.bsmusic.action.SKIP");
                startService(serviceIntent);
                seekUpdation();
                break;
            case MusicPlayer.SKIPPING_TO_NEXT:
                removeUpdation();
                buttonPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                musicPlayer.getModelMusic().setPlayState(MusicPlayer.SKIPPING_TO_NEXT);
                serviceIntent = new Intent(this, NotificationService.class);
                serviceIntent.setAction("com.benkkstudio.bsmusic.action.SKIP");
                startService(serviceIntent);
                seekUpdation();
                break;
        }
    }

    /**
     * The player's pushed progress goes straight to the seek bar, in the same millisecond units.
     */
    @Override
    public void currentSeekBarPosition(int progress) {
        progressMain.setProgress(progress);
    }

    /**
     * When the player starts the current track, its info is shown and a PLAYING_STATE report is
     * sent to the session callback.
     */
    @Override
    public void playCurrent(ModelMusic modelMusic) {
        showMediaInfo(modelMusic);
        if (musicPlayer.currentSessionCallback != null) {
            musicPlayer.currentSessionCallback.updatePlaybackState(MusicPlayer.PLAYING_STATE);
        }
    }

    /**
     * Only refreshes the displayed info; no state report is sent here.
     */
    @Override
    public void playNext(ModelMusic modelMusic) {
        showMediaInfo(modelMusic);
    }

    @Override
    public void playPrevious(ModelMusic modelMusic) {
        showMediaInfo(modelMusic);
    }

    /**
     * Writes title and artist to both the panel and the mini-player, loads the lyrics and puts one
     * image into three views. Integer.valueOf throws NumberFormatException when the duration
     * string is null or not a number, and this method does not catch it.
     */
    private void showMediaInfo(ModelMusic modelMusic) {
        progressMain.setMax(Integer.valueOf(modelMusic.getMusicDuration()));
        textTitleMain.setText(modelMusic.getMusicTitle());
        textTitleBottom.setText(modelMusic.getMusicTitle());
        textArtistMain.setText(modelMusic.getMusicArtist());
        textArtistBottom.setText(modelMusic.getMusicArtist());
        textLirik.setText(textToLirik(modelMusic));
        // thumbnail(0.25f) shows a quarter-size version while the full image loads, and
        // DiskCacheStrategy.ALL keeps both source and resized results on disk for the repeated
        // loads.
        Glide.with(this)
                .load(modelMusic.getMusicImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.25f)
                .into(imageBottom);
        Glide.with(this)
                .load(modelMusic.getMusicImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.25f)
                .into(imageMain);
        Glide.with(this)
                .load(modelMusic.getMusicImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.25f)
                .into(imageBackround);
    }

    /**
     * Reads the lyric asset line by line, adding the system line separator after each line, so
     * "a\nb" becomes a, separator, b, separator; on IOException the text read so far is returned.
     */
    private String textToLirik(ModelMusic modelMusic) {
        StringBuilder lirik = new StringBuilder();
        try {
            InputStream is = getAssets().open(modelMusic.getMusicLirik());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) {
                lirik.append(line).append(System.getProperty("line.separator"));
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lirik.toString();
    }

    /**
     * Self-rescheduling loop: while playing, it sets the seek bar to the position, posts run to
     * call itself again after 10 ms and updates the time label; once the player stops playing the
     * chain ends by itself, and removeUpdation ends it early.
     */
    public void seekUpdation() {
        if (musicPlayer.isPlaying()) {
            progressMain.setProgress(musicPlayer.getMediaPlayer().getCurrentPosition());
            seekHandler.postDelayed(run, 10);
            progressTime.setText(setPGTime(musicPlayer.getMediaPlayer().getCurrentPosition()));
        }
    }

    /**
     * Formats a position in milliseconds: 75000 becomes 75 seconds, which formatElapsedTime shows
     * as "01:15". The default "00.00" is returned when the position equals the current track's
     * stored duration or when that duration is not a number.
     */
    private String setPGTime(int milisec) {
        String time = "00.00";
        try {
            // The duration comes from the player's list at its current position, not from
            // getModelMusic.
            if (milisec != Long.parseLong(musicPlayer.getArrayList().get(musicPlayer.getCurrentPos()).getMusicDuration())) {
                time = DateUtils.formatElapsedTime(milisec / 1000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    private void removeUpdation() {
        seekHandler.removeCallbacks(run);
    }

    /**
     * Using one Runnable instance lets removeCallbacks cancel every pending post of the loop.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Each time the activity becomes visible it subscribes to player reports and restarts the seek
     * loop; any exception is only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (musicPlayer != null) {
                musicPlayer.subscribesCallBack(this);
                seekUpdation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the loop before unsubscribing, so no refresh runs while the activity is hidden.
     */
    @Override
    public void onStop() {
        removeUpdation();
        try {
            if (musicPlayer != null) {
                musicPlayer.unSubscribeCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Marks the current track paused and unsubscribes; any exception, such as when there is no
     * current track, is logged, and super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (musicPlayer != null) {
                musicPlayer.getModelMusic().setPlayState(MusicPlayer.PAUSE_STATE);
                musicPlayer.unSubscribeCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Back first collapses an expanded panel, then closes an open drawer, and only otherwise
     * leaves, with no exit animation and an explicit finish.
     */
    @Override
    public void onBackPressed() {
        if (Constant.isExpand) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            if (result != null && result.isDrawerOpen()) {
                result.closeDrawer();
            } else {
                super.onBackPressed();
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    /**
     * On a finger-down outside the search bar's on-screen rectangle while it has focus, focus is
     * dropped and the keyboard hidden; raw coordinates are used because getGlobalVisibleRect is in
     * screen space. The event always goes on to super, so taps still reach their targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (searchBar.isFocused()) {
                Rect outRect = new Rect();
                searchBar.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    searchBar.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A finished track needs no work in this activity.
     */
    @Override
    public void playSongComplete() {
    }
}
