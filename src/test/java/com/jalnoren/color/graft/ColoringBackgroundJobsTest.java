package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jalnoren.color.app.ColoringApp;
import com.jalnoren.color.receiver.NetReceiver;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.AdEvent;
import com.jalnoren.color.utils.sound.VolumeReceiver;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/** The colouring module's background jobs and its routes, from the home opened through the graft chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class ColoringBackgroundJobsTest {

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

    /** Job 10: the home registers the network and volume receivers; a volume change to 0 marks the device silent. */
    @Test
    public void theHomeListensToTheNetworkAndTheVolume() throws Exception {
        // The base provider is made once per JVM; its receiver may stand registered on an earlier test's application.
        if (ColoringApp.getInstance().getInitResult() != null) {
            ReflectionHelpers.setField(ARouteModuleManager.getInstance().getProvider("/Color_Base/Base"), "netReceiver", null);
        }
        ColoringJobs.openHome();
        ColoringJobs.run(10);
        Application app = RuntimeEnvironment.getApplication();
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(w.broadcastReceiver.getClass());
        }
        assertTrue(receivers.toString(), receivers.contains(NetReceiver.class));
        assertTrue(receivers.toString(), receivers.contains(VolumeReceiver.class));

        List<Object> silent = new CopyOnWriteArrayList<>();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ColoringJobs.run(5);
        KidsRxBus.subscribeSticky(this, KidsEvent.DEVICE_SILENT, (Consumer<Boolean>) silent::add);
        ColoringJobs.run(2);
        assertEquals(Boolean.TRUE, silent.get(silent.size() - 1));
        // The silent state is sticky for the JVM: the device gets its volume back.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ColoringJobs.run(5);
    }

    /** Job 10: the home going to the background schedules the unfinished-painting reminder. */
    @Test
    public void theHomeInTheBackgroundSchedulesTheReminder() throws Exception {
        ActivityController<ColorMainActivity> home = ColoringJobs.openHome();
        ColoringJobs.run(5);
        home.pause().stop();
        ColoringJobs.run(20);
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("theme_open_work_name").get();
        assertTrue(work.toString(), work.stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
    }

    /** Job 11: a protocol the host hands to the colouring product reaches its graft route table (reward-ad result). */
    @Test
    public void hostProtocolReachesTheGraftRouteTable() throws Exception {
        ColoringJobs.openHome();
        ColoringJobs.run(5);
        List<AdEvent> events = new CopyOnWriteArrayList<>();
        KidsRxBus.subscribeType(this, AdEvent.class, events::add);
        String answer = BBGraftManager.getInstance().dispatchProtocolToPack("jalnoren://graft/rewardResult?{\"data\":true}");
        ColoringJobs.run(2);
        System.out.println("ANSWER " + answer);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isClose());
        assertEquals(AdEvent.Type.Reward, events.get(0).type);
        assertTrue(events.get(0).reward);
    }
}
