package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;
import com.blankj.utilcode.util.Utils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.audioplayer.interfaces.IPlayerService;
import com.ralbetec.android.audioplayer.manager.PlayerManager;
import com.ralbetec.android.audioplayer.player.ServiceReg;
import com.ralbetec.android.collection.base.CollectionManage;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;
import com.ralbetec.android.videoplayer.core.IVideoPlayer;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.LogicVideoViewCoordinator;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.VideoPlayerViewHolder;
import com.tencent.mmkv.ShadowMMKV;
import java.time.Duration;
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The jobs a user starts from the main screen, with the app started as {@link StartTest} starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class JobsFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The first exception a thread of the app left uncaught (on a device, the app would end). */
    private final AtomicReference<Throwable> crash = new AtomicReference<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void catchCrashes() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.compareAndSet(null, e));
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Runs {@code top} until {@code view} has shown {@code text}, for at most {@code seconds}; answers whether it
     * did. A text shown only for a moment counts too (a half-second track).
     */
    static boolean runUntil(Activity top, TextView view, String text, int seconds) throws Exception {
        AtomicBoolean shown = new AtomicBoolean(text.contentEquals(view.getText()));
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                shown.compareAndSet(false, text.contentEquals(s));
            }
        });
        for (int i = 0; i < seconds && !shown.get(); i++) {
            StartTest.run(top, 1);
        }
        return shown.get();
    }

    /** Clicks the card titled {@code title} on the main screen's recommend page; returns the screen on top after. */
    private static Activity clickCard(Activity main, String title) throws Exception {
        View card = (View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), title).getParent();
        card.performClick();
        return StartTest.run(main, 5);
    }

    @Test
    public void videoCardPlaysTheAlbumFromVideoToVideo() throws Exception {
        Activity play = clickCard(StartTest.start(10), "Counting Song");
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity", play.getClass().getName());
        // the first video plays to its end, then the album's next one
        TextView title = play.findViewById(R.id.title_container).findViewById(R.id.tv_title);
        assertTrue(title.getText().toString(), runUntil(play, title, "Six to Ten", 20));
        assertNull("the app crashed while playing", crash.get());
        // its picture: the player's view, showing the player, in the player's container
        StyledPlayerView picture = first(play.findViewById(R.id.player_container), StyledPlayerView.class);
        assertNotNull("no picture", picture);
        assertNotNull("no player on the picture", picture.getPlayer());
    }

    /** The first view of {@code type} in {@code view}'s tree. */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePlayingVideoGoesIntoTheFavourites() throws Exception {
        Activity play = clickCard(StartTest.start(10), "Counting Song");
        play.findViewById(R.id.iv_collection).performClick();
        StartTest.run(play, 2);
        // the play screen asks the same (video id, app language) for its favourite icon; the playing
        // video is one of the album's two
        CollectionManage favourites = CollectionManage.getInstance();
        String language = BaseApp.Companion.getLanguage();
        assertTrue(favourites.isVideoCollected(1001, language) || favourites.isVideoCollected(1002, language));
    }

    /**
     * The parents' time per use, counted in seconds of playing, ends playing in the
     * rest dialog. Robolectric's player plays the stub's half-second clip out as soon as the clock moves on, while
     * the per-use seconds count only while a clip plays: the screen's ExoPlayer repeats its clip, so it stays
     * playing while the main clock runs, as a longer video would on a device.
     */
    @Test
    public void watchTimePerUseEndsInTheRestDialog() throws Exception {
        // the parents' time per use, here 3 s (the custom choice of the video time control)
        Setting.INSTANCE.setVideoDurationPerUseTime(3);
        try {
            FragmentActivity play = (FragmentActivity) clickCard(StartTest.start(10), "Counting Song");
            IVideoPlayer player = ((LogicVideoViewCoordinator) ReflectionHelpers.getField(play, "viewCoordinator"))
                    .findViewHolder(VideoPlayerViewHolder.class).getPlayer();
            FragmentManager fragments = play.getSupportFragmentManager();
            for (int i = 0; i < 3000 && fragments.findFragmentByTag("CommonRestDialog") == null; i++) {
                Object playback = ReflectionHelpers.getField(player, "currentPlayback");
                ExoPlayer exo = playback == null ? null : ReflectionHelpers.getField(playback, "player");
                if (exo != null) {
                    exo.setRepeatMode(Player.REPEAT_MODE_ONE);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertNotNull("no rest dialog", fragments.findFragmentByTag("CommonRestDialog"));
        } finally {
            Setting.INSTANCE.setVideoDurationPerUseTime(1800);
        }
    }

    /**
     * The audio player is one per process (PlayerManager, ServiceReg, AudioPlayerInit), and so one per JVM here: an
     * earlier test's player, whose next track's load waited on a main-looper message that the test's end dropped,
     * stays idle however it is started. It is released and the app binds a new one, as in a new process; utilcode's
     * activity list (the play page opens unless it lists one on top) is this test's.
     */
    private static void newAudioPlayer() {
        IPlayerService old = ServiceReg.INSTANCE.getService();
        if (old != null) {
            old.release(false);
            // its notification's delayed removal empties the shared notification provider's views: before the new ones
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        for (String flag : new String[] {"inited", "serviceBound", "serviceConnected"}) {
            ReflectionHelpers.setStaticField(PlayerManager.class, flag, false);
        }
        ReflectionHelpers.setStaticField(PlayerManager.class, "playerService", null);
        ReflectionHelpers.setStaticField(AudioPlayerInit.class, "mInit", false);
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Plays "Little Star" of the listen tab's "Bedtime Songs" album; returns the play screen. */
    static Activity playLittleStar() throws Exception {
        newAudioPlayer();
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        Activity album = clickCard(main, "Bedtime Songs");
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album.AudioAlbumDetailActivity",
                album.getClass().getName());
        ((View) StartTest.withText(album.findViewById(R.id.rv_audio_list), "Little Star").getParent()).performClick();
        Activity play = StartTest.run(album, 2);
        assertEquals(AUDIO_PLAY, play.getClass().getName());
        return play;
    }

    private static final String AUDIO_PLAY = "com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity";

    @Test
    public void theAudioNotificationClosesAndReopensThePlayer() throws Exception {
        Activity play = playLittleStar();
        NotificationManager manager = play.getSystemService(NotificationManager.class);
        Notification notification = playerNotification(manager);
        assertNotNull("no player notification", notification);
        // a tap on the notification opens the app at the player again
        play.finish();
        notification.contentIntent.send();
        Activity top = StartTest.run(null, 8);
        assertEquals(AUDIO_PLAY, top.getClass().getName());
        // its close button sends the player's close action
        View controls = notification.contentView.apply(top.getApplication(), new FrameLayout(top.getApplication()));
        controls.findViewById(R.id.audio_player_notify_img_notifyClose).performClick();
        List<Intent> sent = shadowOf(top.getApplication()).getBroadcastIntents();
        assertTrue(sent.toString(), sent.get(sent.size() - 1).getAction().startsWith("com.ralbetec.android.audio.player.close"));
        assertNull("the app crashed", crash.get());
    }

    /** Runs the app in short steps until the audio player plays (between two tracks it does not), for at most ~30 s. */
    private static void runUntilPlaying() throws Exception {
        for (int i = 0; i < 600 && !PlayerManager.INSTANCE.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(50);
        }
        assertTrue("the album does not play", PlayerManager.INSTANCE.isPlaying());
    }

    /** A headset's media key, as the system hands it to the app's active media session. */
    private static void pressHeadsetKey(int keyCode) {
        Object player = ReflectionHelpers.callInstanceMethod(ServiceReg.INSTANCE.getService(), "getPlayerDelegate");
        Object session = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(player, "mediaSessionManager"), "getMediaSession");
        assertNotNull("no media session", session);
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // the framework session's callback stub: a controller's dispatch goes through a binder Robolectric does not route
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(
                        ReflectionHelpers.callInstanceMethod(session, "getMediaSession"), "mCbStub"), "onMediaButton",
                ReflectionHelpers.ClassParameter.from(String.class, "com.android.bluetooth"),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, 1002),
                ReflectionHelpers.ClassParameter.from(Intent.class, key),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(ResultReceiver.class, null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHeadsetsPauseAndPlayKeysPauseAndResumeTheAudio() throws Exception {
        playLittleStar();
        runUntilPlaying();
        pressHeadsetKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse("still playing after the pause key", PlayerManager.INSTANCE.isPlaying());
        pressHeadsetKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        runUntilPlaying();
        assertNull("the app crashed", crash.get());
    }

    @Test
    public void closingTheLastScreenPausesTheAudio() throws Exception {
        playLittleStar();
        runUntilPlaying();
        // every screen closes, the last one too; nothing of the player runs between the look above and the last close
        List<Activity> screens = new ArrayList<>(ReflectionHelpers.<List<Activity>>getStaticField(BaseApp.class, "activities"));
        for (Activity screen : screens) {
            screen.finish();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        assertFalse("still playing with no screen left", PlayerManager.INSTANCE.isPlaying());
        assertNull("the app crashed", crash.get());
    }

    private static Notification playerNotification(NotificationManager manager) {
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "player_#1".equals(n.getChannelId())).findFirst().orElse(null);
    }

    @Test
    public void searchOnTheWatchTabOpensSearch() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.tab_main_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        main.findViewById(R.id.iv_search_mode).performClick();
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.search.SearchActivity",
                StartTest.run(main, 5).getClass().getName());
    }
}
