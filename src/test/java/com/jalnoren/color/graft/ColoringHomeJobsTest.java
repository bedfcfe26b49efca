package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.graft.BBGraftInitHelper;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The colouring home's themes, from the home opened through the
 * graft chain against the local server's page centre (stubs/.../Colouring.java).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringHomeJobsTest {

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
        BBGraftInitHelper.setGraftCallback(null);
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Runs the main looper (and, in real time, the app's threads) until found answers, at most 8 s. */
    private static <T> T runUntil(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 80 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            value = found.get();
        }
        return value;
    }

    /** The shown list row under root whose adapter item passes test. */
    private static View row(View root, Predicate<Object> test) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                Object item = position < 0 ? null : itemAt(list.getAdapter(), position);
                if (item != null && test.test(item)) {
                    return list.getChildAt(i);
                }
            }
        }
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
        try {
            Object items;
            try {
                items = adapter.getClass().getMethod("getItems").invoke(adapter);
            } catch (NoSuchMethodException e) {
                items = adapter.getClass().getMethod("getData").invoke(adapter);
            }
            return position < ((List<?>) items).size() ? ((List<?>) items).get(position) : null;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    private static Predicate<Object> theme(String id) {
        return i -> i instanceof ColorThemeItem && id.equals(((ColorThemeItem) i).getThemeId());
    }

    /** Job 1: the home lists the page centre's themes; a free theme opens the editor, a VIP theme asks the host for the subscription. */
    @Test
    public void homeThemesOpenTheEditorOrTheSubscription() throws Exception {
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
        // the main process's IPC provider, which takes the graft process's call to the host
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
        ColorMainActivity main = ColoringJobs.openHome().get();
        View root = main.getWindow().getDecorView();
        View castle = runUntil(() -> row(root, theme("101")));
        assertNotNull("the free theme is not listed", castle);
        castle.performClick();
        Intent edit = runUntil(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ColorEditActivity.class.getName(), edit.getComponent().getClassName());

        row(root, theme("102")).performClick();
        runUntil(() -> asked.isEmpty() ? null : asked);
        assertEquals(List.of("GRAFT_PRINCESS"), asked);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
