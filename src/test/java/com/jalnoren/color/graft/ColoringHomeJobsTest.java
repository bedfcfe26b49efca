/*
 * Drives the colouring home, opened through the graft chain, against a local stub server: the
 * home's themes open the editor or ask the host for a subscription, a saved painting is resumed
 * and deleted through popups, another user's creation opens its detail, takes a like and leads to
 * the author's page, and the load-more states reach their pages. One server is shared by the whole
 * class, the main process's IPC provider is set up before each test, and the process name and
 * graft callback are reset after each. The tests share a few helpers. runUntil polls for a result
 * while running the main looper and real time, row and inPopups find list rows or views in the
 * home and its dialogs, and call makes requests as another device.
 */
package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem;
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreData;
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal;
import com.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.ralbetec.jalnoren.color.ui.activity.creation.ColorCreationActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.CommunityContentFragment;
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.CommunityViewModel;
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity;
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalViewModel;
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum;
import com.ralbetec.jalnoren.color.ui.view.theme.ThemeCommunityView;
import com.ralbetec.jalnoren.graft.BBGraftInitHelper;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The colouring home's themes, my paintings and the community, from the home opened through the
 * graft chain against the local server's page centre and community (stubs/.../Colouring.java).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringHomeJobsTest {

    /**
     * Shared by every test of the class; its baseUrl builds the cover links that the published
     * creations point at.
     */
    private static StubServer server;

    /**
     * Runs once before any test, so all tests talk to one server and the users and creations that
     * earlier tests publish stay on it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ColoringJobs.startServer();
    }

    /**
     * Runs once after the last test, on the same instance that startServer kept.
     */
    @AfterClass
    public static void stopServer() {
        ColoringJobs.stopServer(server);
    }

    @Before
    public void mainProcessProvider() {
        // the main process's IPC provider, which takes the graft process's calls to the host
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        // The provider is registered under the main process authority, so the graft process's IPC
        // calls to that authority reach it instead of going unanswered.
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        // Drops the recording callback that homeThemesOpenTheEditorOrTheSubscription installs, so
        // later tests do not report their protocol dispatches to an old list.
        BBGraftInitHelper.setGraftCallback(null);
        // Clears the cached process names and returns to the main process, since opening the home
        // switches to the graft process.
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs the main looper (and, in real time, the app's threads) until found answers, at most 8 s. */
    static <T> T runUntil(Supplier<T> found) throws InterruptedException {
        // Checked once before any waiting, so a value that is already there returns at once
        // without running the looper.
        T value = found.get();
        // At most 80 rounds of 100 ms each, or about 8 s of real time; if nothing turns up the
        // result is null, which callers either assert on or use directly.
        for (int i = 0; i < 80 && value == null; i++) {
            // Advances the paused main looper's clock by 100 ms and runs the tasks that fall due,
            // such as posted UI updates and delayed popups.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real sleep, so background threads (network calls to the local server) can make
            // progress between looper rounds.
            Thread.sleep(100);
            value = found.get();
        }
        return value;
    }

    /** The shown list row under root whose adapter item passes test. */
    static View row(View root, Predicate<Object> test) {
        // Only lists that are on screen are searched, so rows of a hidden page's list never match.
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                // An unbound child (one being removed or not yet laid out) gives a negative
                // position and is skipped.
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                Object item = position < 0 ? null : itemAt(list.getAdapter(), position);
                if (item != null && test.test(item)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Depth-first search through every child, including the children of a list that had no
        // match, so nested lists are found; the first match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The item of either adapter library (getItems, getData) at position. */
    private static Object itemAt(Object adapter, int position) {
        // Adapters are read by reflection: getItems is tried first, and getData is used only when
        // getItems does not exist.
        try {
            Object items;
            try {
                items = adapter.getClass().getMethod("getItems").invoke(adapter);
            } catch (NoSuchMethodException e) {
                items = adapter.getClass().getMethod("getData").invoke(adapter);
            }
            // A position past the item list's end gives null rather than an exception; for
            // example, position 4 in a 3-item list gives null.
            return position < ((List<?>) items).size() ? ((List<?>) items).get(position) : null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    static Predicate<Object> theme(String id) {
        // Only theme items with exactly this id pass; other item types are rejected before the
        // cast. Here "101" is the free theme and "102" is the VIP theme.
        return i -> i instanceof ColorThemeItem && id.equals(((ColorThemeItem) i).getThemeId());
    }

    /** A community call to the local server as another device makes it. */
    static JsonObject call(String device, String path, String body) throws Exception {
        // The URL is the local.server.url system property plus "/BabyColour/" plus the path, which
        // may carry a query string, as in likes.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("local.server.url") + "/BabyColour/" + path).openConnection();
        // The device string goes in the AAID header; it is what tells this test's callers
        // ("other-device", "more-device") apart from the app.
        c.setRequestProperty("AAID", device);
        // With no body, nothing is written and the request stays a GET; writing a body makes
        // HttpURLConnection send a POST.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Only the "Data" member of the response is returned; an error status makes
            // getInputStream throw, and call passes that on.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Data");
        }
    }

    /** The home lists the page centre's themes; a free theme opens the editor, a VIP theme asks the host for the subscription. */
    @Test
    public void homeThemesOpenTheEditorOrTheSubscription() throws Exception {
        // Records the graftType of each dispatch the home asks of the host.
        List<String> asked = new ArrayList<>();
        // the host's graft callback (its main process answers this in the app)
        BBGraftInitHelper.setGraftCallback(new IGraftCallback() {
            @Override public void notifyEvent(String event) { }
            @Override public void notifyError(String error) { }
            @Override public Map getHeader() { return null; }
            @Override public boolean dispatchProtocolWithHeader(String graftType, Map header) {
                asked.add(graftType);
                return true;
            }
            @Override public String dispatchProtocol(String url) { return ""; }
        });
        // This is the home reached through the graft chain, in the graft process.
        ColorMainActivity main = ColoringJobs.openHome().get();
        View root = main.getWindow().getDecorView();
        // The theme rows appear only after the page centre's answer is shown, hence the wait.
        View castle = runUntil(() -> row(root, theme("101")));
        assertNotNull("the free theme is not listed", castle);
        castle.performClick();
        // getNextStartedActivity takes the intent off the queue, so the check at the end of the
        // test sees only activities started after this one.
        Intent edit = runUntil(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());

        row(root, theme("102")).performClick();
        // The VIP click reaches the callback asynchronously; this waits until the first dispatch
        // is recorded.
        runUntil(() -> asked.isEmpty() ? null : asked);
        assertEquals(List.of("GRAFT_PRINCESS"), asked);
        // The VIP theme must not start any activity of its own; the subscription is left to the
        // host.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** A saved painting is under "my paintings"; it opens again in the editor, and its menu deletes it. */
    @Test
    public void myPaintingResumesAndDeletes() throws Exception {
        ColorMainActivity main = ColoringJobs.openHome().get();
        View root = main.getWindow().getDecorView();
        // Waits for the home's first load before writing the painting, so the record is in place
        // before "my paintings" is opened.
        runUntil(() -> row(root, theme("101")));
        // the free theme's package and one autosaved painting of it, as the editor leaves them
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "theme101");
        dir.mkdirs();
        for (String name : new String[]{"line.png", "color.png", "origin.png", "preview.png"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        // Registers theme 101's package folder for later lookups of the theme's files.
        ThemePathHelper.saveThemeData("101", "", 1, dir.getPath());
        // Saves one canvas record with draw id "d1" for theme 101, with preview.png as its
        // preview.
        DrawRecordManager.getInstance().saveCanvasRecord("101",
                new CanvasRecordBean("d1", new ArrayList<>(), null, 0.5f, 0L, 0L), new File(dir, "preview.png").getPath(), "");
        main.findViewById(R.id.btn_to_my_painting).performClick();
        // "My paintings" is shown in a dialog, so the search runs over the popups instead of the
        // home's own views.
        View mine = runUntil(() -> inPopups(theme("101")));
        assertNotNull("the painting is not under my paintings", mine);
        // Clicking the theme's image opens a further popup with that theme's paintings.
        mine.findViewById(R.id.theme_img).performClick();

        Predicate<Object> d1 = i -> i instanceof CanvasPreviewRecordBean && "d1".equals(((CanvasPreviewRecordBean) i).getDrawId());
        View painting = runUntil(() -> inPopups(d1));
        assertNotNull("the theme's paintings are not shown", painting);
        painting.findViewById(R.id.theme_img).performClick();
        Intent edit = runUntil(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor must be opened on the saved painting itself, so the draw id is read back from
        // the intent.
        assertEquals("d1", EditPageOpenParam.CREATOR.fromIntent(edit).getDrawId());

        // Deleting takes three clicks, each on a popup that appears after the previous one. The
        // latest-first search finds the newest popup's button.
        painting.findViewById(R.id.delete_img).performClick();
        runUntil(() -> inPopups(R.id.iv_delete)).performClick();
        runUntil(() -> inPopups(R.id.action_delete_img)).performClick();
        // Returns dir only as a non-null marker once theme 101 has no painting left.
        runUntil(() -> DrawRecordManager.getInstance().getThemeRecord("101").getCanvasPreviewList().isEmpty() ? dir : null);
        assertTrue(DrawRecordManager.getInstance().getThemeRecord("101").getCanvasPreviewList().isEmpty());
    }

    /** The shown list row whose item passes test, in the popups shown over the home (each popup is a dialog), the latest first. */
    static View inPopups(Predicate<Object> test) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the last shown dialog back, so the topmost popup wins when several hold a
        // match. The isShowing check skips dialogs that are no longer showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View found = shown.get(i).isShowing() ? row(shown.get(i).getWindow().getDecorView(), test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the given id in the shown popups, the latest first. */
    static View inPopups(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View found = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another user's creation is on the community page; its detail shows the author, takes a like and opens the author's page. */
    @Test
    public void communityCreationOpensItsDetailAndTakesALike() throws Exception {
        // Registers "other-device" as a user on the server before it publishes.
        call("other-device", "User/Init", "{}");
        // Publishes a creation of theme 101 as the other user; its returned id is what the
        // community row, the like count and the author's page are matched on.
        String id = call("other-device", "Paint/Publish", "{\"categoryType\":1,\"paintID\":\"101\",\"coverUrl\":\""
                + server.baseUrl() + "/files/cover_video.png\",\"coverWidth\":300,\"coverHeight\":300}").get("id").getAsString();
        String author = call("other-device", "User/GetInfo", null).get("nickName").getAsString();

        ColorMainActivity main = ColoringJobs.openHome().get();
        ColoringJobs.run(10);
        // the bar's own community item (the graft build hides the bar)
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        // The bar's children are indexed by NavigationBarEnum order, so the Community ordinal
        // picks its item. The click works even though the graft build hides the bar.
        bar.getChildAt(NavigationBarEnum.Community.ordinal()).performClick();
        View root = main.getWindow().getDecorView();
        View creation = runUntil(() -> row(root, i -> i instanceof ColorCommunityItem && id.equals(((ColorCommunityItem) i).getCreationId())));
        assertNotNull("the creation is not on the community page", creation);
        creation.performClick();

        Intent next = runUntil(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ColorCreationActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ColorCreationActivity.class, next).setup().get();
        TextView nickname = detail.findViewById(R.id.tv_nickname);
        // The nickname is filled in after the detail's request returns, so this waits until it
        // equals the author's name.
        runUntil(() -> author.contentEquals(nickname.getText()) ? nickname : null);
        assertEquals(author, nickname.getText().toString());

        detail.findViewById(R.id.v_round_like).performClick();
        // Polls the server's like count; likes gives -1 on a failed call, so a failure keeps the
        // wait going rather than ending it.
        runUntil(() -> likes(id) == 1 ? id : null);
        assertEquals(1, likes(id));

        // the author's name opens the author's page, with the author's nickname and works
        nickname.performClick();
        Intent page = runUntil(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(ColorPersonalActivity.class.getName(), page.getComponent().getClassName());
        Activity personal = Robolectric.buildActivity(ColorPersonalActivity.class, page).setup().get();
        View work = runUntil(() -> row(personal.getWindow().getDecorView(),
                i -> i instanceof MyPublishedCreationItem && id.equals(((MyPublishedCreationItem) i).getCreationId())));
        assertNotNull("the author's work is not on their page", work);
        assertEquals(author, ((TextView) personal.findViewById(R.id.tv_nickname)).getText().toString());

        // a theme's community card likes the creation it is given
        ColorCommunityItem given = new ColorCommunityItem();
        given.setCreationId(id);
        ThemeCommunityView card = new ThemeCommunityView(main);
        card.setCommunityItem(given);
        // The card is built by hand with only a creation id; its like button must show as selected
        // after the click.
        card.getBinding().ivLike.performClick();
        assertTrue("the card's like is not taken", card.getBinding().ivLike.isSelected());

        // a load-more on the community page leaves its outcome (a page, or none left) for the page to show
        CommunityViewModel community = new ViewModelProvider(ShellJobsFromStartTest.fragment(main, CommunityContentFragment.class)).get(CommunityViewModel.class);
        community.loadMoreData();
        // Either outcome passes: ListLoadMoreData when a page came back, ListLoadMoreFinal when
        // none is left.
        assertNotNull("the page never sees the load-more's outcome", runUntil(() -> community.getLoadMoreState().getValue() instanceof ListLoadMoreFinal
                || community.getLoadMoreState().getValue() instanceof ListLoadMoreData ? community : null));
    }

    /** Another user's page loads more of their works, and its load-more state tells the page so. */
    @Test
    public void userPageLoadsMoreWorks() throws Exception {
        // The account id from User/Init and the device string together identify whose page is
        // opened below.
        String account = call("more-device", "User/Init", "{}").get("accountID").getAsString();
        call("more-device", "Paint/Publish", "{\"categoryType\":1,\"paintID\":\"101\",\"coverUrl\":\""
                + server.baseUrl() + "/files/cover_video.png\",\"coverWidth\":300,\"coverHeight\":300}");
        ColoringJobs.openHome();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ColorPersonalActivity.class);
        // Attaches the device and account to the intent; the page reads them back from it when it
        // loads.
        OpenPersonalParam.CREATOR.newBuilder().setDeviceId("more-device").setAccountId(account).build().attachTo(page);
        ActivityController<ColorPersonalActivity> opened = Robolectric.buildActivity(ColorPersonalActivity.class, page).setup();
        ColorPersonalActivity personal = opened.get();
        assertNotNull("the works are not shown", runUntil(() -> row(personal.getWindow().getDecorView(), i -> i instanceof MyPublishedCreationItem)));

        ColorPersonalViewModel model = new ViewModelProvider(personal).get(ColorPersonalViewModel.class);
        // Loads the next page of works with the same parameters that the page was opened with.
        model.loadMore(OpenPersonalParam.CREATOR.fromIntent(page, null));
        assertNotNull("the page never sees the loaded page", runUntil(() -> model.getLoadMoreState().getValue() instanceof ListLoadMoreData ? model : null));
        // closed, so its follow tip (due 5 s after the works show) does not come up over the next test's home
        opened.pause().stop().destroy();
    }

    private static int likes(String id) {
        try {
            // Reads the creation's likeNum as "other-device"; any failure gives -1, which never
            // equals 1, so waits go on and the assertions fail with -1.
            return call("other-device", "Paint/BotLike?publishID=" + id, null).get("likeNum").getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }
}
