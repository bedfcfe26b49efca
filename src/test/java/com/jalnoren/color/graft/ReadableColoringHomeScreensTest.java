/*
 * Each test opens the colouring home in Robolectric against a stub server shared by the class,
 * reaches a screen by tapping views and building the activity each tap queues, then hands that
 * screen's window root to readable, which saves a screenshot and fails on any entry
 * StartTest.unusable reports. Before each test a main-process content provider is registered;
 * after it, the bus registration and process name are reset. Class setup publishes another user's
 * creations before any home opens, and the second creation's id is what the community test looks
 * for. listHolding and indexOf find lists by their adapters' items through reflection, and openTab
 * reaches a page through the bottom bar.
 */
package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem;
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem;
import com.ralbetec.jalnoren.color.ui.activity.creation.ColorCreationActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainCommunityFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainDiyFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment;
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity;
import com.ralbetec.jalnoren.color.ui.activity.search.SearchActivity;
import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchUserItem;
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersActivity;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.jalnoren.recommend.overseas.StartTest;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

/**
 * The colouring home, its themes, the community list, a creation's detail, its author's page, the
 * community's search and the colouring settings, opened as the host opens the product: each screen's
 * shown clickable views are at least 48dp each way and carry a word (screenshots in target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableColoringHomeScreensTest {

    /**
     * Shared by every test in the class: started once in startServer, stopped once in stopServer.
     */
    private static StubServer server;

    /** Another user's creation; published before any test opens the community, whose list the module keeps. */
    private static String id;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server starts before the publish calls, since they go to it and the covers point at
        // its baseUrl.
        server = ColoringJobs.startServer();
        // two creations of another user: the community list shows one in its ranking row, the other as a card
        ColoringHomeJobsTest.call("reader-device", "User/Init", "{}");
        // Both creations are of paint 101 with the same cover file; they differ only in cover
        // height, 400 here and 300 below.
        ColoringHomeJobsTest.call("reader-device", "Paint/Publish", "{\"categoryType\":1,\"paintID\":\"101\",\"coverUrl\":\""
                + server.baseUrl() + "/files/cover_video.png\",\"coverWidth\":300,\"coverHeight\":400}");
        // Only the second creation's id is kept, read from the "id" field of the call's reply.
        id = ColoringHomeJobsTest.call("reader-device", "Paint/Publish", "{\"categoryType\":1,\"paintID\":\"101\",\"coverUrl\":\""
                + server.baseUrl() + "/files/cover_video.png\",\"coverWidth\":300,\"coverHeight\":300}").get("id").getAsString();
    }

    @AfterClass
    public static void stopServer() {
        // Closes the server made in startServer once all tests have run.
        ColoringJobs.stopServer(server);
    }

    @Before
    public void mainProcessProvider() {
        // The context is set first, so the authority read on the next line comes from the
        // application.
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        // Calls the module addresses to the main process authority are answered by the test
        // provider registered here.
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        // Drops any bus subscriptions held under this test instance, then the next line switches
        // back to the app's own package as process name.
        KidsRxBus.unregister(this);
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Draws the screen to target/screens/name.png and asserts that a user can use its clickable views. */
    private static void readable(String name, View root) throws Exception {
        // The screenshot is written before the assertion, so the image exists even for a screen
        // that fails.
        StartTest.screenshot(root, new File("target/screens/" + name + ".png"));
        // Faults are printed even when empty, so every screen's result shows in the test output.
        List<String> faults = StartTest.unusable(root);
        System.out.println(name + ": " + faults);
        assertEquals(name + ": " + faults, List.of(), faults);
    }

    /** The shown list under root whose adapter holds an item that passes test. */
    private static RecyclerView listHolding(View root, Predicate<Object> test) {
        // A list counts only when shown and when indexOf finds a match; a list that fails either
        // check is still searched below, since a RecyclerView is a ViewGroup and may hold another
        // list.
        if (root instanceof RecyclerView && root.isShown() && indexOf((RecyclerView) root, test) >= 0) {
            return (RecyclerView) root;
        }
        // The instanceof check in the condition makes a leaf view run no iterations; children are
        // searched depth first, so the first match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = listHolding(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing matches, which the callers' runUntil and assertNotNull take as not
        // shown yet.
        return null;
    }

    /** The position of the first adapter item of list that passes test, or -1. */
    private static int indexOf(RecyclerView list, Predicate<Object> test) {
        try {
            Object adapter = list.getAdapter();
            // The adapter's public getItems is found by reflection, as its type is not named here;
            // a null adapter, a missing method or a result that is not a List falls to the catch
            // and gives -1.
            java.lang.reflect.Method items = adapter.getClass().getMethod("getItems");
            List<?> all = (List<?>) items.invoke(adapter);
            // For items [a, b, c] where only b passes, the loop returns 1.
            for (int i = 0; i < all.size(); i++) {
                if (test.test(all.get(i))) {
                    return i;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return -1;
        }
        return -1;
    }

    /** Taps the home's bottom bar item at index (from the end when negative; the graft build hides the bar, as in the other colouring tests); returns that page. */
    private static View openTab(ColorMainActivity main, int index, Class<? extends Fragment> page) throws Exception {
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        // A negative index counts from the end: with four children, -1 gives 4 + -1 = 3, the last
        // item.
        bar.getChildAt(index < 0 ? bar.getChildCount() + index : index).performClick();
        ColoringJobs.run(10);
        // The view of the first fragment of the given type is returned; unlike a null, a missing
        // page fails at once with the type's name.
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(shown)) {
                return shown.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** The colouring home with the page centre's themes, and its gift. */
    @Test
    public void homeWithItsThemes() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        View root = main.getWindow().getDecorView();
        // The screenshot waits for theme 101's row, so the themes from the page centre are on it.
        assertNotNull("the free theme is not listed", ColoringHomeJobsTest.runUntil(() -> ColoringHomeJobsTest.row(root, ColoringHomeJobsTest.theme("101"))));
        ColoringJobs.run(10);
        readable("color-home", root);

        main.findViewById(R.id.btn_gift).performClick();
        ColoringJobs.run(10);
        // The gift opens as a dialog, so the latest shown dialog's window is checked rather than
        // the activity's.
        readable("color-gift", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The community list, another user's creation's detail, its author's page, the author's following list, the community's following tab. */
    @Test
    public void communityCreationDetailAndAuthorPage() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        // The enum's ordinal is used as the bar child's index, so the bar's order must match
        // NavigationBarEnum.
        openTab(main, NavigationBarEnum.Community.ordinal(), ColorMainCommunityFragment.class);
        View root = main.getWindow().getDecorView();
        // Matches only the second creation published in startServer, by its id.
        Predicate<Object> published = i -> i instanceof ColorCommunityItem && id.equals(((ColorCommunityItem) i).getCreationId());
        assertNotNull("the creation is not on the community page", ColoringHomeJobsTest.runUntil(() -> listHolding(root, published)));
        ColoringJobs.run(10);
        readable("color-community", root);
        // the user scrolls the list down to its last creation, then back to the creation
        RecyclerView list = listHolding(root, published);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ColoringJobs.run(10);
        readable("color-community-creations", root);
        // Scrolling back to the creation's own position lets row find its view, which the scroll
        // to the end may have recycled.
        list.scrollToPosition(indexOf(list, published));
        View creation = ColoringHomeJobsTest.runUntil(() -> ColoringHomeJobsTest.row(root, published));
        assertNotNull("the creation is not shown", creation);

        creation.performClick();
        Activity detail = Robolectric.buildActivity(ColorCreationActivity.class,
                ColoringHomeJobsTest.runUntil(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        ColoringJobs.run(20);
        readable("color-creation", detail.getWindow().getDecorView());

        // The author's nickname on the detail opens their page.
        detail.findViewById(R.id.tv_nickname).performClick();
        Activity personal = Robolectric.buildActivity(ColorPersonalActivity.class,
                ColoringHomeJobsTest.runUntil(() -> shadowOf(detail).getNextStartedActivity())).setup().get();
        assertNotNull("the author's work is not on their page", ColoringHomeJobsTest.runUntil(() -> ColoringHomeJobsTest.row(personal.getWindow().getDecorView(),
                i -> i instanceof MyPublishedCreationItem && id.equals(((MyPublishedCreationItem) i).getCreationId()))));
        ColoringJobs.run(10);
        readable("color-personal", personal.getWindow().getDecorView());

        personal.findViewById(R.id.v_follow).performClick();
        Intent users = ColoringHomeJobsTest.runUntil(() -> shadowOf(personal).getNextStartedActivity());
        // The intent's target is checked before the activity is built, so a tap that starts some
        // other screen fails here.
        assertEquals(CommunityUsersActivity.class.getName(), users.getComponent().getClassName());
        Activity following = Robolectric.buildActivity(CommunityUsersActivity.class, users).setup().get();
        ColoringJobs.run(20);
        readable("color-users", following.getWindow().getDecorView());

        // the community's first tab: the followed users' creations
        RecyclerView tabs = main.findViewById(R.id.classify_rv);
        // The community page is still in main's window, so root shows the following tab once it
        // loads.
        tabs.getChildAt(0).performClick();
        ColoringJobs.run(20);
        readable("color-community-following", root);
    }

    /** The community's "my page" with its messages, and its "publish" popup. */
    @Test
    public void myPageMessagesAndPublish() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        View community = openTab(main, NavigationBarEnum.Community.ordinal(), ColorMainCommunityFragment.class);
        // This button opens the user's own page, built from the intent it queues on main.
        community.findViewById(R.id.fl_show_creation).performClick();
        Activity mine = Robolectric.buildActivity(ColorPersonalActivity.class,
                ColoringHomeJobsTest.runUntil(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        ColoringJobs.run(20);
        readable("color-my-page", mine.getWindow().getDecorView());

        mine.findViewById(R.id.messageFloating).performClick();
        ColoringJobs.run(20);
        readable("color-messages", ShadowDialog.getLatestDialog().getWindow().getDecorView());

        // The community view found before the personal page opened is tapped again; its publish
        // button opens a dialog.
        community.findViewById(R.id.iv_add_creation).performClick();
        ColoringJobs.run(20);
        readable("color-publish", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The community's search: its empty history, then a found user. */
    @Test
    public void searchFindsAUser() throws Exception {
        // A second user with nickname Finder is made on the server before the home opens, so the
        // search has someone to find.
        ColoringHomeJobsTest.call("found-device", "User/Init", "{}");
        ColoringHomeJobsTest.call("found-device", "User/SetInfo", "{\"nickName\":\"Finder\"}");
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        View community = openTab(main, NavigationBarEnum.Community.ordinal(), ColorMainCommunityFragment.class);
        community.findViewById(R.id.iv_search).performClick();
        // The search activity's intent is taken from the application's started list, not main's.
        Intent next = ColoringHomeJobsTest.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ColoringJobs.run(10);
        readable("color-search", search.getWindow().getDecorView());
        ((EditText) search.findViewById(R.id.et_input)).setText("Finder");
        search.findViewById(R.id.iv_search).performClick();
        assertNotNull(ColoringHomeJobsTest.runUntil(() -> ColoringHomeJobsTest.row(search.getWindow().getDecorView(),
                i -> i instanceof SearchUserItem && "Finder".contentEquals(((SearchUserItem) i).getNickname()))));
        ColoringJobs.run(10);
        readable("color-search-result", search.getWindow().getDecorView());
    }

    /** The colouring settings and their nickname editor. */
    @Test
    public void settingsAndTheNicknameEditor() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        // Index -1 is the bar's last item, the settings page.
        View settings = openTab(main, -1, ColorMainSettingFragment.class);
        readable("color-settings", main.getWindow().getDecorView());
        settings.findViewById(R.id.tv_nickname).performClick();
        ColoringJobs.run(10);
        // The nickname editor is a dialog; the latest one shown is checked.
        readable("color-edit-nickname", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The DIY tab. */
    @Test
    public void diyTab() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        // Index 1 is the bar's second item, where the DIY page is expected.
        openTab(main, 1, ColorMainDiyFragment.class);
        readable("color-diy", main.getWindow().getDecorView());
    }
}
