/*
 * Robolectric tests of the colouring module's background work, each opening the home through
 * ColoringJobs against one StubServer that is started for the whole class. The first test reads
 * the application's registered receivers and the sticky silent flag on KidsRxBus. The second puts
 * a half-done painting on disk, backgrounds the home so the reminder work is enqueued, runs that
 * worker by hand, and follows the notification's tap back through the home into the editor. The
 * third hands a graft protocol to BBGraftManager and checks the AdEvent it posts. After each test
 * this instance's bus subscriptions are dropped and the process is set back to the main package.
 */
package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.jalnoren.color.app.ColoringApp;
import com.jalnoren.color.receiver.NetReceiver;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.AdEvent;
import com.jalnoren.color.utils.sound.VolumeReceiver;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/** The colouring module's background jobs and its routes, from the home opened through the graft chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringBackgroundJobsTest {

    /**
     * Shared by every test in the class; set in startServer and stopped in stopServer.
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
        // The tests subscribe with this as the key, so dropping the subscriptions here keeps a
        // finished test's lists from receiving later tests' events.
        KidsRxBus.unregister(this);
        // Tests may switch the process name; resetting it to the package name keeps the next test
        // in the main process.
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The home registers the network and volume receivers; a volume change to 0 marks the device silent. */
    @Test
    public void theHomeListensToTheNetworkAndTheVolume() throws Exception {
        // The base provider is made once per JVM; its receiver may stand registered on an earlier test's application.
        if (ColoringApp.getInstance().getInitResult() != null) {
            // Cleared only when the app already reports an init result, so the provider is left as
            // it is the first time in a JVM.
            ReflectionHelpers.setField(ARouteModuleManager.getInstance().getProvider("/Color_Base/Base"), "netReceiver", null);
        }
        ColoringJobs.openHome();
        // Gives the home's posted start-up work time to run before the registered receivers are
        // read.
        ColoringJobs.run(10);
        Application app = RuntimeEnvironment.getApplication();
        List<Class<?>> receivers = new ArrayList<>();
        // Collects the class of each registered receiver; the list is also each assertion's
        // message, so a failure shows what was registered.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.broadcastReceiver.getClass());
        }
        assertTrue(receivers.toString(), receivers.contains(NetReceiver.class));
        assertTrue(receivers.toString(), receivers.contains(VolumeReceiver.class));

        // A thread-safe list, as the bus consumer may be called off the test thread.
        List<Object> silent = new CopyOnWriteArrayList<>();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The volume-changed action is sent after the volume is set to 0, so the receiver handles
        // it with the new level already in place.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ColoringJobs.run(5);
        // Subscribed after the broadcast: a sticky subscription still gets the last posted value,
        // so this order is enough.
        KidsRxBus.subscribeSticky(this, KidsEvent.DEVICE_SILENT, (Consumer<Boolean>) silent::add);
        ColoringJobs.run(2);
        // Only the last value is checked, since the list may hold more than one value by then.
        assertEquals(Boolean.TRUE, silent.get(silent.size() - 1));
        // The silent state is sticky for the JVM: the device gets its volume back.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        // Lets the receiver handle the restored volume before the test ends.
        ColoringJobs.run(5);
    }

    /**
     * The home going to the background schedules the reminder; the scheduled worker
     * posts it for the unfinished painting, and the product opened with its tap's link opens that painting.
     */
    @Test
    public void theReminderOfAnUnfinishedPaintingOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the home can be paused and stopped later.
        ActivityController<ColorMainActivity> home = ColoringJobs.openHome();
        ColoringJobs.run(10);
        // the free theme's package and one half-done painting of it, as the editor leaves them
        File dir = new File(app.getFilesDir(), "theme101");
        dir.mkdirs();
        // Each file gets one byte so that it exists on disk under the theme's directory.
        for (String name : new String[]{"line.png", "color.png", "origin.png", "preview.png"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        ThemePathHelper.saveThemeData("101", "", 1, dir.getPath());
        // The draw id d1 is the painting the reminder's link must open at the end.
        DrawRecordManager.getInstance().saveCanvasRecord("101",
                new CanvasRecordBean("d1", new ArrayList<>(), null, 0.5f, 0L, 0L), new File(dir, "preview.png").getPath(), "");
        // Pausing and then stopping puts the home in the background, which is the step before the
        // reminder is scheduled.
        home.pause().stop();
        ColoringJobs.run(20);
        // The first entry under the unique work name; ENQUEUED means it is scheduled and has not
        // run.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("theme_open_work_name").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());

        // the scheduled worker, run as the work manager runs it when it is due, the app out of sight
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // A single running process for the package, marked cached, so any check of the app's
        // importance finds it out of sight.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        WorkManagerImpl manager = WorkManagerImpl.getInstance(app);
        Configuration config = manager.getConfiguration();
        // The work spec is read off the test thread, as Room by default rejects queries on the
        // main thread.
        WorkSpec spec = CompletableFuture.supplyAsync(() -> manager.getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString())).get();
        // Parameters built from the stored spec's input, the work's tags and the configuration's
        // executors and worker factory, as the work manager would pass them.
        WorkerParameters params = new WorkerParameters(work.getId(), spec.input, work.getTags(), new WorkerParameters.RuntimeExtras(),
                0, 0, config.getExecutor(), manager.getWorkTaskExecutor(), config.getWorkerFactory(), null, null);
        // With the default fallback, the worker class is made by reflection from its stored name
        // if the configured factory returns no worker.
        ListenableWorker worker = config.getWorkerFactory().createWorkerWithDefaultFallback(app, spec.workerClassName, params);
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(10, TimeUnit.SECONDS));

        // The first posted notification is taken as the reminder; its content intent is read back
        // through the pending-intent shadow.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // The tap goes to the launcher activity of the package, carrying the painting's link as
        // its data.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), tap.getComponent());
        // Cleared so the loop below only sees activities that the reopened home starts.
        shadowOf(app).clearNextStartedActivities();
        ColorMainActivity again = ColoringJobs.openHome(tap.getData()).get();
        Intent edit = null;
        // Up to 50 rounds, each running posted work once and taking one started intent; intents
        // for other activities are passed over until the editor's appears.
        for (int i = 0; i < 50 && edit == null; i++) {
            ColoringJobs.run(1);
            Intent next = shadowOf(again).getNextStartedActivity();
            edit = next != null && ColorEditActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull("the painting did not open", edit);
        // The editor is opened on d1, the painting saved above.
        assertEquals("d1", EditPageOpenParam.CREATOR.fromIntent(edit).getDrawId());
    }

    /** A protocol the host hands to the colouring product reaches its graft route table (reward-ad result). */
    @Test
    public void hostProtocolReachesTheGraftRouteTable() throws Exception {
        ColoringJobs.openHome();
        ColoringJobs.run(5);
        List<AdEvent> events = new CopyOnWriteArrayList<>();
        KidsRxBus.subscribeType(this, AdEvent.class, events::add);
        // The protocol carries its JSON payload after the question mark, with data set to true.
        String answer = BBGraftManager.getInstance().dispatchProtocolToPack("jalnoren://graft/rewardResult?{\"data\":true}");
        ColoringJobs.run(2);
        // Exactly one AdEvent: the rewarded result, closed, with its reward granted.
        assertEquals(1, events.size());
        assertTrue(events.get(0).isClose());
        assertEquals(AdEvent.Type.Reward, events.get(0).type);
        assertTrue(events.get(0).reward);
    }
}
