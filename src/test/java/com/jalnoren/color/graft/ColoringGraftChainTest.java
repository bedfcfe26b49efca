package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.color.app.ColoringApp;
import com.jalnoren.color.managers.UserManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.utils.ProcessHelper;
import com.ralbetec.jalnoren.graft.BBGraftInitHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.core.GraftLoadingActivity;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter;
import com.ralbetec.jalnoren.recommend.overseas.setup.BusNetworkInit;
import com.ralbetec.android.sign.BBSignature;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/**
 * The colouring product's graft chain in the graft process: the manifest's bbgraft_product meta-data
 * registers ColoringGraftManager, opening the princess product starts GraftLoadingActivity, and that
 * screen initialises the colouring module and hands it the host's launch options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringGraftChainTest {

    /** The process name is cached in statics that other tests of this JVM may already have filled. */
    static void useProcess(String name) throws ReflectiveOperationException {
        ShadowApplication.setProcessName(name);
        for (Class<?> owner : new Class<?>[]{BBHelper.class, ProcessHelper.class}) {
            Field cached = owner.getDeclaredField(owner == BBHelper.class ? "processName" : "currentProcessName");
            cached.setAccessible(true);
            cached.set(null, null);
        }
        GraftAccountOverIpcTest.runAs(null);
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Opens the princess product in the graft process; returns the set-up loading screen. */
    static ActivityController<GraftLoadingActivity> openPrincess() throws ReflectiveOperationException {
        return openPrincess(null);
    }

    /** The same, the product opened with a link (as a tapped reminder gives it). */
    static ActivityController<GraftLoadingActivity> openPrincess(android.net.Uri link) throws ReflectiveOperationException {
        return openPrincess(link, new Bundle());
    }

    /** The same, with the host's extras (its resource pack's folder under the pack's name, as AggApp.openGraft hands it). */
    static ActivityController<GraftLoadingActivity> openPrincess(android.net.Uri link, Bundle extras) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        useProcess(app.getPackageName() + ":graft_main");
        // the graft process's calls to the main process are answered as the main process (else the
        // main process's provider, taking itself for the graft process, sends them on again, without end)
        IPCHelper.setContext(app);
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
        com.blankj.utilcode.util.Utils.init(app);
        BBGraftInitHelper.init(app);
        // the graft process's own start (AppSetupInitializer.startLiteAppGraft): network, signature, router
        BusNetworkInit.init(app);
        BBSignature.getInstance(app, false).init();
        PageRouter.INSTANCE.initRouter(app);
        BBGraftManager.getInstance().onApplicationCreate(app);
        assertTrue(BBGraftManager.getPrincessManager() instanceof ColoringGraftManager);

        extras.putBoolean(ColoringGraftManager.KEY_COLORING_GRAFT_BGM_SWITCH, false);
        BBGraftManager.openPrincess(app, extras);
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(GraftLoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals("GRAFT_PRINCESS", loading.getStringExtra("GraftType"));
        loading.setData(link);

        return Robolectric.buildActivity(GraftLoadingActivity.class, loading).setup();
    }

    @Test
    public void openingPrincessRunsTheColouringProductInit() throws ReflectiveOperationException {
        ActivityController<GraftLoadingActivity> screen = openPrincess();
        assertEquals(Boolean.TRUE, ColoringApp.getInstance().getInitResult());
        assertFalse(UserManager.isSoundEnabled());
        screen.pause().stop();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void openingPrincessOpensTheColouringHome() throws ReflectiveOperationException {
        ActivityController<GraftLoadingActivity> screen = openPrincess();
        Intent home = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ColorMainActivity.class.getName(), home.getComponent().getClassName());
        ColorMainActivity main = Robolectric.buildActivity(ColorMainActivity.class, home).setup().get();
        assertFalse(main.isFinishing());
    }
}
