package com.ralbetec.android.account;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.business2.busnetwork.base.BusinessNetwork;
import com.ralbetec.jalnoren.recommend.overseas.setup.AccountInit;
import com.ralbetec.stub.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The local server on a free loopback port, with the network and the user center set up as
 * BusNetworkInit and AccountInit do and the account host sent to that server.
 */
public class LocalAccountServer extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(Paths.get("stubs/server-data"), null,
                Paths.get("src/main/AndroidManifest.xml")).start(0);
        System.setProperty("local.server.url", server.baseUrl());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        BusinessNetwork.getDefault().init(server.baseUrl() + "/");
        AccountInit.Companion.initUserCenter(false);
        BBAccountCenter.getInstance().setReleaseUrl(server.baseUrl() + "/udb.example/");
        BBAccountCenter.getInstance().setUser(null);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("local.server.url");
    }

    /**
     * Runs the main looper until the condition holds (answers come back on the main thread), for at
     * most about 20 s, as a full test run on a busy machine can take several seconds to answer.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
