package com.jalnoren.color.graft;

import static com.jalnoren.color.graft.ColoringHomeJobsTest.inPopups;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.row;
import static com.jalnoren.color.graft.ColoringHomeJobsTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.HomeBgmManager;
import com.jalnoren.plugin.color.R;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.color.constant.ColorBgmEnum;
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallActivity;
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarWidgetItem;
import com.ralbetec.jalnoren.color.ui.activity.personal.fragment.AvatarWidgetFragment;
import com.ralbetec.jalnoren.graft.BBGraftInitHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.recommend.overseas.GraftAccountOverIpcTest;
import com.ralbetec.jalnoren.recommend.overseas.PlayBilling;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper;
import com.ralbetec.jalnoren.recommend.overseas.setup.BusNetworkInit;
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppGraftInit;
import com.ralbetec.stub.billing.PlayBillingService;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The colouring home's music and the settings' dress-up mall, from the home opened
 * through the graft chain. The editor's GL view runs on GlStandIns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMMKV.class, GlStandIns.EglHelper.class, GlStandIns.Gles.class})
public class ColoringMusicAndMallJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ColoringJobs.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ColoringJobs.stopServer(server);
    }

    @Before
    public void mainProcessProvider() {
        // the main process's IPC provider, which takes the graft process's calls to the host
        IPCHelper.setContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(GraftAccountOverIpcTest.MainProcessProvider.class, IPCHelper.getMainProcessAuthority());
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        BBGraftInitHelper.setGraftCallback(null);
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The home music's player while it plays the track, else null. */
    private static MediaPlayer playing(ColorBgmEnum track) {
        HomeBgmManager manager = HomeBgmManager.getInstance();
        MediaPlayer player = manager == null ? null : ReflectionHelpers.getField(manager, "mediaPlayer");
        // the graft build plays the tracks the host unpacked under the product's folder
        DataSource source = DataSource.toDataSource(GraftColoringPao.getPrincessPathSlashed() + track.getAssetPath());
        return player != null && player.isPlaying() && source.equals(shadowOf(player).getDataSource()) ? player : null;
    }

    /**
     * Settings' music switch (the product was opened with the host's music off) starts the
     * home's music; the editor's music button offers the tracks and a tapped one plays; the switch
     * again stops the music.
     */
    @Test
    public void musicSwitchPlaysTheHomeMusicAndTheEditorChangesTheTrack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the device's media volume is up (Robolectric's starts at 0: silent)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ActivityController<ColorMainActivity> home = ColoringJobs.openHome();
        ColorMainActivity main = home.get();
        View musicSwitch = tab(main, -1).findViewById(R.id.settingMusic).findViewById(R.id.btn_switch);
        musicSwitch.performClick();
        assertNotNull("the home's music does not play", runUntil(() -> playing(ColorBgmEnum.Bgm020001)));

        tab(main, 0);
        home.pause();
        ColorEditActivity edit = ColoringEditorJobsTest.openEditor(main).get();
        edit.findViewById(R.id.iv_bgm_player).performClick();
        View second = runUntil(() -> inPopups(i -> i == ColorBgmEnum.Bgm020002));
        assertNotNull("the music choice is not shown", second);
        second.performClick();
        MediaPlayer player = runUntil(() -> playing(ColorBgmEnum.Bgm020002));
        assertNotNull("the chosen track does not play", player);

        musicSwitch.performClick();
        runUntil(() -> player.isPlaying() ? null : player);
        assertFalse(player.isPlaying());
    }

    /** Taps the home's bottom bar item at index (from the end when negative; the graft build hides the bar); returns the home's view. */
    static View tab(ColorMainActivity main, int index) throws InterruptedException {
        ColoringJobs.run(10);
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        bar.getChildAt(index < 0 ? bar.getChildCount() + index : index).performClick();
        ColoringJobs.run(10);
        return main.getWindow().getDecorView();
    }

    /**
     * The settings' dress-up mall lists the server's pendants; a paid one asks the host for
     * its unlock (the host's member centre or reward ad); while no ad has been watched (the host's
     * subscription is unpaid) it stays off, and the host's reward result puts it on (saved on the
     * community server).
     */
    @Test
    public void mallPendantIsWornOnlyAfterTheRewardAd() throws Exception {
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
        View action = crownButton(ColoringJobs.openHome().get());
        action.performClick();
        runUntil(() -> asked.isEmpty() ? null : asked);
        assertEquals(List.of("GRAFT_PRINCESS"), asked);
        ColoringJobs.run(10);
        assertFalse(AvatarWidgetRepository.INSTANCE.getWidget("crown").isUnlock());
        assertEquals("", UserManager.getUserAvatarWidget());

        // the host's answer once the child has watched its reward ad (GameRewardController)
        BBGraftManager.getInstance().dispatchProtocolToPack("jalnoren://graft/rewardResult?{'data':true}");
        runUntil(() -> "crown".equals(UserManager.getUserAvatarWidget()) ? action : null);
        assertEquals("crown", UserManager.getUserAvatarWidget());
    }

    /** Settings' dress-up mall from the home, its crown pendant chosen; returns the pendant page's button. */
    private static View crownButton(ColorMainActivity main) throws InterruptedException {
        tab(main, -1).findViewById(R.id.settingDressUpMall).performClick();
        Intent open = runUntil(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(DressUpMallActivity.class.getName(), open.getComponent().getClassName());
        Activity mall = Robolectric.buildActivity(DressUpMallActivity.class, open).setup().get();
        View crown = runUntil(() -> row(mall.getWindow().getDecorView(),
                i -> i instanceof AvatarWidgetItem && "crown".equals(((AvatarWidgetItem) i).getWidgetId())));
        assertNotNull("the pendant is not listed", crown);
        crown.performClick();
        // the pendant page's button (the avatar page beside it has one of the same id)
        for (Fragment page : ((FragmentActivity) mall).getSupportFragmentManager().getFragments()) {
            if (page instanceof AvatarWidgetFragment) {
                return page.getView().findViewById(R.id.tv_action);
            }
        }
        return null;
    }

    /**
     * The subscription unlock: the host's user holds a Play Pass (set on the billing stand-in,
     * found by the host's own query, which its main screen makes on each resume), so the host's graft
     * SDK answers VIP and the mall's paid pendant is worn at once, no ad asked for. The pendant is
     * taken off again: JUnit's order (by the names' hashes) runs the music test, this one, then the
     * reward test, which starts with none worn (the music test keeps its place first: run after
     * this one it found no music playing).
     */
    @Test
    public void hostVipUserWearsTheMallPendant() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's main process: its start's module manager and network, its Play Pass query, its graft SDK
        com.blankj.utilcode.util.Utils.init(app);
        BBModuleManager.init(app, false);
        BusNetworkInit.init(app);
        PlayBilling.install();
        PlayBillingService.setPurchase("gp_play_pass", "inapp", "token-pass");
        try {
            PlayPassHelper.INSTANCE.queryPlayPass();
            assertNotNull("no Play Pass", runUntil(() -> PlayPassHelper.INSTANCE.isPlayPass() ? app : null));
            LiteAppGraftInit.INSTANCE.buildLiteApp();
            View action = crownButton(ColoringJobs.openHome().get());
            action.performClick();
            runUntil(() -> "crown".equals(UserManager.getUserAvatarWidget()) ? action : null);
            assertEquals("crown", UserManager.getUserAvatarWidget());

            ColoringJobs.run(10);
            action.performClick();
            runUntil(() -> UserManager.getUserAvatarWidget().isEmpty() ? action : null);
            assertEquals("", UserManager.getUserAvatarWidget());
        } finally {
            BBGraftInitHelper.setAccountCallback(null);
            SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", false);
            PlayBilling.uninstall();
        }
    }
}
