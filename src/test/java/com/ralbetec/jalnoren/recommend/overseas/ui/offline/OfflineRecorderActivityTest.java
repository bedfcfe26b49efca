package com.ralbetec.jalnoren.recommend.overseas.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.Utils;
import com.ralbetec.android.base.BBModuleManager;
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
 * The offline recorder opens on its games tab, which loads the installed and downloading games; the
 * manage action is offered exactly when that list has something to manage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineRecorderActivityTest {

    @Test
    public void theManageActionShowsOnlyWhenTheGamesTabHasGames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        Utils.init(app);
        OfflineRecorderActivity activity = Robolectric.buildActivity(OfflineRecorderActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof OfflinePackageGameFragment);
        OfflineRecorderViewModel viewModel = new ViewModelProvider(activity).get(OfflineRecorderViewModel.class);
        State<?> games = viewModel.getPackageGameState().getValue();
        boolean hasGames = games instanceof State.Success && !((List<?>) ((State.Success<?>) games).getData()).isEmpty();
        assertTrue(hasGames || games == State.Empty.INSTANCE);
        assertEquals(Integer.valueOf(hasGames ? 2 : 0), viewModel.getSelectedCount().getValue());
        assertEquals(hasGames ? View.VISIBLE : View.GONE, activity.findViewById(R.id.tv_action).getVisibility());
    }
}
