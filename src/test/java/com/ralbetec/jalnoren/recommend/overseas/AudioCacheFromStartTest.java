package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import com.ralbetec.android.audioplayer.CacheManager;
import com.ralbetec.android.audioplayer.manager.PlayerManager;
import com.ralbetec.android.audioplayer.pojo.PlayableSound;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundImpl;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheHelper;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * A track is cached while it plays when the device has more than 600 MB free, and plays from the cache the next
 * time; with 600 MB or less nothing is cached. In a JVM of its own: the audio player and its cache proxy are one
 * per process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class AudioCacheFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the audio comes from this machine under another name, as from a CDN: the cache proxy leaves 127.0.0.1 alone
        System.setProperty("stub.audio.host", "localhost");
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
        System.clearProperty("stub.audio.host");
    }

    /** The device's free storage, on the file system where the app measures it. */
    private static void freeStorage(int megabytes) {
        int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 * blocks, blocks, blocks);
    }

    /** The files under the app's cache folders that hold {@code bytes}. */
    private static List<String> filesHolding(byte[] bytes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (Stream<Path> files = Stream.of(app.getExternalCacheDir(), app.getCacheDir()).filter(d -> d != null && d.exists())
                .flatMap(d -> {
                    try {
                        return Files.walk(d.toPath());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                })) {
            return files.filter(Files::isRegularFile).filter(f -> {
                try {
                    return Arrays.equals(bytes, Files.readAllBytes(f));
                } catch (Exception e) {
                    return false;
                }
            }).map(f -> f.toAbsolutePath().toString()).collect(Collectors.toList());
        }
    }

    @Test
    public void aTrackIsCachedWhileItPlaysAndPlaysFromTheCacheNextTime() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.compareAndSet(null, e));
        try {
            freeStorage(1024);
            // the app set its cache up with the free space it found at its start, before the test's: the proxy is
            // one per process (the first set stays), so it goes, as in a new process, and the player's set-up makes one
            ReflectionHelpers.setStaticField(CacheManager.class, "proxyCacheServer", null);
            // storage runs short as the album moves on to Moon Boat; the album then comes round to Little Star again
            AtomicBoolean movedOn = new AtomicBoolean();
            AtomicBoolean cameRound = new AtomicBoolean();
            AtomicReference<PlayableSound> round = new AtomicReference<>(); // (the short clip may move on again before the checks)
            PlayerManager.INSTANCE.addPlayerSoundChangedCallback("test", (sound, reason) -> {
                if (sound != null && "2002".equals(sound.getId())) {
                    freeStorage(500);
                    movedOn.set(true);
                } else if (sound != null && "2001".equals(sound.getId()) && movedOn.get()) {
                    round.compareAndSet(null, sound);
                    cameRound.set(true);
                }
            });
            JobsFromStartTest.playLittleStar();
            for (int i = 0; i < 60 && !(cameRound.get() && PlayerManager.INSTANCE.isPlaying()); i++) {
                StartTest.run(null, 1);
            }
            assertTrue("the album did not come round to Little Star playing again", cameRound.get() && PlayerManager.INSTANCE.isPlaying());

            // Little Star's copy, with the server's bytes, in the app's cache, and the cache says so
            byte[] song = Files.readAllBytes(Paths.get("stubs/server-data/files/song1.wav"));
            AudioCacheBean cached = AudioCacheHelper.getInstance().getCachedAudio(2001, "en");
            assertNotNull("Little Star is not cached", cached);
            assertEquals(List.of(new File(cached.getAudioCachePath()).getAbsolutePath()), filesHolding(song));
            // played the second time from that copy
            PlayableSound playing = round.get();
            assertEquals("2001", playing.getId());
            assertEquals(cached.getAudioCachePath(), playing.getSourcePath());
            assertEquals(2, ((PlayableSoundImpl) playing).getPlayFromType());
            // Moon Boat, played with 500 MB free, is not cached (the one copy above is Little Star's)
            assertNull("Moon Boat was cached with 500 MB free", AudioCacheHelper.getInstance().getCachedAudio(2002, "en"));
            assertNull("the app crashed while playing", crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
