package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.base.event.ShowAntiAddictionEvent;
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity;
import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.protocolagent.video.fullscreen.BaseFullScreenVideoActivity;
import com.ralbetec.android.protocolagent.video.fullscreen.FullScreenVideoActivity;
import com.ralbetec.android.protocolagent.video.ol.VideoOlActivity;
import com.ralbetec.android.videoplayer.core.IVideoPlayer;
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.tencent.mmkv.ShadowMMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A package game's protocol call (jalnoren://classify/interface?{json}) from its screen: the game
 * screen hands the engine's "openProtocol" messages to the route tables, whose services
 * (GameProtocolAgentManager) ask the host: the game's log-in request opens the app's login page,
 * a recording the game makes is evaluated (SingSound stand-in) with its file kept, a video album
 * the game asks for plays in the album player from the local server's list at the game's start
 * index and goes on to the next, a video it asks for plays full-screen and the game
 * hears how it ended (a rest check that came while it was away opens when it comes back), a
 * video loop it asks for plays the local server's materials full-screen,
 * the game's pause scene sends it home, and a recording the game asks for is kept with its sound
 * levels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class GameProtocolRouteFromGameTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Starts the app, installs a Cocos game as the pack manager installs a downloaded one and opens its screen. */
    private static Activity openGame() throws Exception {
        // the top screen the host's services start from comes from this test's application's activity list
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        Activity main = StartTest.start(8);
        BBPackManager packManager = BBPackManager.getInstance();
        File root = new File(packManager.getGameRootPath("router"));
        assertTrue(root.isDirectory() || root.mkdirs());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "game.zip")))) {
            zip.putNextEntry(new ZipEntry("router/main.js"));
            zip.write("start();".getBytes());
            zip.closeEntry();
        }
        GameInfoBean<Object> game = new GameInfoBean<>(0, "1901", "router", "", "", "en", "",
                "Router Game", "", "", "", "", false, false, "");
        String[] installed = {null};
        packManager.unzipAndInstallGame(game, new IGameInstallListener() {
            @Override
            public void unzipFailed(String errorMsg) {
                installed[0] = "failed: " + errorMsg;
            }

            @Override
            public void installSuccess() {
                installed[0] = "installed";
            }
        });
        for (int i = 0; i < 5 && installed[0] == null; i++) {
            StartTest.run(main, 1);
        }
        assertEquals("installed", installed[0]);

        BBGameEngine.getInstance().openGame("1901");
        Activity screen = StartTest.run(main, 2);
        assertTrue(screen.getClass().getName(), screen instanceof GameZeroActivity);
        return screen;
    }

    /** What the game's engine gets back for a protocol call. */
    private static JSONObject call(String protocol) throws Exception {
        return new JSONObject(EngineMessageManager.sendMessage(EngineMessageManager.EVENT_OPEN_PROTOCOL, protocol));
    }

    @Test
    public void aGamesLoginRequestOpensTheLoginPage() throws Exception {
        Activity screen = openGame();
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, call("jalnoren://account/showLogin?{}").getInt("code"));
        Activity top = StartTest.run(screen, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.account.member.ui.LoginByEmailActivity", top.getClass().getName());
    }

    @Test
    public void aGameGetsARecordingEvaluated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = openGame();
        call("jalnoren://soundevaluation/init?{\"userId\":\"u1\"}");
        for (int i = 0; i < 5 && !call("jalnoren://soundevaluation/isEnable").optBoolean("data"); i++) {
            StartTest.run(screen, 1);
        }
        call("jalnoren://soundevaluation/start?{\"coreType\":\"es\",\"refText\":\"good morning\"}");
        call("jalnoren://soundevaluation/stop");
        String path = call("jalnoren://soundevaluation/getSoundPath").getString("data").replace("\"", "");
        assertTrue(path, path.endsWith(".wav") && new File(path).isFile());
    }

    @Test
    public void aGamesRewardSceneRequestOpensTheHostsRewardScene() throws Exception {
        Activity screen = openGame();
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, call("jalnoren://business/showInspireVideo?{}").getInt("code"));
        // the host's reward scene (/game/sceneDialog/game) for the game on screen
        Activity scene = StartTest.run(screen, 1);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.activity.GameSceneDialogActivity", scene.getClass().getName());
        assertEquals("router", scene.getIntent().getStringExtra("package_game_ident"));
    }

    @Test
    public void aGamesVideoAlbumOpensTheAlbumPlayer() throws Exception {
        Activity screen = openGame();
        // the local server's video album 101 (content.json): "One to Five", "Six to Ten", both the half-second song1.wav
        assertEquals(BBRouteConstant.REQUEST_SUCCESS,
                call("jalnoren://video/videoAlbum?{\"albumId\":\"101\",\"startIndex\":1}").getInt("code"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoOlActivity.class.getName(), next.getComponent().getClassName());
        // opened here, not in StartTest.run's 100 ms steps, so that no video of the list goes by unseen
        Activity top = Robolectric.buildActivity(VideoOlActivity.class, next).setup().get();
        TextView title = ReflectionHelpers.getField(top, "titleView");
        until(() -> title.getText().length() > 0);
        RecyclerView list = ReflectionHelpers.getField(top, "videoListView");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Six to Ten", title.getText().toString());
        IVideoPlayer player = ReflectionHelpers.getField(top, "iVideoPlayer");
        until(() -> ReflectionHelpers.getField(player, "currentVideo") != null);
        PlayableVideo video = ReflectionHelpers.getField(player, "currentVideo");
        assertEquals(System.getProperty("local.server.url") + "/files/song1.wav", video.getSourcePath());
        // at its end the list goes on, round to the first video
        until(() -> title.getText().toString().equals("One to Five"));
    }

    /** Runs the main looper in 10 ms steps (in real time) until done holds, for at most three seconds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aGamesVideoPlaysFullScreenAndTheGameHearsHowItEnded() throws Exception {
        Activity screen = openGame();
        String video = System.getProperty("local.server.url") + "/files/song1.wav";
        assertEquals(BBRouteConstant.REQUEST_SUCCESS,
                call("jalnoren://video/playVideo?{\"videoPath\":\"" + video + "\"}").getInt("code"));
        Activity full = StartTest.run(screen, 3);
        assertEquals("com.ralbetec.android.protocolagent.video.fullscreen.FullScreenVideoActivity", full.getClass().getName());
        full.onBackPressed();
        StartTest.run(full, 1);
        assertTrue(full.isFinishing());
        // left with the back key after playing without an error (status 3; -3 after an error)
        assertTrue(ShadowLog.getLogsForTag("CallNative").stream().anyMatch(log -> log.msg.equals(
                "callback PLAY_LOCAL_VIDEO_RESULT key=PLAY_LOCAL_VIDEO_RESULT_STATUS callback=3")));
    }

    /**
     * The parent gate: when the game's play time runs out while its video is on top (the game posts
     * ShowAntiAddictionEvent), the video screen's check screen shows the rest page; going back there ends the video.
     */
    @Test
    public void aGamesVideoStopsForTheRestPageWhenThePlayTimeRunsOut() throws Exception {
        Activity screen = openGame();
        String video = System.getProperty("local.server.url") + "/files/song1.wav";
        call("jalnoren://video/playVideo?{\"videoPath\":\"" + video + "\"}");
        Activity full = StartTest.run(screen, 3);
        EventBus.getDefault().post(new ShowAntiAddictionEvent("ANTI_ADDICTION_OTHER_TYPE"));
        FragmentActivity check = (FragmentActivity) StartTest.run(full, 1);
        assertTrue(check.getClass().getName(), check instanceof BaseParentCheckDialogContainerActivity);
        DialogFragment rest = (DialogFragment) check.getSupportFragmentManager().findFragmentByTag("CommonRestDialog");
        assertNotNull("no rest page over the video", rest);
        rest.requireView().findViewById(R.id.iv_back).performClick();
        StartTest.run(check, 1);
        shadowOf(full).receiveResult(new Intent(full, check.getClass()), shadowOf(check).getResultCode(), null);
        assertTrue(full.isFinishing());
    }

    @Test
    public void aRestCheckThatCameWhileTheVideoWasAwayOpensWhenItComesBack() throws Exception {
        Activity screen = openGame();
        Intent intent = new Intent(screen, FullScreenVideoActivity.class)
                .putExtra(BaseFullScreenVideoActivity.VIDEO_PATH, System.getProperty("local.server.url") + "/files/song1.wav");
        ActivityController<FullScreenVideoActivity> video = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).create();
        EventBus.getDefault().post(new ShowAntiAddictionEvent("ANTI_ADDICTION_OTHER_TYPE"));
        shadowOf(Looper.getMainLooper()).idle();
        video.start().resume();
        Intent check = shadowOf(video.get()).getNextStartedActivity();
        try {
            assertNotNull("no parent check once the video is back", check);
            assertTrue(check.getComponent().getClassName(), BaseParentCheckDialogContainerActivity.class
                    .isAssignableFrom(Class.forName(check.getComponent().getClassName())));
        } finally {
            video.pause().stop().destroy();
        }
    }

    @Test
    public void aGamesVideoLoopPlaysTheServersMaterialsFullScreen() throws Exception {
        Activity screen = openGame();
        // the local server's materials for this game's key and category (content.json): the half-second song1.wav first
        assertEquals(BBRouteConstant.REQUEST_SUCCESS,
                call("jalnoren://video/playSpecifiedMv?{\"appKey\":\"router\",\"category\":\"mv\"}").getInt("code"));
        Activity full = StartTest.run(screen, 3);
        assertEquals("com.ralbetec.android.protocolagent.video.fullscreen.FullScreenVideoActivity", full.getClass().getName());
        IVideoPlayer player = ReflectionHelpers.getField(full, "player");
        PlayableVideo video = ReflectionHelpers.getField(player, "currentVideo");
        assertEquals(System.getProperty("local.server.url") + "/files/song1.wav", video.getSourcePath());
        // the loop (isCycle, on unless the game says otherwise) starts the clip again each time it ends
        int restarts = 0;
        long last = 0;
        for (int i = 0; i < 300 && restarts < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            long position = player.getCurrentPosition();
            restarts += position + 250 < last ? 1 : 0;
            last = position;
        }
        assertEquals(2, restarts);
    }

    @Test
    public void aGamesPauseSceneSendsTheGameHome() throws Exception {
        Activity screen = openGame();
        assertEquals(BBRouteConstant.REQUEST_SUCCESS, call("jalnoren://game/showPauseScene?{}").getInt("code"));
        Activity pause = StartTest.run(screen, 1);
        assertEquals("com.ralbetec.android.protocolagent.implementation.game.ScenePauseActivity", pause.getClass().getName());
        pause.findViewById(R.id.iv_home).performClick();
        StartTest.run(pause, 1);
        assertTrue(pause.isFinishing());
        // the engine (its stand-in logs what the game is sent) hears the child chose home
        assertTrue(ShadowLog.getLogsForTag("CallNative").stream().anyMatch(log -> log.msg.equals("callback GO_HOME")));
    }

    @Test
    public void aGamesRecordingIsKeptWithItsSoundLevels() throws Exception {
        // the microphone hears a steady tone of amplitude 1000 (60 dB), a buffer each 10 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                return sizeInShorts;
            }
        });
        Activity screen = openGame();
        call("jalnoren://record/startRecordDecibels?{\"interval\":20,\"maxLength\":5,\"audioFileName\":\"hello\"}");
        StartTest.run(screen, 1);
        JSONArray levels = new JSONArray(call("jalnoren://record/getRecordDecibelsList").getString("data"));
        assertEquals(5, levels.length());
        assertEquals(60.0, levels.getDouble(4), 0.1);
        File wav = new File(call("jalnoren://record/stopRecordDecibels").getString("data").replace("\"", ""));
        assertEquals("hello.wav", wav.getName());
        for (int i = 0; i < 20 && wav.length() <= 44; i++) {
            Thread.sleep(100); // the recording thread writes the file once it stops
        }
        assertTrue("no sound in " + wav, wav.length() > 44);
    }

    /**
     * Two files a game downloads (file/downloadFile) land on disk and the game hears
     * Download_Complete for each; a file the server does not have ends in Download_Failed.
     */
    @Test
    public void aGamesFileDownloadsEndCompleteAndAMissingFileFails() throws Exception {
        Activity screen = openGame();
        File dir = new File(screen.getFilesDir(), "game_files");
        String[] names = {"icon_game.png", "song1.wav", "missing.bin"};
        for (String name : names) {
            assertEquals(BBRouteConstant.REQUEST_SUCCESS, call("jalnoren://file/downloadFile?{\"url\":\""
                    + System.getProperty("local.server.url") + "/files/" + name + "\",\"filePath\":\""
                    + new File(dir, name) + "\",\"spKey\":\"" + name + "\",\"callbackName\":\"dl_" + name + "\"}").getInt("code"));
        }
        for (int i = 0; i < 10 && ShadowLog.getLogsForTag("CallNative").stream().filter(log -> log.msg.contains("_Failed")
                || log.msg.contains("Download_Complete")).count() < names.length; i++) {
            StartTest.run(screen, 1);
        }
        for (String name : names) {
            boolean missing = name.startsWith("missing");
            String heard = missing ? "Download_Failed" : "Download_Complete";
            assertTrue(name + " " + ShadowLog.getLogsForTag("CallNative"), ShadowLog.getLogsForTag("CallNative").stream()
                    .anyMatch(log -> log.msg.contains("dl_" + name) && log.msg.contains(heard)));
            assertTrue(name, ShadowLog.getLogsForTag("CallNative").stream()
                    .noneMatch(log -> log.msg.contains("dl_" + name) && log.msg.contains(missing ? "Download_Complete" : "Download_Failed")));
            assertEquals(name, missing ? 0 : new File("stubs/server-data/files", name).length(), new File(dir, name).length());
        }
    }
}
