package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.ralbetec.jalnoren.graft.BBGraftInitHelper;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;
import com.ralbetec.jalnoren.graft.template.IGraftAccount;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.cp.MainIPCContentProvider;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * A graft process asks the host for VIP and login (BBGraftManagerImpl.isVip/isLogin, woven with
 * DynamicIPCIntercept): the question goes through the main process's IPC provider and the main
 * process's answer comes back. Under Robolectric both processes are this JVM: IPCHelper takes it
 * for the graft process, and for the main process while the main process's provider answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class GraftAccountOverIpcTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    public static void runAs(String process) {
        ReflectionHelpers.setStaticField(IPCHelper.class, "PROCESS_NAME", process);
        ReflectionHelpers.setStaticField(IPCHelper.class, "isMainProcess", null);
    }

    /** The main process's provider, answering as the main process. */
    public static class MainProcessProvider extends MainIPCContentProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String caller = IPCHelper.getProcessName();
            runAs(getContext().getPackageName());
            try {
                return super.insert(uri, values);
            } finally {
                runAs(caller);
            }
        }
    }

    @Test
    public void aGraftProcessGetsTheMainProcessesVipAndLoginAnswers() throws Exception {
        StartTest.start(5);
        Application app = RuntimeEnvironment.getApplication();
        IPCHelper.setContext(app);
        Robolectric.setupContentProvider(MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
        // the host's account, which answers yes only in the main process
        BBGraftInitHelper.setAccountCallback(new IGraftAccount() {
            @Override public boolean isLogin() { return IPCHelper.isMainProcess(); }
            @Override public boolean isVip() { return IPCHelper.isMainProcess(); }
            @Override public boolean isAccountReady() { return IPCHelper.isMainProcess(); }
            @Override public void logout() { }
        });
        runAs(app.getPackageName() + ":graft_main");
        try {
            assertTrue(BBGraftManagerImpl.getInstance().isVip());
            assertTrue(BBGraftManagerImpl.getInstance().isLogin());
        } finally {
            runAs(app.getPackageName());
            BBGraftInitHelper.setAccountCallback(null);
        }
    }
}
