/*
 * Tests the mini-program package path of BBGame: openGame on a local zip, and unzipGame and
 * unzipGameRes called directly. Each test prepares storage (utilcode, the module manager, and a
 * mounted external store with fixed StatFs figures) and builds a zip in a temporary folder. It
 * then starts the asynchronous call with a listener that writes into a one-slot array and runs
 * main-thread tasks until that slot is set. The checks cover the result code, the files present in
 * the game folder, the local game record, stale temp files and the thread that progress arrives
 * on.
 */
package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a mini-program from a local package (BBGame.openGame with the default update-first
 * strategy): the package is unzipped into the mini-program's folder and the mini-program is
 * recorded in the local game list, then the open goes on with code 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBGameOpenLocalPackageTest {

    /**
     * TemporaryFolder gives each test a fresh folder for its zips and deletes it afterwards, so
     * names like "mp1.zip" cannot clash.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void aLocalPackageIsUnzippedAndRecorded() throws Exception {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external storage directory reports 200,000 blocks with 100,000 free and 100,000
        // available, so free-space queries against it see a fixed non-zero amount.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200_000, 100_000, 100_000);
        File zip = temp.newFile("mp1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html></html>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Stays 0 until result is called; a failure stores its code negated, so one int carries
        // both the outcome and the code.
        int[] code = {0};
        BBGame.getInstance().openGame(zip.getAbsolutePath(), new SimpleGameBean("mp1", "Mini", "3"), new IUpdateListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void result(boolean isSuccess, int resultCode, String msg, SimpleGameBean gameBean, boolean isStopped) {
                // Success with code 1 stores 1; failure with code 1004 stores -1004.
                code[0] = isSuccess ? resultCode : -resultCode;
            }
        }, null, false);

        // At most 200 rounds of 20 ms, about four seconds; each round runs tasks posted to the
        // main thread.
        for (int i = 0; i < 200 && code[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, code[0]);
        // The page from the zip must be in the folder getGamePath gives for "mp1", and the local
        // record must carry version "3" from the bean.
        assertTrue(new File(BBGame.getInstance().getGamePath("mp1"), "index.html").isFile());
        assertEquals("3", BBGame.getInstance().getLocalGameBean("mp1").getVersion());
    }

    @Test
    public void aPackageWhoseEntryIsBrokenFailsAndIsNotInstalled() throws Exception {
        setUpStorage();
        File zip = brokenZip("mp2.zip");
        int[] code = {0};
        BBGame.getInstance().openGame(zip.getAbsolutePath(), new SimpleGameBean("mp2", "Mini", "3"), new IUpdateListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void result(boolean isSuccess, int resultCode, String msg, SimpleGameBean gameBean, boolean isStopped) {
                code[0] = isSuccess ? resultCode : -resultCode;
            }
        }, null, false);

        for (int i = 0; i < 200 && code[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // -1004 means result reported failure with code 1004.
        assertEquals(-1004, code[0]);
        // b.html is the undamaged second entry; its absence shows nothing from the package was put
        // in place, though only a.html is broken.
        assertFalse(new File(BBGame.getInstance().getGamePath("mp2"), "b.html").exists());
    }

    @Test
    public void aResourcePackageWhoseEntryIsBrokenFails() throws Exception {
        setUpStorage();
        File zip = brokenZip("mp3.zip");
        File gameDir = new File(BBGame.getInstance().getGamePath("mp3"));
        // mkdirs returns true only if it created the folder, so the game folder must not exist yet
        // and the resource unzip then runs against one that does.
        assertTrue(gameDir.mkdirs());
        // null means no answer yet, which keeps a timeout apart from a reported false.
        Boolean[] success = {null};
        BBGame.getInstance().unzipGameRes(new SimpleGameBean("mp3", "Mini", "3"), zip.getAbsolutePath(), new IUnZipListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void result(boolean ok, String checkCode, String tip, Map<String, Long> fileMap, boolean isStopped) {
                success[0] = ok;
            }
        });

        for (int i = 0; i < 200 && success[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Boolean.FALSE, success[0]);
        // The intact entry must not appear under res either.
        assertFalse(new File(gameDir, "res/b.html").exists());
    }

    @Test
    public void filesLeftInTheTempFolderByAnEarlierUnzipAreNotInstalled() throws Exception {
        setUpStorage();
        File gameDir = new File(BBGame.getInstance().getGamePath("mp4"));
        // The stale page sits in game-zip-tmp next to the game folders, where an earlier unzip
        // would have left it.
        File stale = new File(gameDir.getParentFile(), "game-zip-tmp/stale.html");
        assertTrue(stale.getParentFile().mkdirs());
        Files.write(stale.toPath(), "<html>old</html>".getBytes(StandardCharsets.UTF_8));

        // A 13-byte page is enough here, since only which files end up in the game folder matters.
        assertTrue(unzip(false, "mp4", pageZip("mp4.zip", 13), new ArrayList<>()));
        assertTrue(new File(gameDir, "index.html").isFile());
        // The stale page must not be carried into the game folder along with the new one.
        assertFalse(new File(gameDir, "stale.html").exists());
    }

    @Test
    public void unzipProgressReachesTheListenerOnTheMainThread() throws Exception {
        setUpStorage();
        // A thread-safe list, since the thread that calls onProgress is what is being measured.
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // 32 << 20 is 33,554,432 bytes (32 MiB), so each unzip has enough data to report progress;
        // the game and resource unzips share one list.
        assertTrue(unzip(false, "mp5", pageZip("mp5.zip", 32 << 20), onMain));
        assertTrue(unzip(true, "mp5", pageZip("mp5res.zip", 32 << 20), onMain));
        // A non-empty list shows progress was reported at all; no false entry shows every call
        // came on the main thread.
        assertFalse(onMain.isEmpty());
        assertFalse(onMain.contains(false));
    }

    /** Unzips a game (or its resources) and records, for each progress call, whether it came on the main thread. */
    private boolean unzip(boolean res, String gameId, File zip, final List<Boolean> onMain) throws Exception {
        final Boolean[] success = {null};
        IUnZipListener listener = new IUnZipListener() {
            @Override
            public void onProgress(int progress) {
                // A worker thread has a different looper or none, which gives false here.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void result(boolean ok, String checkCode, String tip, Map<String, Long> fileMap, boolean isStopped) {
                success[0] = ok;
            }
        };
        SimpleGameBean bean = new SimpleGameBean(gameId, "Mini", "3");
        if (res) {
            BBGame.getInstance().unzipGameRes(bean, zip.getAbsolutePath(), listener);
        } else {
            BBGame.getInstance().unzipGame(bean, zip.getAbsolutePath(), listener);
        }
        // At most 500 rounds of 20 ms, about ten seconds, leaving room for the 32 MiB packages.
        for (int i = 0; i < 500 && success[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // TRUE.equals treats a null slot after the wait as failure.
        return Boolean.TRUE.equals(success[0]);
    }

    /** A package holding index.html of the given size. */
    private File pageZip(String name, int size) throws Exception {
        File zip = temp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            // The page is all zero bytes of the requested size.
            out.write(new byte[size]);
            out.closeEntry();
        }
        return zip;
    }

    private void setUpStorage() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200_000, 100_000, 100_000);
    }

    /** A package of two stored pages whose first page's bytes no longer match its checksum. */
    private File brokenZip(String name) throws Exception {
        File zip = temp.newFile(name);
        byte[] page = "<html>one</html>".getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(page);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entryName : new String[]{"a.html", "b.html"}) {
                ZipEntry entry = new ZipEntry(entryName);
                // STORED entries are written uncompressed and need their size and CRC set before
                // putNextEntry; both entries get the same page and checksum.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(page.length);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(page);
                out.closeEntry();
            }
        }
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // ISO-8859-1 maps each byte to one char, so the string index is the byte offset. Since
        // stored data is uncompressed and a.html is written first, the first "one" lies in
        // a.html's data, and changing its 'o' to 'x' leaves the size unchanged but makes the CRC
        // no longer match.
        bytes[new String(bytes, StandardCharsets.ISO_8859_1).indexOf("one")] = 'x';
        Files.write(zip.toPath(), bytes);
        return zip;
    }
}
