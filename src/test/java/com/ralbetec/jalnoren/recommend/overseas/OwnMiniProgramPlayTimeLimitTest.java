/*
 * Starts the app, gives an own mini-program zero play time per use on both weekdays and weekends,
 * opens it, and checks that the rest dialog covers its game screen and that the dialog's back
 * button finishes that screen. Steps run in order: the app starts, the messenger service is
 * registered for binding, the limits are saved and applied, and the mini-program's files are
 * written before it is opened.
 */
package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.activity.GameActivity;
import com.ralbetec.android.game.muiltprocess.ipc.MessengerService;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit;
import com.tencent.mmkv.ShadowMMKV;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Parental play-time limit on an own mini-program: with the mini-program use time set to nothing,
 * opening one brings up the rest page over it, and going back from the rest page ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class OwnMiniProgramPlayTimeLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class, and stopServer runs once after them, so every
        // test here shares one server.
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void aMiniProgramOpenedWithThePlayTimeUsedUpIsStopped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The rest page goes over the top screen, which the activity list of this test's application names.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Activity main = StartTest.start(8);
        // Robolectric creates no service for bindService: the main process's mini-program service is made here.
        Intent service = new Intent(main, MessengerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(MessengerService.class, service).create().get().onBind(service));
        // The parent's setting (as the once-use-time screens save it): no play time per use.
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(0);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(0);
        // Called after both setters, so the limit in force when the mini-program opens is the zero
        // just saved.
        LiteAppInit.Companion.getInstance().updateMonitorTime();
        File folder = new File(BBGame.getInstance().getGamePath("mp2"));
        // mkdirs returns false when the folder already exists, for example from an earlier run in
        // the same JVM, so isDirectory accepts that case.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // A minimal page goes in the folder that getGamePath gives for "mp2", the same id the bean
        // below names as its origin app id.
        Files.write(new File(folder, "index.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));

        LiteAppBean bean = new LiteAppBean();
        bean.setType(1);
        bean.setOriginAppId("mp2");
        bean.setOriginAppName("Mini");
        // Every callback is left empty because the test checks the outcome through the screen on
        // top rather than through the callback.
        BbLiteApp.getInstance().openLiteApp(main, bean, new OnOpenCallback() {
            @Override
            public void onOpenStatus(int status) {
            }

            @Override
            public void onOpenProgress(int downloadProgress, Object onDownloadListener) {
            }

            @Override
            public void onOpenFailed(int errorCode, String reason) {
            }

            @Override
            public void onOpenSuccess(int status, String url, String gameBeanWrapper) {
            }
        });
        // Runs the app on and returns the activity then on top, which should be the mini-program's
        // game screen.
        Activity top = StartTest.run(main, 4);

        assertTrue(top.getClass().getName(), top instanceof GameActivity);
        // The instanceof check above ensures that the cast holds, since the rest dialog is found
        // by its tag through the support fragment manager.
        DialogFragment rest = (DialogFragment) ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag("CommonRestDialog");
        assertNotNull("rest page over the mini-program", rest);
        rest.requireView().findViewById(R.id.iv_back).performClick();
        // One more run lets the click take effect before isFinishing is read.
        StartTest.run(top, 1);
        assertTrue(top.isFinishing());
    }
}
