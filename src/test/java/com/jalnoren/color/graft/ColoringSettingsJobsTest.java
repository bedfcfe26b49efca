package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.activity.diy.DiyMyPaintsActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainDiyFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;



/**
 * The colouring home's own screens: the bottom bar's tabs (the graft build hides the bar, its items
 * still switch the pages): settings and the DIY tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringSettingsJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ColoringJobs.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ColoringJobs.stopServer(server);
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        KidsRxBus.unregister(this);
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Opens the home and taps the bottom bar's item at index (from the end when negative); returns that page. */
    private static View openTab(int index, Class<? extends Fragment> page) throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        assertNotNull(bar);
        bar.getChildAt(index < 0 ? bar.getChildCount() + index : index).performClick();
        ColoringJobs.run(10);
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(shown)) {
                return shown.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Job 9: settings' nickname editor saves the new nickname on the community server and shows it. */
    @Test
    public void settingsChangeTheNickname() throws Exception {
        View settings = openTab(-1, ColorMainSettingFragment.class);
        TextView nickname = settings.findViewById(R.id.tv_nickname);
        nickname.performClick();
        ColoringJobs.run(10);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_input)).setText("Painter");
        editor.findViewById(R.id.iv_done).performClick();
        ColoringJobs.run(30);
        assertEquals("Painter", UserManager.getUserNickname());
        assertEquals("Painter", nickname.getText().toString());
    }

    /** Job 7: the DIY tab's "my works" button opens the DIY works screen. */
    @Test
    public void diyTabOpensMyDiyWorks() throws Exception {
        View diy = openTab(1, ColorMainDiyFragment.class);
        diy.findViewById(R.id.btn_to_my_dress_up).performClick();
        Intent works = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiyMyPaintsActivity.class.getName(), works.getComponent().getClassName());
        DiyMyPaintsActivity screen = Robolectric.buildActivity(DiyMyPaintsActivity.class, works).setup().get();
        ColoringJobs.run(10);
        assertFalse(screen.isFinishing());
    }
}
