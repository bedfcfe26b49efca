/*
 * Sends a store call and then a read call through BBRoute with the same route id, checking the
 * store's code and the read's data.
 */
package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A game's protocol call ("jalnoren://classify/interface?{params}") reaches the app's route
 * services: a value the game stores is read back by its next call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BBRouteTest {

    @Test
    public void aGameStoresAndReadsBackAValueThroughTheRoute() throws Exception {
        // The utility library, module manager and protocol agent are set up before any route runs;
        // the result of getInstance is not used.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        GameProtocolAgentManager.getInstance();

        String set = new BBRoute("1").link("jalnoren://base/setSharedPreferences?{\"key\":\"level\",\"value\":\"3\"}").go();
        String get = new BBRoute("1").link("jalnoren://base/getSharedPreferences?{\"key\":\"level\"}").go();

        assertEquals(BBRouteConstant.REQUEST_SUCCESS, new JSONObject(set).getInt("code"));
        // data carries the value as JSON text, so the string 3 comes back quoted.
        assertEquals("\"3\"", new JSONObject(get).getString("data"));
    }
}
