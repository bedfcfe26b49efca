package com.ralbetec.jalnoren.recommend.overseas;

import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.mainTab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableSettingsScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Writes target/screens/{@code name}.png and asserts every shown clickable view of {@code root} can be used. */
    static void readable(View root, String name) throws Exception {
        StartTest.screenshot(root, new File("target/screens/" + name + ".png"));
        assertEquals(name, new ArrayList<String>(), StartTest.unusable(root));
    }

    @Test
    public void settingsTab() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Settings");
        readable(main.getWindow().getDecorView(), "settings");
    }
}
