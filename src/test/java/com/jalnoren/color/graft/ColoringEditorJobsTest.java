package com.jalnoren.color.graft;

import static com.jalnoren.color.graft.ColoringHomeJobsTest.row;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.runUntil;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.theme;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The colouring editor opened from the home (job 2), in its own process so the theme's package
 * download starts afresh. The painting itself goes on only on a GL surface, which Robolectric has
 * no EGL for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringEditorJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ColoringJobs.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ColoringJobs.stopServer(server);
    }

    @Before
    public void mainProcessProvider() {
        // the main process's IPC provider, which takes the graft process's calls to the host
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A free theme opens the editor, which gets the picture's package from the server and shows its canvas. */
    @Test
    public void editorGetsThePicturePackageFromTheServer() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        View root = main.getWindow().getDecorView();
        runUntil(() -> row(root, theme("101"))).performClick();
        Intent open = runUntil(() -> shadowOf(main).getNextStartedActivity());
        ColorEditActivity edit = Robolectric.buildActivity(ColorEditActivity.class, open).setup().get();
        View canvas = edit.findViewById(R.id.content_layout);
        assertNotNull("the canvas is not shown", runUntil(() -> canvas.getVisibility() == View.VISIBLE ? canvas : null));
        assertTrue(new File(ThemePathHelper.getThemeDataPath("101"), "color.png").isFile());
    }
}
