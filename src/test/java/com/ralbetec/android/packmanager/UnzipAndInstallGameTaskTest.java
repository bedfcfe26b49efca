/*
 * Checks BBPackManager.unzipAndInstallGame from start to finish. A zip holding abc/main.js is
 * written as game.zip in the game root for "abc", and the install runs asynchronously while the
 * main thread is pumped until the listener reports. The test then expects main.js under the bean's
 * subpkgPath, game.zip deleted, and an install record found under id "101".
 */
package com.ralbetec.android.packmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded package game is unzipped into its resource folder and recorded as installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnzipAndInstallGameTaskTest {

    @Test
    public void downloadedGameZipIsUnzippedAndRecordedAsInstalled() throws Exception {
        // On a device utilcode's own provider initialises it with the app.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        BBPackManager packManager = BBPackManager.getInstance();
        File root = new File(packManager.getGameRootPath("abc"));
        // The folder may already exist, so either an existing directory or a fresh mkdirs passes.
        assertTrue(root.isDirectory() || root.mkdirs());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "game.zip")))) {
            // The entry sits under a folder named "abc", while the final check looks for main.js
            // directly in subpkgPath.
            zip.putNextEntry(new ZipEntry("abc/main.js"));
            zip.write("start();".getBytes());
            zip.closeEntry();
        }
        // "101" is the id the install record is looked up by below, and "abc" matches the name
        // given to getGameRootPath.
        GameInfoBean<Object> game = new GameInfoBean<>(1, "101", "abc", "", "", "en", "",
                "Game", "", "", "", "", false, false, "");
        // null until a listener call; a failure keeps the error text so the assertion message
        // shows it.
        final String[] outcome = new String[1];

        packManager.unzipAndInstallGame(game, new IGameInstallListener() {
            @Override
            public void unzipFailed(String errorMsg) {
                outcome[0] = "failed:" + errorMsg;
            }

            @Override
            public void installSuccess() {
                outcome[0] = "installed";
            }
        });
        // At most 100 rounds, each sleeping 50 ms before running main-thread tasks, about five
        // seconds in all.
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("installed", outcome[0]);
        assertTrue(new File(game.subpkgPath, "main.js").isFile());
        // The zip must be gone after a successful install.
        assertFalse(new File(root, "game.zip").exists());
        assertNotNull(packManager.getInstallGameInfo("101"));
    }
}
