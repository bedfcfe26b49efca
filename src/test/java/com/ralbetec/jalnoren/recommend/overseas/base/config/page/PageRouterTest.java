/*
 * Starts routing the way the app does: BBModuleManager, then Utils, then PageRouter.initRouter on
 * the Robolectric application. It then checks that route paths resolve to activity classes through
 * ARouter's LogisticsCenter.completion. The first test checks two known paths and opens a third
 * screen from its postcard. The second test scans every source under target/src-built for @Route
 * annotations and checks that each path resolves to the class named by the file's package and file
 * name. Each test repeats the start-up sequence itself, since there is no shared setup method.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.config.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.ralbetec.android.base.BBModuleManager;
import com.blankj.utilcode.util.Utils;
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity;
import com.ralbetec.jalnoren.recommend.overseas.search.SearchActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.other.FeedbackActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The generated route tables, registered at build time as the arouter-register plugin does, reach
 * ARouter through PageRouter.initRouter (as AppSetupInitializer starts it): a path resolves to its
 * screen, which opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageRouterTest {

    @Test
    public void aRoutePathOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        Utils.init(app);
        PageRouter.INSTANCE.initRouter(app);

        // A postcard built from a path holds only the path; completion fills in the destination
        // from the registered route tables.
        Postcard search = PageRouter.INSTANCE.buildPostcard("/search/main");
        LogisticsCenter.completion(search);
        assertEquals(SearchActivity.class, search.getDestination());
        Postcard memberCentre = PageRouter.INSTANCE.buildPostcard("/account/membercenter");
        LogisticsCenter.completion(memberCentre);
        assertEquals(MemberCenterActivity.class, memberCentre.getDestination());

        // opened the way ARouter starts an activity route: the destination with the postcard's extras
        Postcard feedback = PageRouter.INSTANCE.buildPostcard("/setting/feedback").withString("from", "设置页");
        LogisticsCenter.completion(feedback);
        assertEquals(FeedbackActivity.class, feedback.getDestination());
        // The extras carry the "from" string into the activity as ARouter would pass it.
        Intent intent = new Intent(app, feedback.getDestination()).putExtras(feedback.getExtras());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // A screen that is not finishing after setup accepted the intent and did not close itself.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void everyRouteOfTheBuiltSourcesResolvesToItsClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        Utils.init(app);
        PageRouter.INSTANCE.initRouter(app);

        // every @Route of the sources in the build (target/src-built), with the class it annotates
        Pattern route = Pattern.compile("@Route\\s*\\([^)]*?path\\s*=\\s*\"([^\"]+)\"");
        // MULTILINE lets ^ match at the start of the package line, not only at the start of the
        // file.
        Pattern pkg = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        List<Path> sources;
        // The relative directory is resolved against the test run's working directory.
        // try-with-resources closes the walk's stream.
        try (Stream<Path> files = Files.walk(Paths.get("target/src-built"))) {
            sources = files.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java"))
                    .collect(Collectors.toList());
        }
        List<String> unresolved = new ArrayList<>();
        int routes = 0;
        for (Path file : sources) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher path = route.matcher(text);
            while (path.find()) {
                // Counts every annotation found, so the final check fails if the scan found no
                // routed sources at all.
                routes++;
                Matcher owner = pkg.matcher(text);
                owner.find();
                // The expected class is the package plus the file name without its extension. For
                // example, SearchActivity.kt in package p gives p.SearchActivity. This expects the
                // routed class to be named like its file.
                String type = owner.group(1) + "." + file.getFileName().toString().replaceAll("\\.(kt|java)$", "");
                Postcard postcard = PageRouter.INSTANCE.buildPostcard(path.group(1));
                try {
                    // A thrown exception is swallowed; the destination is then read from whatever
                    // completion had already set.
                    LogisticsCenter.completion(postcard);
                } catch (RuntimeException e) {
                    // a route found names its class before a provider is made and started (the colouring's
                    // base provider starts only after the graft process's own start); a route not found names none
                }
                Class<?> found = postcard.getDestination();
                // Both a null destination and a different class are recorded as "path -> found,
                // not expected".
                if (found == null || !type.equals(found.getName())) {
                    unresolved.add(path.group(1) + " -> " + found + ", not " + type);
                }
            }
        }
        assertTrue("no @Route in target/src-built", routes > 0);
        // Comparing against an empty list makes a failure print every unresolved route at once.
        assertEquals("routes that do not resolve to their class", new ArrayList<String>(), unresolved);
    }
}
