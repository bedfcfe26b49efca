package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.android.audioplayer.player.NormalPlayerService;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way Android does: the manifest's Application, then the launcher intent; runs
 * the main looper so the app moves on by itself, starting each activity the app asks for. Prints
 * the activity on screen and the texts it shows, and writes target/start-screen.png. It is also the
 * README's start command: {@code mvn -B test -Dtest=StartTest}. The app's servers are the local
 * stand-in server (stubs/server-data), which the app reaches through the system property
 * local.server.url; MMKV runs on ShadowMMKV (its native library does not load on the JVM).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class StartTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server-data"), null, Paths.get("src/main/AndroidManifest.xml")).start(0);
        System.setProperty("local.server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("local.server.url");
        server.stop();
    }

    /** The local server the class started, for what it was sent. */
    static StubServer server() {
        return server;
    }

    /** The first RecyclerView in {@code view}'s tree (a page, or a row holding its own list of cards). */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app from the launcher for {@code seconds} of main-looper time; returns the activity on screen. */
    static Activity start(int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app starts as a new process would: a globally debounced click of an earlier test in
        // this JVM, whose re-enabling never ran once that test's looper was reset, must not leave the
        // clicks off; ARouter, set up once per JVM, starts screens from this test's application.
        ReflectionHelpers.setStaticField(
                Class.forName("com.blankj.utilcode.util.ClickUtils$OnDebouncingClickListener"), "mEnabled", true);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Robolectric creates no service for bindService: the one the start binds, the audio player, is made here.
        Intent player = new Intent(app, NormalPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(player.getComponent(), new NormalPlayerService.PlayerBinder());
        Robolectric.buildService(NormalPlayerService.class, player).create();
        return run(launch(app, launch), seconds);
    }

    /** Runs the main looper for {@code seconds}, starting each activity the app asks for; returns the one on screen. */
    static Activity run(Activity top, int seconds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100); // in real time: background threads (network, router, player) keep pace
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && top != null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            if (next != null) {
                Activity started = launch(app, next);
                if (started != null) {
                    top = started;
                }
            }
        }
        return top;
    }

    /** Runs the main looper in 100 ms steps, in real time, until {@code done} holds; fails with {@code what} after {@code seconds}. */
    static void until(String what, int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static Activity launch(Application app, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(component.getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent.setComponent(component)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + component.getClassName(), e);
        }
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /** The text view under {@code view} holding {@code text}, shown or not (a card may hide its title). */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * What a user cannot use among the clickable views shown on screen under {@code root} (pages of a
     * pager or rows scrolled out of sight are not on screen): each as "name WxHdp: fault", the faults
     * being no size, under 48dp, or no word (no text or hint in the view, under it, or in a view beside it).
     */
    public static List<String> unusable(View root) {
        List<String> out = new ArrayList<>();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        unusable(root, new int[] {at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight()},
                root.getResources().getDisplayMetrics().density, out);
        return out;
    }

    private static void unusable(View view, int[] screen, float density, List<String> out) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || at[0] >= screen[2] || at[1] >= screen[3]
                || at[0] + Math.max(view.getWidth(), 1) <= screen[0] || at[1] + Math.max(view.getHeight(), 1) <= screen[1]) {
            return;
        }
        // a finger taps only clickable views (a player's picture surface has a listener but is not clickable)
        if (view.isClickable()) {
            int w = Math.round(view.getWidth() / density);
            int h = Math.round(view.getHeight() / density);
            String name = view.getClass().getSimpleName();
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // no id: the class names it
            }
            String where = name + " " + w + "x" + h + "dp: ";
            if (w == 0 || h == 0) {
                out.add(where + "no size");
            } else if (w < 48 || h < 48) {
                out.add(where + "under 48dp");
            }
            boolean word = hasWord(view);
            if (!word && view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                for (int i = 0; i < parent.getChildCount() && !word; i++) {
                    word = hasWord(parent.getChildAt(i));
                }
            }
            if (!word) {
                out.add(where + "no word");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unusable(((ViewGroup) view).getChildAt(i), screen, density, out);
            }
        }
    }

    private static boolean hasWord(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0
                    || (text.getText().length() == 0 && text.getHint() != null && text.getHint().length() > 0)) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasWord(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        Activity top = start(10);
        assertNotNull("no activity on screen", top);
        View root = top.getWindow().getDecorView();
        List<String> shown = texts(root, new ArrayList<>());
        System.out.println("On screen: " + top.getClass().getName());
        System.out.println("Texts: " + shown);
        screenshot(root, new File("target/start-screen.png"));
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity", top.getClass().getName());
        // the tabs are built from the server's column config
        CustomClickTabLayout tabs = top.findViewById(R.id.tab_main_layout);
        assertTrue("no tabs", tabs.getTabCount() > 0);
        // the first tab's page holds the server's page (stubs/server-data/content.json: "Cartoons" area)
        assertNotNull("no page data", withText(top.findViewById(R.id.recommend_viewpager), "Counting Song"));
        // the games' parental time limits run on the real time manager (not the empty fallback)
        assertTrue(AntiAddictionTimeManagerHelper.getManager() instanceof AntiAddictionTimeManager);
    }
}
