/*
 * Checks PlaylistManager's navigation over a three-sound list a, b, c. getSoundAfter is given a
 * newly built sound with the same id and returns the list's matching object, which becomes the
 * current sound. getNextSound and getPreviousSound answer relative to the current sound without
 * moving it. assertSame is used throughout, so the manager must hand back the list's own objects
 * rather than the probes.
 */
package com.ralbetec.android.audioplayer.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralbetec.android.audioplayer.pojo.PlayableSound;
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaylistManagerTest {

    private static PlayableSound sound(String id) {
        PlayableSound sound = new PlayableSound();
        sound.setId(id);
        return sound;
    }

    /**
     * Each test gives this list to a new manager, under a new PlaylistUniqueKey.
     */
    private final List<PlayableSound> sounds = Arrays.asList(sound("a"), sound("b"), sound("c"));

    /** The next item follows the current one and wraps to the first after the last. */
    @Test
    public void nextItemFollowsCurrentAndWraps() {
        PlaylistManager manager = new PlaylistManager();
        manager.setPlaylist(new PlaylistUniqueKey(), sounds);

        // With b current at index 1, the next sound is index 2, c.
        assertSame(sounds.get(1), manager.getSoundAfter(sound("b")));
        assertSame(sounds.get(2), manager.getNextSound());
        manager.getSoundAfter(sound("c"));
        // With c current at index 2, next is (2 + 1) % 3 = 0, which is a. Because getNextSound did
        // not move the current sound, previous is 2 - 1 = 1, which is b.
        assertSame(sounds.get(0), manager.getNextSound());
        assertSame(sounds.get(1), manager.getPreviousSound());
    }

    /** Shuffle mode reorders the list but keeps the current sound current. */
    @Test
    public void shuffleRepeatModeKeepsCurrentSound() {
        PlaylistManager manager = new PlaylistManager();
        manager.setPlaylist(new PlaylistUniqueKey(), sounds);
        manager.getSoundAfter(sound("b"));

        // After this mode switch the list order may change, so the expected next sound is worked
        // out from the current sound's new position instead of being fixed.
        manager.setRepeatMode(5);

        assertEquals(5, manager.getRepeatMode());
        List<PlayableSound> shuffled = manager.getPlaylist();
        int current = manager.indexOfSound(sounds.get(1));
        // For example, if b now sits at index 2 of 3, the expected next sound is the one at (2 +
        // 1) % 3 = 0.
        assertSame(shuffled.get((current + 1) % shuffled.size()), manager.getNextSound());
        assertSame(sounds.get(1), manager.getCurrentSound());
    }

    /** After clear no sound is current, so a new list's previous item is its last one. */
    @Test
    public void clearForgetsCurrentIndex() {
        PlaylistManager manager = new PlaylistManager();
        manager.setPlaylist(new PlaylistUniqueKey(), sounds);
        manager.getSoundAfter(sound("c"));

        manager.clear();
        manager.setPlaylist(new PlaylistUniqueKey(), sounds);

        // With no current sound, next gives index 0 and previous gives the last index, 2.
        assertSame(sounds.get(0), manager.getNextSound());
        assertSame(sounds.get(2), manager.getPreviousSound());
    }
}
