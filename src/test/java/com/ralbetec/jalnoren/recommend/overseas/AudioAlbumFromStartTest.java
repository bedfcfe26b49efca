package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.tencent.mmkv.ShadowMMKV;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * An album on the listen tab plays from track to track. In a JVM of its own: the audio player is one per
 * process, and another test's playback left in it would be taken up again instead of a new one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class AudioAlbumFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void audioAlbumOnTheListenTabPlaysFromTrackToTrack() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.compareAndSet(null, e));
        try {
            Activity play = JobsFromStartTest.playLittleStar();
            // the first track plays to its end, then the album's next one
            TextView name = play.findViewById(R.id.tv_audio_name);
            assertTrue(name.getText().toString(), JobsFromStartTest.runUntil(play, name, "Moon Boat", 30));
            assertNull("the app crashed while playing", crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
