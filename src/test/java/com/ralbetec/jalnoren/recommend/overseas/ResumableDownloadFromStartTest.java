/*
 * Checks under Robolectric, against the local test server, that a download task whose main address
 * fails finishes from its standby address and writes exactly the bytes of the served file. The
 * server is started once for the class and stopped after it. The test builds the task and
 * registers a listener under the same "Test" key passed to createTaskBean. It then starts the task
 * and turns the app with StartTest.run until the listener records an event or fifteen rounds pass.
 */
package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalnoren.android.downloader.base.DownloadManager;
import com.jalnoren.android.downloader.base.task.ITaskDownloadListener;
import com.jalnoren.android.downloader.base.task.TaskBean;
import com.tencent.mmkv.ShadowMMKV;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The resumable downloader the start registers (OkDownloader in DownloadManager): a task whose
 * address fails moves on to its standby address, and the file, checked against its MD5, is saved
 * and reported finished to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class ResumableDownloadFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void aFailingAddressFallsBackToTheStandbyOne() throws Exception {
        Activity main = StartTest.start(8);
        byte[] expected = Files.readAllBytes(Paths.get("stubs/server-data/files/song1.wav"));
        // The digest of the reference file becomes 32 lowercase hex digits. Signum 1 keeps the
        // BigInteger non-negative, and %032x restores the leading zeros that BigInteger drops, so
        // a digest starting with byte 0x0a still starts with "0a".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(expected)));
        String files = System.getProperty("local.server.url") + "/files/";
        File dir = new File(main.getFilesDir(), "resumable");
        // The main address names missing.wav, which is expected to fail, so the single standby
        // entry pointing at song1.wav must be used. The file is saved as song1.wav inside dir.
        TaskBean task = DownloadManager.INSTANCE.createTaskBean(files + "missing.wav", Collections.singletonList(files + "song1.wav"),
                dir.getPath(), "song1.wav", "Test", md5, 2, 0, "", false, true);
        // A copy-on-write list lets callbacks add events from any thread while the loop below
        // reads isEmpty without a race.
        List<String> events = new CopyOnWriteArrayList<>();
        DownloadManager.INSTANCE.setTaskListener("Test", new ITaskDownloadListener() {
            @Override public void onPrepare(TaskBean taskBean) { }
            @Override public void onStart(TaskBean taskBean) { }
            @Override public void onPause(TaskBean taskBean) { }
            @Override public void onResume(TaskBean taskBean) { }
            @Override public void onFinish(TaskBean taskBean) { events.add("finish"); }
            // The error text goes into the event, so a failed download shows its reason in the
            // assertion's diff instead of only a missing "finish".
            @Override public void onError(TaskBean taskBean, String error, Exception exception) { events.add("error " + error); }
            @Override public void onCancel(TaskBean taskBean) { }
            @Override public void onProgress(TaskBean taskBean, int progress, long totalBytes, long nowBytes) { }
            @Override public void onRetry(TaskBean taskBean, int retryCount) { }
        });
        task.start();
        // The loop stops on the first recorded event, finish or error, and gives up after 15 calls
        // to StartTest.run.
        for (int i = 0; i < 15 && events.isEmpty(); i++) {
            StartTest.run(main, 1);
        }
        // Equality with a one-element list means exactly one finish and no error were recorded by
        // the time the loop stopped.
        assertEquals(Collections.singletonList("finish"), events);
        assertArrayEquals(expected, Files.readAllBytes(new File(dir, "song1.wav").toPath()));
    }
}
