/*
 * Loads the app config through BBConfig from the local server and checks the column configs behind
 * the home tabs. load() sets up BBConfig with the product id and base URL, starts
 * GlobalConfig.load, waits until hasGlobalEnabled is true, and returns the columns. GlobalConfig
 * is a single object, so release runs before and after each test. The second test loads, releases,
 * stops the server and loads again; the six columns must still come back.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.globalconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.account.LocalAccountServer;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
import com.ralbetec.jalnoren.recommend.overseas.config.column.ColumnConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The app config (home tabs and the rest) through BBConfig from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalConfigTest {

    @Rule
    public LocalAccountServer local = new LocalAccountServer();

    private static List<ColumnConfig> load(String baseUrl) throws InterruptedException {
        BBConfig.getInstance().initModuleApp((int) ProjectHelper.getBusinessProductId(), baseUrl, false, true, true);
        GlobalConfig.INSTANCE.load();
        // hasGlobalEnabled is the wait condition, so the columns are read only after the load has
        // finished.
        LocalAccountServer.await(GlobalConfig.INSTANCE::hasGlobalEnabled);
        return GlobalConfig.INSTANCE.getColumnConfigs();
    }

    /** GlobalConfig is process-wide: each test starts from no result. */
    @Before
    @After
    public void release() {
        GlobalConfig.INSTANCE.release();
    }

    @Test
    public void theHomeTabsComeFromTheServersColumnConfig() throws Exception {
        List<ColumnConfig> columns = load(local.server.baseUrl() + "/api-config.example/");
        // The stubbed config has six columns. The first is the recommend column "Home", which has
        // no parent check.
        assertEquals(6, columns.size());
        assertEquals(ColumnConfig.COLUMN_ACTION_CODE_RECOMMEND, columns.get(0).getColumnActionCode());
        assertEquals("Home", columns.get(0).getColumnName());
        assertFalse(columns.get(0).isNeedParentCheck());
    }

    @Test
    public void withTheServerDownTheLastConfigStillGivesTheTabs() throws Exception {
        String baseUrl = local.server.baseUrl() + "/api-config.example/";
        load(baseUrl);
        // After release, the second load's wait needs hasGlobalEnabled to become true again.
        GlobalConfig.INSTANCE.release();
        // With the server stopped, the second load cannot fetch, so its tabs must come from what
        // the first load left behind.
        local.server.stop();
        List<ColumnConfig> columns = load(baseUrl);
        assertEquals(6, columns.size());
        assertTrue(GlobalConfig.INSTANCE.hasGlobalEnabled());
    }
}
