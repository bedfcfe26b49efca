/*
 * Two tests of local pack records in PackDataManager. The first fetches a pack's file info from
 * the local server, feeds it through PackDownloadInfo into updateLocalGameInfo, and checks that
 * the saved MD5 makes PackManager report the pack up to date until checkUpdate is given a
 * different MD5. The second saves a local record by hand and checks how much a PackFileItem needs
 * downloaded before and after its pack MD5 changes.
 */
package com.ralbetec.jalnoren.packmanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.account.LocalAccountServer;
import com.ralbetec.android.protocolagent.base.UrlManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.packmanager.PackManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.NetDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileItem;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pack installed from the pack server's file info is recorded locally under its MD5 and counts
 * as up to date until the server names another MD5. (Stores are MMKV when an earlier test installed
 * the persist manager, hence the shadow.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class)
public class PackInstallRecordTest {

    /**
     * The rule runs a local server for each test; its base URL is read through server.server.
     */
    @Rule
    public LocalAccountServer server = new LocalAccountServer();

    @Test
    public void installedPackIsUpToDateUntilTheServerChangesItsMd5() {
        BBHelper.init(RuntimeEnvironment.getApplication());
        // Points the package-data host at a path on the local server, so getDownloadSourceInfo
        // below asks it.
        UrlManager.getInstance().setPackageDataHost(server.server.baseUrl() + "/packagedata.example/");
        PackDownloadFileInfo fileInfo = NetDownloadFileFactory.getInstance()
                .getDownloadSourceInfo("hospital", "1025", 0, 0).getData();
        PackInfo packInfo = new PackInfo();
        packInfo.setKey("hospital");
        packInfo.setId("1025");
        PackDownloadInfo downloadInfo = new PackDownloadInfo(packInfo);
        downloadInfo.updateFileInfo(fileInfo, false);

        // Must return true before the record is read back under the pack key.
        assertTrue(PackDataManager.getInstance().updateLocalGameInfo(downloadInfo));

        LocalPackInfo local = PackDataManager.getInstance().getLocalPackInfo("hospital");
        assertEquals(fileInfo.getPackMD5(), local.getMd5());
        assertTrue(PackManager.getInstance().isUpToDate("hospital"));
        local.checkUpdate("another-md5", null);
        assertFalse(PackManager.getInstance().isUpToDate("hospital"));
    }

    @Test
    public void upToDatePackNeedsNothingDownloaded() {
        BBHelper.init(RuntimeEnvironment.getApplication());
        LocalPackInfo local = new LocalPackInfo();
        local.key = "puzzle";
        local.md5 = "pack-md5";
        local.rootPath = "/packs/puzzle";
        local.langMd5List.add("lang-md5");
        PackDataManager.getInstance().saveLocalInfo(local);
        PackFileItem item = new PackFileItem("puzzle", "pack-md5", null, 1000, 1);
        item.setLangMD5("en", "en", "lang-md5", null, 200);

        // Both the pack MD5 and the language MD5 match the saved record, so nothing needs
        // downloading.
        assertEquals(0, item.getNeedDownloadSize(""));
        item.updatePackInfo("new-md5", null, 1000, 2);
        // 1200 is the pack's 1000 plus the language file's 200: once the pack MD5 changes, the
        // language file counts too, though its MD5 still matches.
        assertEquals(1200, item.getNeedDownloadSize(""));
    }
}
