package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.library.TryPlayManager;
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity;
import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdAssist;
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host services a package game asks for, with the app started as {@link StartTest} starts it
 * and a game of the home page's games row opened ({@link PackageGameFromStartTest#openFromGamesRow}):
 * the trial of a trial game, the capsule menu's items, a download on mobile data and the reward
 * rights of a VIP game, and games deleted for room before a download.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PackageGameHostServicesFromStartTest {

    private static final int[] DIGITS = {R.id.iv_num_0, R.id.iv_num_1, R.id.iv_num_2, R.id.iv_num_3,
            R.id.iv_num_4, R.id.iv_num_5, R.id.iv_num_6, R.id.iv_num_7, R.id.iv_num_8, R.id.iv_num_9};

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Before
    public void newApp() {
        // The top screen comes from this test's application's activity list.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // play time per use is left as a new app has it
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(30 * 60);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(30 * 60);
        LiteAppInit.Companion.getInstance().updateMonitorTime();
        // no game tried yet and the engine's trial timer as a new game process has it
        SpUtil.getNamed("package_game_try_play").putBoolean("1045", false);
        ReflectionHelpers.setStaticField(TryPlayManager.class, "dialogTime", -1L);
        ReflectionHelpers.setStaticField(TryPlayManager.class, "trialLimit", 0L);
        ReflectionHelpers.setStaticField(TryPlayManager.class, "elapsedSeconds", 0);
        ReflectionHelpers.setStaticField(TryPlayManager.class, "trialExpired", false);
        ReflectionHelpers.setStaticField(TryPlayManager.class, "dialogShown", false);
        // a mobile-data download is asked for (no earlier pass, the data-traffic setting off)
        VideoDownloadManager.INSTANCE.setMobileDownloadAllowed(true);
        Setting.INSTANCE.setVideoUseDataTrafficToDownload(false);
    }

    private static GameZeroActivity game(String id) {
        GameZeroActivity game = null;
        for (Activity a : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            if (a instanceof GameZeroActivity && id.equals(((GameZeroActivity) a).getGameId())) {
                game = (GameZeroActivity) a;
            }
        }
        assertNotNull("the game's screen " + id, game);
        return game;
    }

    /** The screen over the game that holds its check (the latest one still open). */
    private static BaseParentCheckDialogContainerActivity checkScreen() {
        for (Activity a : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            if (a instanceof BaseParentCheckDialogContainerActivity && !a.isFinishing()) {
                return (BaseParentCheckDialogContainerActivity) a;
            }
        }
        throw new AssertionError("no check screen over the game");
    }

    /** Back from the host's screen: the check screen answers the game with its result. */
    private static int answer(BaseParentCheckDialogContainerActivity check, GameZeroActivity game) {
        Instrumentation instrumentation = ReflectionHelpers.getField(check, "mInstrumentation");
        instrumentation.callActivityOnPause(check);
        instrumentation.callActivityOnResume(check);
        int result = shadowOf(check).getResultCode();
        shadowOf(game).receiveResult(new Intent(game, check.getClass()), result, null);
        return result;
    }

    /** Answers the parent check on screen (its sum or difference) and runs the looper on. */
    private static void passParentCheck() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ParentCheckDialog && dialog.isShowing());
        String[] parts = ((TextView) dialog.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        for (char c : String.valueOf("+".equals(parts[1]) ? a + b : a - b).toCharArray()) {
            dialog.findViewById(DIGITS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTrialGameIsPlayedForItsTrialThenTheMemberCentreComesAndTheGameEnds() throws Exception {
        // stubs/server-data/content.json: "Bubble Bath" (1045) has the trial price type
        Activity top = PackageGameFromStartTest.openFromGamesRow(1, 15);
        assertEquals("1045", ((GameZeroActivity) top).getGameId());
        EngineMessageManager.sendMessage("gameStatus", "2");
        StartTest.run(top, 1);
        assertTrue("no trial dialog before the trial is used",
                !(ActivityUtils.getTopActivity() instanceof BaseParentCheckDialogContainerActivity));

        // the engine's trial timer runs out (a non-member's five minutes)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Activity centre = StartTest.run(top, 2);
        BaseParentCheckDialogContainerActivity check = null;
        for (Activity a : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            if (a instanceof BaseParentCheckDialogContainerActivity) {
                check = (BaseParentCheckDialogContainerActivity) a;
            }
        }
        assertNotNull("the trial-over screen over the game", check);
        assertEquals(1004, check.getIntent().getIntExtra("request_code", 0));
        // the host's trial dialog: the member centre (/account/membercenter) for the game
        assertEquals("MemberCenterActivity", centre.getClass().getSimpleName());
        assertEquals("1045", centre.getIntent().getStringExtra("package_game_id"));
        assertTrue("the trial counts as used", SpUtil.getNamed("package_game_try_play").getBoolean("1045", false));

        // back from the member centre (not a member): the trial screen answers, and the game ends on it
        Instrumentation instrumentation = ReflectionHelpers.getField(check, "mInstrumentation");
        instrumentation.callActivityOnPause(check);
        instrumentation.callActivityOnResume(check);
        assertEquals(1002, shadowOf(check).getResultCode());
        GameZeroActivity game = game("1045");
        shadowOf(game).receiveResult(new Intent(game, check.getClass()), 1002, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void bTheCapsuleMenuOffersItsItemsAndItsAntiAddictionSettingOpensBehindTheParentCheck() throws Exception {
        // the built-in game (1025): no download
        PackageGameFromStartTest.openFromGamesRow(0, 10);
        GameZeroActivity game = game("1025");
        // the engine reports the game started (its loading timer ends, as on a device)
        EngineMessageManager.sendMessage("gameStatus", "2");
        game.findViewById(R.id.btn_menu).performClick();
        StartTest.run(game, 1);
        View menu = game.getSupportFragmentManager()
                .findFragmentByTag("com.ralbetec.android.gameengine.library.ui.CapMenuDialog").requireView();
        for (int item : new int[]{R.id.btn_feedback, R.id.btn_anti_addiction, R.id.btn_collection, R.id.btn_forbidden, R.id.btn_muted}) {
            assertEquals(game.getResources().getResourceEntryName(item), View.VISIBLE, menu.findViewById(item).getVisibility());
        }

        menu.findViewById(R.id.btn_anti_addiction).performClick();
        StartTest.run(game, 1);
        FragmentActivity check = (FragmentActivity) ActivityUtils.getTopActivity();
        assertTrue(check.getClass().getName(), check instanceof BaseParentCheckDialogContainerActivity);
        passParentCheck();
        assertEquals(BaseParentCheckDialogContainerActivity.RESULT_PARENT_CHECK_PASSED, shadowOf(check).getResultCode());
        shadowOf(game).receiveResult(new Intent(game, check.getClass()), BaseParentCheckDialogContainerActivity.RESULT_PARENT_CHECK_PASSED, null);
        Activity setting = StartTest.run(game, 1);
        // AbsLiteAppInit's anti-addiction setting callback: /setting/gameTimeControl
        assertEquals("SettingGameTimeControlActivity", setting.getClass().getSimpleName());
    }

    @Test
    public void cOnMobileDataTheDownloadAsksTheParentAndGoesOn() throws Exception {
        // a new app has no game installed but the built-in one
        BBPackManager.getInstance().uninstallGame("1045", true);
        Activity loading = PackageGameFromStartTest.openFromGamesRow(1, 3, ConnectivityManager.TYPE_MOBILE);
        assertTrue("not installed before the check", BBPackManager.getInstance().getInstallGameInfo("1045") == null);
        passParentCheck();
        Activity top = StartTest.run(loading, 12);
        assertNotNull("installed", BBPackManager.getInstance().getInstallGameInfo("1045"));
        assertTrue(top.getClass().getName(), top instanceof GameZeroActivity);
        EngineMessageManager.sendMessage("gameStatus", "2");
        StartTest.run(top, 1);
    }

    @Test
    public void dAVipGamesRewardRightsLastTillTheGameSpendsThem() throws Exception {
        // stubs/server-data/content.json: "Piano Party" (1050) is a VIP game; the player is no member,
        // who watched the reward ad the host's gate offers before the game opens
        new RewardAdAssist().setRewardFlag("piano", "home");
        GameZeroActivity game = (GameZeroActivity) PackageGameFromStartTest.openFromGamesRow(2, 15);
        assertEquals("1050", game.getGameId());
        EngineMessageManager.sendMessage("gameStatus", "2");
        Activity host = StartTest.run(game, 3);
        // no rights: the expiry screen over the game and the host's reward dialog for the game
        BaseParentCheckDialogContainerActivity check = checkScreen();
        assertEquals(1005, check.getIntent().getIntExtra("request_code", 0));
        assertEquals("1050", host.getIntent().getStringExtra("package_game_id"));

        // a reward ad is watched there: the game's rights, as the reward callback records them
        new RewardAdAssist().setRewardFlag("piano", "game");
        assertEquals(BaseParentCheckDialogContainerActivity.RESULT_REWARD_EXPIRED, answer(check, game));
        assertFalse("the rights keep the game on", game.isFinishing());
        assertTrue(call("jalnoren://account/isMembers?{}").getBoolean("data"));

        // the game spends them; when the child comes back to it the game is locked again and ends
        call("jalnoren://account/costRewardRights?{}");
        assertFalse(call("jalnoren://account/isMembers?{}").getBoolean("data"));
        Instrumentation instrumentation = ReflectionHelpers.getField(game, "mInstrumentation");
        instrumentation.callActivityOnPause(game);
        ReflectionHelpers.callInstanceMethod(Activity.class, game, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        StartTest.run(game, 3);
        assertEquals(1005, checkScreen().getIntent().getIntExtra("request_code", 0));
        answer(checkScreen(), game);
        assertTrue(game.isFinishing());
    }

    /** What the game's engine gets back for a protocol call. */
    private static JSONObject call(String protocol) throws Exception {
        return new JSONObject(EngineMessageManager.sendMessage(EngineMessageManager.EVENT_OPEN_PROTOCOL, protocol));
    }

    @Test
    public void eWithTooLittleRoomTheLoadingPageDeletesTheGamesNotInPlayAndAsksForRoom() throws Exception {
        // a game played before: its package is downloaded and installed
        BBPackManager.getInstance().uninstallGame("1045", true);
        Activity game = PackageGameFromStartTest.openFromGamesRow(1, 15);
        EngineMessageManager.sendMessage("gameStatus", "2");
        StartTest.run(game, 1);
        File played = new File(BBPackManager.getInstance().getGameRootPath("bubbles"));
        assertTrue("installed", played.list() != null && played.list().length > 0);

        // another game, not installed, with 4 MB of the device's storage free
        BBPackManager.getInstance().uninstallGame("1050", true);
        new RewardAdAssist().setRewardFlag("piano", "home"); // the VIP game's reward ad watched
        FragmentActivity loading = (FragmentActivity) PackageGameFromStartTest.openFromGamesRow(2, 3,
                ConnectivityManager.TYPE_WIFI, 1000);
        assertTrue("the game not in play is deleted for room", played.list() == null || played.list().length == 0);
        assertNotNull("still too little room: the memory-full dialog",
                loading.getSupportFragmentManager().findFragmentByTag("memory_full"));
    }
}
