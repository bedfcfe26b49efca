package com.ralbetec.jalnoren.packmanager.fileinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.account.LocalAccountServer;
import com.ralbetec.android.protocolagent.base.UrlManager;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;

/**
 * The pack manager asks the pack server where a pack is downloaded from (its address, MD5 and
 * size); a pack the server does not know fails with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetDownloadFileFactoryTest {

    private static final Path SERVED_ZIP = Paths.get("stubs/server-data/files/game_1025.zip");

    @Rule
    public LocalAccountServer server = new LocalAccountServer();

    @Before
    public void setUp() {
        // The app sends every named host to the local server (CommonHostPlaceRule, not yet built);
        // here the package-data host, the pack server's domain, is pointed at it directly.
        UrlManager.getInstance().setPackageDataHost(server.server.baseUrl() + "/packagedata.example/");
    }

    @Test
    public void packDownloadSourceComesFromThePackServer() throws Exception {
        CommonResult<PackDownloadFileInfo> result = NetDownloadFileFactory.getInstance()
                .getDownloadSourceInfo("hospital", "1025", 0, 0);

        assertTrue(result.getMsg(), result.isSuccess());
        PackDownloadFileInfo info = result.getData();
        assertEquals("hospital", info.getPackName());
        assertEquals(server.server.baseUrl() + "/files/game_1025.zip", info.getPackUrl());
        byte[] zip = Files.readAllBytes(SERVED_ZIP);
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip))), info.getPackMD5());
        assertEquals(zip.length, info.getPackFileSize());
    }

    @Test
    public void unknownPackFailsWithTheServersMessage() {
        CommonResult<PackDownloadFileInfo> result = NetDownloadFileFactory.getInstance()
                .getDownloadSourceInfo("nothing", "9999", 0, 0);

        assertFalse(result.isSuccess());
        assertEquals("no package 9999", result.getMsg());
    }
}
