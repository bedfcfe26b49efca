/*
 * Checks SpUtil's named preference stores; setUp gives BBModuleManager the application before each
 * test. One test covers typed puts and reads chosen by the default's type. The other shows that
 * different names are separate stores and that clear empties only its own.
 */
package com.ralbetec.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.android.base.BBModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpUtilTest {

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void putStoresUnderTheValuesTypeAndGetAnswersByTheDefaultsType() {
        SpUtil sp = SpUtil.getNamed("test_sp");
        assertTrue(sp.put("size", 3));
        // put stored 3 as an int, so getInt and the generic get with an Integer default both
        // return 3.
        assertEquals(3, sp.getInt("size", 0));
        assertEquals(Integer.valueOf(3), sp.get("size", 0));
        // a stored value of another type than the default's gives the default
        assertEquals("none", sp.get("size", "none"));
        // A missing key gives back the default, here the empty string.
        assertEquals("", sp.get("missing", ""));
    }

    @Test
    public void namesAreSeparateFilesAndClearEmptiesOnlyOne() {
        SpUtil.getNamed("a").putString("k", "1");
        SpUtil.getNamed("b").putString("k", "2");
        // clear reports true and empties only store "a"; store "b" keeps its value.
        assertTrue(SpUtil.getNamed("a").clear());
        assertFalse(SpUtil.getNamed("a").contains("k"));
        assertEquals("2", SpUtil.getNamed("b").getString("k"));
    }
}
