/*
 * Checks that playing a sound through the caching proxy returns the source bytes unchanged and
 * leaves a cache file named from the cache name. A loopback HttpServer serving the sound starts
 * before each test and stops after it. After playback the test polls getProxyUrl with a different
 * URL but the same cache name until it gets a file: URL, which shows the lookup follows the
 * generated name.
 */
package com.ralbetec.android.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpProxyCacheServerTest {

    private HttpServer source;
    /**
     * 100,000 bytes, so the proxy must stream it in many 4096-byte reads.
     */
    private final byte[] sound = new byte[100_000];

    @Before
    public void startSource() throws Exception {
        for (int i = 0; i < sound.length; i++) {
            // Byte i holds i*31 truncated to 8 bits; for example i=9 gives 279, stored as 23.
            sound[i] = (byte) (i * 31);
        }
        source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.createContext("/a.mp3", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, sound.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(sound);
            }
        });
        source.start();
    }

    @After
    public void stopSource() {
        source.stop(0);
    }

    @Test
    public void playingThroughTheProxyCachesTheSoundUnderItsCacheName() throws Exception {
        // The generator names every cache file cacheName + ".mp3" and ignores the URL. The 1 MiB
        // and 10-file limits leave room for the 100,000-byte sound.
        HttpProxyCacheServer server = new HttpProxyCacheServer.Builder(RuntimeEnvironment.getApplication())
                .fileNameGenerator((cacheName, url) -> cacheName + ".mp3")
                .maxCacheSize(1024 * 1024)
                .maxCacheFilesCount(10)
                .build();
        String url = "http://127.0.0.1:" + source.getAddress().getPort() + "/a.mp3";

        // Before anything is cached, the URL is expected to point at the local proxy, not at a
        // file.
        String proxyUrl = server.getProxyUrl("42_en", url, null);
        assertTrue(proxyUrl.startsWith("http://127.0.0.1:"));
        // Reads the whole proxied stream to its end and collects every byte for comparison.
        try (InputStream in = new URL(proxyUrl).openStream()) {
            ByteArrayOutputStream played = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                played.write(buffer, 0, read);
            }
            assertArrayEquals(sound, played.toByteArray());
        }

        // The cache file is renamed into place once the stream has been written out.
        String cached = null;
        // Up to 50 polls 20 ms apart, about one second. The "?changed" URL differs from the played
        // one yet must resolve to the same file, because the generated name depends only on
        // "42_en".
        for (int i = 0; i < 50 && (cached == null || !cached.startsWith("file:")); i++) {
            Thread.sleep(20);
            cached = server.getProxyUrl("42_en", url + "?changed", null);
        }
        // The path of the file: URI is the local cache file, checked for name and size.
        File file = new File(Uri.parse(cached).getPath());
        assertEquals("42_en.mp3", file.getName());
        assertEquals(sound.length, file.length());
    }
}
