/*
 * Serves a fixed byte string from a loopback HttpServer, starts OkDownloadUtil's download with
 * content type 2, and polls SOMUtil's audio lookup until it returns a path. The lookup must return
 * null before the download, so a path afterwards shows the download recorded its file. The cached
 * file's bytes must equal the served ones.
 */
package com.ralbetec.jalnoren.ad.apibase.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.jalnoren.ad.self.internal.util.SOMUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A house ad's audio tip (content type 2) is downloaded once, recorded, and then found in the
 * cache as SleepProvider looks it up before playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkDownloadUtilTest {
    /**
     * Served body; the cached file is compared with these exact bytes.
     */
    private static final byte[] AUDIO = "plain test audio bytes".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tip.mp3", exchange -> {
            exchange.sendResponseHeaders(200, AUDIO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(AUDIO);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void audioTipIsCachedAfterItsDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same URL string is used for the download and for both lookups.
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/tip.mp3";
        // Nothing is cached yet for this URL in a fresh Robolectric application.
        assertNull(SOMUtil.getAudioDownloadPath(context, url));

        OkDownloadUtil.startDownload(context, url, 2);
        String path = null;
        // The download is started without waiting, so the test polls up to 100 times, 50 ms apart,
        // about five seconds.
        for (int i = 0; i < 100 && path == null; i++) {
            Thread.sleep(50);
            path = SOMUtil.getAudioDownloadPath(context, url);
        }
        assertNotNull(path);
        assertArrayEquals(AUDIO, Files.readAllBytes(Paths.get(path)));
    }
}
