/*
 * Covers both directions of the package-game bridge. PackageApp.init registers an interface with
 * GameProtocolAgentManager that forwards the engine's questions to the host callback. The delete
 * bridge relays delete outcomes to a LiteAppDeleteCallback. The host is a proxy that logs every
 * call by name and first argument, answers getProtocolAgreed with true only for "g1", and returns
 * false, 0 or null for everything else.
 */
package com.ralbetec.android.business2.liteapp.packagegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.business2.liteapp.base.callback.LiteAppDeleteCallback;
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameProtocolCallback;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;
import com.ralbetec.android.protocolagent.ifs.IGameProtocolInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PackageApp.init hands the host's protocol callback to the game engine: a game's questions reach
 * the host (a game counts as authorized when the host agreed for that game) and a game using up
 * its reward-ad rights reaches the host with the game's ident.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageAppProtocolTest {

    @Test
    public void theEnginesProtocolCallsReachTheHostCallback() {
        // The utility library and the module manager are both given the application before
        // PackageApp.init runs.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        OnPackageGameProtocolCallback host = (OnPackageGameProtocolCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{OnPackageGameProtocolCallback.class},
                (proxy, method, args) -> {
                    // Each call is logged as the method name plus ":" and the first argument, or
                    // as the bare name when there are no arguments.
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    if (method.getName().equals("getProtocolAgreed")) {
                        return "g1".equals(args[0]);
                    }
                    Class<?> type = method.getReturnType();
                    // boolean and long results need non-null values because a null would throw on
                    // unboxing; every other type gets null.
                    return type == boolean.class ? Boolean.FALSE : type == long.class ? 0L : null;
                });

        PackageApp.create().setProtocolCallback(host).init(false);
        // The engine-side interface is read from the agent manager singleton after init has
        // registered it.
        IGameProtocolInterface engineSide = GameProtocolAgentManager.getInstance().getGameProtocolInterface();

        // "g1" is authorized only because the host's getProtocolAgreed returned true for it; "g2"
        // gets false.
        assertTrue(engineSide.isGameAuthorized("g1"));
        assertFalse(engineSide.isGameAuthorized("g2"));
        engineSide.costRewardRights("color_town");
        // Only the last logged call is checked, so any host calls made earlier during init do not
        // affect the result.
        assertEquals("costRewardRights:color_town", calls.get(calls.size() - 1));
    }

    @Test
    public void aPackageDeleteReachesTheHostWithItsOwnOutcome() {
        List<String> calls = new ArrayList<>();
        // The delete bridge is built directly with its callback field set, so its three methods
        // can be called without a real delete.
        PackageApp$11 bridge = new PackageApp$11();
        bridge.callback = new LiteAppDeleteCallback() {
            @Override
            public void onDeleteSuccess(String appId) {
                calls.add("success:" + appId);
            }

            @Override
            public void onDeleteError(String appId) {
                calls.add("error:" + appId);
            }

            @Override
            public void onDeleteFinish() {
                calls.add("finish");
            }
        };

        bridge.onDeleteSuccess("g1");
        // onDeleteFail on the bridge reaches the host as onDeleteError with the same id.
        bridge.onDeleteFail("g2");
        bridge.onDeleteFinish();

        assertEquals(Arrays.asList("success:g1", "error:g2", "finish"), calls);
    }
}
