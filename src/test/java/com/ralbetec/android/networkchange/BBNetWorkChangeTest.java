/*
 * Checks filtering by @NetWorkMonitor: Page declares monitorFilter {1} and registers with the
 * change module. Two transitions are posted directly, and only the one whose new state is in the
 * filter may reach Page. The module is released at the end.
 */
package com.ralbetec.android.networkchange;

import static org.junit.Assert.assertEquals;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page registered for network changes hears only the states its monitor filter names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBNetWorkChangeTest {

    public static class Page implements INetWorkStateChangeListener {
        final List<String> heard = new ArrayList<>();

        /**
         * Of the two posted changes, 0->1 ends in state 1 and is heard; 1->2 starts from 1 but
         * ends in 2, and is not.
         */
        @NetWorkMonitor(monitorFilter = {1})
        @Override
        public void netWorkStateChangeCallback(int oldNetWorkState, int newNetWorkState) {
            heard.add(oldNetWorkState + "->" + newNetWorkState);
        }
    }

    @Test
    public void pageHearsOnlyTheStatesItsFilterNames() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        BBNetWorkChange change = BBNetWorkChange.getInstance(RuntimeEnvironment.getApplication());
        change.initModule();
        Page page = new Page();
        change.registerPageNetWorkChangeListener(page);

        change.postNetState(0, 1);
        change.postNetState(1, 2);

        // Exactly one entry, in the text form "old->new".
        assertEquals(1, page.heard.size());
        assertEquals("0->1", page.heard.get(0));
        change.release();
    }
}
