/*
 * Exercises the database layer's fluent queries against a throwaway database that lists only the
 * TableScreenDataBean table. setUp gives the module the application context and initialises the
 * database before each test. The tests then save rows through the bean, query them with where,
 * order, findLast, find and findAll, and delete or replace them.
 */
package com.ralbetec.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.TableScreenDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FluentQueryTest {

    @Before
    public void setUp() throws Exception {
        BBModuleManager.setContext(RuntimeEnvironment.getApplication());
        DBConfig config = new DBConfig();
        config.setDbName("fluent_query_test");
        config.setVersion(1);
        config.addClassName(TableScreenDataBean.class.getName());
        // The config names only TableScreenDataBean, so that is the table both tests save to and
        // query.
        DatabaseManager.getInstance().initModule(config, null);
    }

    @Test
    public void savedRowIsFoundByParameterAndDeleted() {
        // The apostrophe in "it's" is passed as the argument to "tableId = ?", so the saved row
        // must come back equal through the bound parameter.
        TableScreenDataBean quoted = new TableScreenDataBean("it's", 1, 2, 0, 3, 100L);
        assertTrue(quoted.save());
        assertTrue(new TableScreenDataBean("other", 5, 0, 0, 3, 200L).save());

        TableScreenDataBean found = DatabaseManager.where("tableId = ?", "it's").findLast(TableScreenDataBean.class);
        assertEquals(quoted, found);
        // Under date descending the expected first row is "other", whose last constructor value is
        // 200L against 100L for the quoted row.
        assertEquals("other", DatabaseManager.order("date desc").find(TableScreenDataBean.class).get(0).getTableId());

        // delete reports one removed row, and the same query afterwards finds nothing.
        assertEquals(1, found.delete());
        assertNull(DatabaseManager.where("tableId = ?", "it's").findLast(TableScreenDataBean.class));
    }

    @Test
    public void saveOrUpdateReplacesTheMatchingRow() {
        assertTrue(new TableScreenDataBean("t", 1, 0, 0, 0, 1L).save());
        // The condition matches the row saved just above, so saveOrUpdate must replace it rather
        // than add one: findAll then sees one row whose getVerId gives the new value 2.
        assertTrue(new TableScreenDataBean("t", 2, 0, 0, 0, 1L).saveOrUpdate("tableId = ?", "t"));

        List<TableScreenDataBean> rows = DatabaseManager.getInstance().findAll(TableScreenDataBean.class);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getVerId());
    }
}
