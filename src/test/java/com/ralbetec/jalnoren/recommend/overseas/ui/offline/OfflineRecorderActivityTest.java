package com.ralbetec.jalnoren.recommend.overseas.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.Utils;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.framework.exts.State;
import com.ralbetec.jalnoren.recommend.overseas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The offline recorder opens on its games tab; with nothing downloaded the games list is empty and
 * the manage action stays hidden (there is nothing to delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineRecorderActivityTest {

    @Test
    public void withNoDownloadsTheGamesTabOffersNoManageAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        Utils.init(app);
        // nothing installed: SpUtil keeps its stores across the tests of this JVM, where others install games
        SpUtil.getNamed("sp_name_game_install_config").clear();
        OfflineRecorderActivity activity = Robolectric.buildActivity(OfflineRecorderActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof OfflinePackageGameFragment);
        OfflineRecorderViewModel viewModel = new ViewModelProvider(activity).get(OfflineRecorderViewModel.class);
        assertEquals(State.Empty.INSTANCE, viewModel.getPackageGameState().getValue());
        assertEquals(Integer.valueOf(0), viewModel.getSelectedCount().getValue());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_action).getVisibility());
    }
}
