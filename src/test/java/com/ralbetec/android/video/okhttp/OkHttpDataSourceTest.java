/*
 * Runs OkHttpDataSource against a JDK HttpServer on a loopback address and an OS-chosen port. The
 * first test opens at position 4 of a ten-byte body served with status 200 and reads until the
 * source reports no more data. The second serves 404 and expects open to throw. Each test stops
 * its server in finally, so a failed assertion still releases the port.
 */
package com.ralbetec.android.video.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

/**
 * The video player reads its stream through OkHttpDataSource. A seek opens the source at a
 * position; a server that ignores the Range header answers 200 with the whole body, and the
 * source must skip to the position itself. A video the server does not have fails with its
 * response code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpDataSourceTest {

    @Test
    public void opensAtPositionAndReadsTheRestOfTheStream() throws Exception {
        byte[] body = "0123456789".getBytes(StandardCharsets.US_ASCII);
        // Port 0 lets the OS pick a free port, which is read back through getAddress; backlog 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v.mp4", exchange -> {
            // Always answers 200 with the full body, whatever Range was asked for.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            OkHttpDataSource source = new OkHttpDataSource(new OkHttpClient(), "test", null, null, null);
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
            // Position 4 of "0123456789" leaves six bytes, "456789", so open is expected to return
            // length 6.
            long length = source.open(new DataSpec.Builder().setUri(uri).setPosition(4).build());

            byte[] buffer = new byte[16];
            int read = 0;
            int n;
            // Reads at a running offset until read returns a non-positive value, which covers
            // ExoPlayer's end-of-input result of -1. The 16-byte buffer exceeds the six expected
            // bytes, so unskipped data would appear as extra characters.
            while ((n = source.read(buffer, read, buffer.length - read)) > 0) {
                read += n;
            }
            source.close();

            assertEquals(6, length);
            assertEquals("456789", new String(buffer, 0, read, StandardCharsets.US_ASCII));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aMissingVideoFailsWithItsResponseCode() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A response length of -1 sends the 404 with no body.
        server.createContext("/gone.mp4", exchange -> exchange.sendResponseHeaders(404, -1));
        server.start();
        try {
            OkHttpDataSource source = new OkHttpDataSource(new OkHttpClient(), "test", null, null, null);
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp4");
            source.open(new DataSpec.Builder().setUri(uri).build());
            // Reached only if open did not throw.
            fail("a 404 opened");
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            assertEquals(404, e.responseCode);
        } finally {
            server.stop(0);
        }
    }
}
