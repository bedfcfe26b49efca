/*
 * Each test opens the colouring home through ColoringJobs.openHome against the stub server started
 * once for the class, taps a bottom-bar item through openTab to reach a page, then drives taps,
 * dialogs and started screens. Time moves only through ColoringJobs.run or
 * ColoringHomeJobsTest.runUntil, so each step that waits on the looper, worker threads or the
 * server is followed by one of them. The search test first seeds a second user and a published
 * work on the server, then finds both through the UI.
 */
package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem;
import com.ralbetec.jalnoren.color.ui.activity.diy.DiyMyPaintsActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainCommunityFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainDiyFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment;
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity;
import com.ralbetec.jalnoren.color.ui.activity.search.SearchActivity;
import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchUserItem;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum;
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
 * still switch the pages): settings, the DIY tab and the community's search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringSettingsJobsTest {

    /**
     * Shared by every test in the class; stopServer needs it to clear the local.server.url
     * property and stop the server.
     */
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
        // Runs before the process switch so the bus lets go of this test instance whatever the
        // test did.
        KidsRxBus.unregister(this);
        // A test can leave the process name on the graft process or elsewhere; setting it back to
        // the package name means the next test starts from the main process.
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Opens the home and taps the bottom bar's item at index (from the end when negative); returns that page. */
    private static View openTab(int index, Class<? extends Fragment> page) throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        // One second (ten tenths) so the home's pages and hidden bar exist before the bar is
        // searched for.
        ColoringJobs.run(10);
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        assertNotNull(bar);
        // A negative index counts from the end: with five items, -1 gives child 4, the last one,
        // which the settings tests use.
        bar.getChildAt(index < 0 ? bar.getChildCount() + index : index).performClick();
        // Another second lets the page switch finish so the fragment and its view are in the
        // manager.
        ColoringJobs.run(10);
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(shown)) {
                return shown.getView();
            }
        }
        // Reached when no shown fragment has the wanted class, meaning the tap did not switch to
        // that page.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Settings' nickname editor saves the new nickname on the community server and shows it. */
    @Test
    public void settingsChangeTheNickname() throws Exception {
        View settings = openTab(-1, ColorMainSettingFragment.class);
        TextView nickname = settings.findViewById(R.id.tv_nickname);
        nickname.performClick();
        // The editor dialog appears only after the click is processed, so getLatestDialog must
        // wait for it.
        ColoringJobs.run(10);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_input)).setText("Painter");
        editor.findViewById(R.id.iv_done).performClick();
        // Three seconds for the save request to reach the server and its answer to update the
        // stored user and the text view.
        ColoringJobs.run(30);
        assertEquals("Painter", UserManager.getUserNickname());
        assertEquals("Painter", nickname.getText().toString());
    }

    /** The DIY tab's "my works" button opens the DIY works screen. */
    @Test
    public void diyTabOpensMyDiyWorks() throws Exception {
        View diy = openTab(1, ColorMainDiyFragment.class);
        diy.findViewById(R.id.btn_to_my_dress_up).performClick();
        // The DIY screen is started through the application, so it is read from the application's
        // queue of started screens.
        Intent works = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiyMyPaintsActivity.class.getName(), works.getComponent().getClassName());
        // The screen is built and run for real; it must still be open a second later.
        DiyMyPaintsActivity screen = Robolectric.buildActivity(DiyMyPaintsActivity.class, works).setup().get();
        ColoringJobs.run(10);
        assertFalse(screen.isFinishing());
    }

    /** The community's search finds another user by nickname; the hit opens their user page with their works. */
    @Test
    public void communitySearchFindsAUserAndOpensTheirPage() throws Exception {
        // A separate device id creates another user, names it, and publishes one work whose cover
        // the stub server serves; the returned id later identifies that work on the user's page.
        ColoringHomeJobsTest.call("search-device", "User/Init", "{}");
        ColoringHomeJobsTest.call("search-device", "User/SetInfo", "{\"nickName\":\"Seeker\"}");
        String id = ColoringHomeJobsTest.call("search-device", "Paint/Publish", "{\"categoryType\":1,\"paintID\":\"101\",\"coverUrl\":\""
                + server.baseUrl() + "/files/cover_video.png\",\"coverWidth\":300,\"coverHeight\":300}").get("id").getAsString();

        // The community tab is found by its enum ordinal, not a fixed index.
        openTab(NavigationBarEnum.Community.ordinal(), ColorMainCommunityFragment.class).findViewById(R.id.iv_search).performClick();
        // runUntil keeps stepping time until the lambda gives a non-null value.
        Intent next = ColoringHomeJobsTest.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_input)).setText("Seeker");
        search.findViewById(R.id.iv_search).performClick();
        // contentEquals compares the nickname by its characters, whatever CharSequence type
        // getNickname returns.
        View hit = ColoringHomeJobsTest.runUntil(() -> ColoringHomeJobsTest.row(search.getWindow().getDecorView(),
                i -> i instanceof SearchUserItem && "Seeker".contentEquals(((SearchUserItem) i).getNickname())));
        assertNotNull("the user is not found", hit);
        hit.performClick();

        // The user page is started from the search screen, so its intent is read from that
        // activity's shadow.
        Intent page = ColoringHomeJobsTest.runUntil(() -> shadowOf(search).getNextStartedActivity());
        assertEquals(ColorPersonalActivity.class.getName(), page.getComponent().getClassName());
        Activity personal = Robolectric.buildActivity(ColorPersonalActivity.class, page).setup().get();
        // The work published under the search-device user must appear on the opened page, matched
        // by its id.
        View works = ColoringHomeJobsTest.runUntil(() -> ColoringHomeJobsTest.row(personal.getWindow().getDecorView(),
                i -> i instanceof MyPublishedCreationItem && id.equals(((MyPublishedCreationItem) i).getCreationId())));
        assertNotNull("the user's work is not on their page", works);
        assertEquals("Seeker", ((TextView) personal.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
