/*
 * Serves an 80,000-byte video from a JDK HttpServer on a free loopback port. It configures a
 * BBCacheModule with a temporary directory, the MP4 cache control and a 10 MB limit, and registers
 * a listener under the key "7en". The test reads the proxy URL given by onPlayUrlReady to the end
 * and compares the bytes with the source. It then waits for onCacheProgress to report the file
 * path, and checks that the file has the full length and that the proxy now gives out a file: URL.
 * The source server starts before each test and stops after it.
 */
package com.ralbetec.android.cache.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.cache.base.server.CacheListener;
import com.ralbetec.android.cache.base.server.HttpProxyCacheServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

/**
 * A video played through the cache module (as VideoCacheService sets it up and the play page
 * registers its listener) streams through the local proxy and lands in the module's cache
 * directory, which the listener is told about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBCacheModuleTest {

    private HttpServer source;
    /**
     * Filled with a repeating pattern in startSource, so a truncated or shifted copy would not
     * compare equal.
     */
    private final byte[] video = new byte[80_000];

    @Before
    public void startSource() throws Exception {
        for (int i = 0; i < video.length; i++) {
            // The byte cast keeps only the low eight bits; for example, i = 40 gives 280, which
            // becomes 24.
            video[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort();
        // a backlog of 0 uses the system default.
        source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/v.mp4", exchange -> {
            // Declares the exact body length, then writes the whole array and closes the body.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        source.start();
    }

    @After
    public void stopSource() {
        source.stop(0);
    }

    @Test
    public void playedVideoIsCachedInTheModuleDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("video_cache").toFile();
        BBCacheModule module = new BBCacheModule(app, false);
        module.addCacheDirectory(dir);
        module.addCacheControl(new CacheHelperMP4().getCacheControl(app));
        // 10 * 1024 * 1024 is 10,485,760 bytes, far above the 80,000-byte video.
        module.addMaxCacheSize(10 * 1024 * 1024L);
        String url = "http://127.0.0.1:" + source.getAddress().getPort() + "/v.mp4";

        String[] playUrl = new String[1];
        String[] cachePath = new String[1];
        module.registerCacheListener(new CacheListener() {
            @Override
            public void onPlayUrlReady(String url, boolean isHlsVideo) {
                playUrl[0] = url;
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onCacheAvailable(File file, String name, String sourceUrl, int percents, boolean isHls) {
            }

            @Override
            public void onCacheProgress(String root, String path, long length, boolean isHlsVideo) {
                cachePath[0] = path;
            }
        }, "7en", url, false);

        // playUrl is read straight after registration, so onPlayUrlReady must already have run by
        // then.
        assertTrue(playUrl[0].startsWith("http://127.0.0.1:"));
        // Reads in 4 KB chunks until read returns -1 at the end of the stream.
        try (InputStream in = new URL(playUrl[0]).openStream()) {
            ByteArrayOutputStream played = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                played.write(buffer, 0, read);
            }
            assertArrayEquals(video, played.toByteArray());
        }
        // Up to 100 rounds of a 20 ms sleep plus a looper idle, about two seconds in all, for a
        // progress callback that may be posted to the main thread.
        for (int i = 0; i < 100 && cachePath[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cache file is named after the key given at registration, "7en", inside the
        // configured directory.
        assertEquals(new File(dir, "7en").getPath(), cachePath[0]);
        assertEquals(video.length, new File(cachePath[0]).length());
        // Once the file is complete, the proxy resolves the source URL to a file: URL.
        assertTrue(HttpProxyCacheServer.getInstance(app).getProxyUrl(url).startsWith("file:"));
    }
}
