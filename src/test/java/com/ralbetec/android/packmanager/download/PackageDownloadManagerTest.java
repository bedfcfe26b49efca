/*
 * Checks the package-game download path against a local server rule. setUp marks external storage
 * as mounted, registers and initialises the downloader, initialises the pack manager and points
 * the package-data host at the server. The shared download helper starts a download for package
 * 1025 and blocks until the callback reports a finish or an error code, so each test reads one
 * outcome string. One test compares the fetched game.zip with the served stub byte for byte. The
 * other installs the same zip first and expects the download to be refused with error 5.
 */
package com.ralbetec.android.packmanager.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.jalnoren.android.download.okdownloader.OkDownloader;
import com.jalnoren.android.downloader.base.DownloadManager;
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean;
import com.ralbetec.android.account.LocalAccountServer;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.protocolagent.base.UrlManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

/**
 * Opening a package game: the download address comes from the package-data server and the
 * game.zip lands in the game's folder; a game installed from the same package is not fetched again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageDownloadManagerTest {

    /**
     * Stub zip that the local server serves for package 1025; both tests compare against its
     * bytes.
     */
    private static final Path SERVED_ZIP = Paths.get("stubs/server-data/files/game_1025.zip");

    /**
     * As a JUnit rule, the server runs around each test; setUp reads its base URL to build the
     * package-data host.
     */
    @Rule
    public LocalAccountServer server = new LocalAccountServer();

    @Before
    public void setUp() {
        // Sets the shadowed external storage state to mounted before any download or pack-manager
        // code queries it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The downloader is registered under the name "OkDownloader" before init is called on the
        // same manager in one chain.
        DownloadManager.INSTANCE.registerDownloader("OkDownloader", new OkDownloader()).init();
        // The pack manager registers itself as the "game_packmanager" module.
        BBPackManager.getInstance().init();
        // The app sends every named host to the local server (CommonHostPlaceRule, not yet built);
        // here the package-data host is pointed at it directly.
        UrlManager.getInstance().setPackageDataHost(server.server.baseUrl() + "/packagedata.example/");
    }

    /**
     * Starts a download for package 1025 / "hospital" and waits for onFinish or onError. The
     * one-element array lets the anonymous callback write a result that the enclosing method can
     * read. Returns "finished" or "error " followed by the error type.
     */
    private static String download() throws Exception {
        ServiceGameInfoBean game = new ServiceGameInfoBean();
        game.packageID = "1025";
        game.packageIdent = "hospital";
        final String[] outcome = new String[1];
        PackageDownloadManager.INSTANCE.startDownload(game, new DownloadCallback() {
            @Override
            public boolean isUrlValid(GameDownloadUrlBean gameBean) {
                // Treats the address answer as usable only when it carries package file info; a
                // null bean or a bean without file info counts as invalid.
                return gameBean != null && gameBean.packageFileInfo != null;
            }

            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onFinish() {
                // Only onFinish and onError set the outcome, so status, success and cancel calls
                // do not end the wait.
                outcome[0] = "finished";
            }

            @Override
            public void onDownloadSuccess(TaskGroupBean taskGroupBean) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(int errType, String bundleId, String info) {
                outcome[0] = "error " + errType;
            }
        });
        // Blocks the test thread until one of the two callbacks has written an outcome.
        LocalAccountServer.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void gamePackIsDownloadedIntoTheGameFolder() throws Exception {
        assertEquals("finished", download());
        // game.zip is expected directly under the root path the pack manager gives for the
        // identifier "hospital".
        File zip = new File(BBPackManager.getInstance().getGameRootPath("hospital"), "game.zip");
        assertArrayEquals(Files.readAllBytes(SERVED_ZIP), Files.readAllBytes(zip.toPath()));
    }

    @Test
    public void gameInstalledFromTheSamePackageIsNotDownloadedAgain() throws Exception {
        BBPackManager packManager = BBPackManager.getInstance();
        // Prepares an installed copy: the game root is created and the served zip is copied into
        // it as game.zip.
        File root = new File(packManager.getGameRootPath("hospital"));
        root.mkdirs();
        Files.copy(SERVED_ZIP, new File(root, "game.zip").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // MD5 of the served zip as 32 lowercase hex digits. Signum 1 keeps the BigInteger
        // positive, and %032x restores leading zeros, so a digest starting with byte 0x0a still
        // prints as "0a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(SERVED_ZIP))));
        // Installed record for package 1025 that carries the computed MD5, so the later download
        // can compare it with the package's files.
        GameInfoBean<Object> installed = new GameInfoBean<>(1, "1025", "hospital", md5, "", "en", "",
                "Little Hospital", "", "", "", "", false, false, "");
        final boolean[] done = new boolean[1];
        // Either listener callback ends the wait; the test does not check which one fired.
        packManager.unzipAndInstallGame(installed, new IGameInstallListener() {
            @Override
            public void unzipFailed(String errorMsg) {
                done[0] = true;
            }

            @Override
            public void installSuccess() {
                done[0] = true;
            }
        });
        // The download must start only after installation has ended, or there would be no
        // installed copy to compare with.
        LocalAccountServer.await(() -> done[0]);

        // 5: every file of the package matches the installed copy, so no download group is made.
        assertEquals("error 5", download());
    }
}
