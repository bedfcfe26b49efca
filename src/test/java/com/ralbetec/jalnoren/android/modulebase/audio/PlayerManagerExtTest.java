/*
 * Tests the playAudio extension on PlayerManager from Java. Once an album is queued, a second call
 * for the same album with an empty list jumps to the requested track and keeps the queue. Before
 * playing, the test initialises the module manager, hooks PlayerManager's init into
 * AudioPlayerInitWrapper, creates NormalPlayerService and registers its binder for bindService, so
 * the player connects in-process. MMKV runs under its shadow.
 */
package com.ralbetec.jalnoren.android.modulebase.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.audioplayer.manager.PlayerManager;
import com.ralbetec.android.audioplayer.player.NormalPlayerService;
import com.ralbetec.android.audioplayer.pojo.PlayableSound;
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.AudioPlayerInitWrapper;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundImpl;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlaylistUniqueKeyExtKt;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class PlayerManagerExtTest {

    /**
     * Each sound gets the audio id as a string and extras naming album 7, the same id the album
     * key carries.
     */
    private static PlayableSound sound(int audioId) {
        PlayableSoundImpl sound = new PlayableSoundImpl();
        sound.setId(String.valueOf(audioId));
        sound.setExtras("{\"albumId\":7}");
        return sound;
    }

    private static void idle() {
        // PlayerManager starts the service from an idle handler, which runs once a message is handled.
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A track of the album already queued is played from the queue; the list passed in is not reloaded. */
    @Test
    public void queuedAlbumJumpsToTrackWithoutReloading() {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        // The wrapper calls this initializer when the player needs setting up; both flags are
        // passed as false.
        AudioPlayerInitWrapper.INSTANCE.setInitializer(context -> PlayerManager.INSTANCE.init(context, false, false));
        Robolectric.buildService(NormalPlayerService.class).create();
        // Without this, bindService would find no service; with it, the binding returns the given
        // binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NormalPlayerService.class), new NormalPlayerService.PlayerBinder());
        PlayerManager player = PlayerManager.INSTANCE;
        // The playlist key for album 7; the two playAudio calls use the same key, which is what
        // marks the album as already queued.
        PlaylistUniqueKey album = PlaylistUniqueKeyExtKt.buildAlbumDetailKey(player, 7, 1, 1, 200);

        // First call: queues tracks 11 and 12 and plays 11.
        PlayerManagerExtKtKt.playAudio(player, album, Arrays.asList(sound(11), sound(12)), 11, 7, false);
        idle();
        // Second call: same album, an empty list and track 12.
        PlayerManagerExtKtKt.playAudio(player, album, Collections.emptyList(), 12, 7, false);
        idle();

        assertEquals("12", player.getCurrentSound().getId());
        // The queue still holds the two tracks from the first call; loading the empty list would
        // have left it empty.
        assertEquals(2, player.getPlaylist().size());
    }
}
