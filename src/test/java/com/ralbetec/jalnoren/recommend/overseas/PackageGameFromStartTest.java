package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.game.muiltprocess.ipc.MessengerService;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity;
import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * A package game of the home page's games row, with the app started as {@link StartTest} starts
 * it: its loading page downloads and installs the package, the game screen comes up on the engine
 * stand-in, and once the engine reports the game started the host hears that the game opened
 * (the game screen's load result reaches the main process's messenger service).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the played game's loading timer ends before the next test
public class PackageGameFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Starts the app and taps the card at {@code card} of the home page's games row (the second
     * row); Robolectric creates no bound service, so the main process's messenger service, which
     * the game screens bind by its action, is made here. Returns the screen on top after the tap.
     */
    static Activity openFromGamesRow(int card, int seconds) throws Exception {
        return openFromGamesRow(card, seconds, ConnectivityManager.TYPE_WIFI);
    }

    /** As above, on the network of {@code type} (Wi-Fi or mobile data). */
    static Activity openFromGamesRow(int card, int seconds, int type) throws Exception {
        return openFromGamesRow(card, seconds, type, 1_000_000);
    }

    /** As above, with {@code freeBlocks} of the device's storage free (4 KB each). */
    static Activity openFromGamesRow(int card, int seconds, int type, int freeBlocks) throws Exception {
        // the device's storage has room for a package (PackageCleanHelper's check before a download)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, freeBlocks, freeBlocks);
        Activity main = StartTest.start(10);
        // a game screen runs once per process (GameZeroActivity.firstLaunch), the process slots are
        // free and no play time is counted yet: this test's app is a new one
        ReflectionHelpers.setStaticField(GameZeroActivity.class, "firstLaunch", true);
        for (int slot = 0; slot < 3; slot++) {
            GameEngineProcessInfoManager.getInstance().unbindProcess("package_game" + slot);
        }
        AntiAddictionTimeManagerHelper.getManager().resetCountDown();
        Intent bind = new Intent("com.ralbetec.android.package.messenger").setPackage(main.getPackageName())
                .addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(main, MessengerService.class),
                Robolectric.buildService(MessengerService.class).create().get().onBind(bind));
        // on Wi-Fi, unless asked (on mobile data a download waits for a parent check through the host's business service)
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // a mobile network names its kind, which the requests' headers read
        ReflectionHelpers.setField(network, "mSubtypeName", "LTE");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        // the Cartoons row, then the Games area's header and its cards
        page.scrollToPosition(2 + card);
        StartTest.run(main, 1);
        RecyclerView games = StartTest.recycler(page.findViewHolderForAdapterPosition(2).itemView);
        (games != null ? games.findViewHolderForAdapterPosition(card) : page.findViewHolderForAdapterPosition(2 + card))
                .itemView.performClick();
        return StartTest.run(main, seconds);
    }

    @Test
    public void aGameOfTheGamesRowIsDownloadedInstalledAndPlayed() throws Exception {
        // each start of the app counts game opens from zero (DeviceInit), whatever an earlier test counted
        int opened = 0;
        // play time per use is left as a new app has it (an earlier test of this JVM may have set none)
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(30 * 60);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(30 * 60);
        LiteAppInit.Companion.getInstance().updateMonitorTime();
        Activity top = openFromGamesRow(1, 15);

        // stubs/server-data/content.json: "Bubble Bath", package 1045, a Cocos game (its files in a folder named by its ident) served as files/game_1045.zip
        assertNotNull("installed", BBPackManager.getInstance().getInstallGameInfo("1045"));
        assertTrue(top.getClass().getName(), top instanceof GameZeroActivity);
        assertEquals("1045", ((GameZeroActivity) top).getGameId());
        // the engine (a stand-in here) reports the game started, as its native layer does
        EngineMessageManager.sendMessage("gameStatus", "2");
        StartTest.run(top, 2);
        assertEquals("the host heard the game open", opened + 1, AppReviewManager.INSTANCE.getGameOpenTimes());
    }

    @Test
    public void anInstalledGameWithANewerVersionOnTheServerIsUpdatedBeforeItOpens() throws Exception {
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(30 * 60);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(30 * 60);
        LiteAppInit.Companion.getInstance().updateMonitorTime();
        // "Bubble Bath" (1045) is installed in an older version than the server's (another package MD5)
        File root = new File(BBPackManager.getInstance().getGameRootPath("bubbles"));
        assertTrue(root.isDirectory() || root.mkdirs());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "game.zip")))) {
            zip.putNextEntry(new ZipEntry("bubbles/index.json"));
            zip.write("{}".getBytes());
            zip.closeEntry();
        }
        BBPackManager.getInstance().unzipAndInstallGame(new GameInfoBean<>(0, "1045", "bubbles", "an older package", "",
                "en", "game", "Bubble Bath", "", "", "", "", false, false, ""), new IGameInstallListener() {
            @Override
            public void unzipFailed(String errorMsg) {
            }

            @Override
            public void installSuccess() {
            }
        });
        for (int i = 0; i < 20 && !"an older package".equals(BBPackManager.getInstance().getInstallGameInfo("1045") == null
                ? null : BBPackManager.getInstance().getInstallGameInfo("1045").subPakcageMD5); i++) {
            Thread.sleep(100); // the install runs off the main thread
        }
        assertEquals("an older package", BBPackManager.getInstance().getInstallGameInfo("1045").subPakcageMD5);
        // the app's start asks for the installed games' updates (the engine's start in the main
        // process; this test's application was made before the game was installed)
        BBGameEngine.getInstance().preloadPackageUpdateInfo(null);

        Activity top = openFromGamesRow(1, 15);
        assertEquals("updated from the server", BBPackManager.getInstance().getPackageUpdateInfoCacheMap().get("1045")
                .packageFileInfo.fileMD5, BBPackManager.getInstance().getInstallGameInfo("1045").subPakcageMD5);
        assertTrue(top.getClass().getName(), top instanceof GameZeroActivity);
        assertEquals("1045", ((GameZeroActivity) top).getGameId());
        EngineMessageManager.sendMessage("gameStatus", "2");
        StartTest.run(top, 1);
    }

    @Test
    public void theBuiltInGameOpensAndItsRestPageEndsItWhenThePlayTimeIsUsedUp() throws Exception {
        // The rest page goes over the top screen, which the activity list of this test's application names.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // The parent's setting (as the once-use-time screens save it): no play time per use.
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(0);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(0);
        LiteAppInit.Companion.getInstance().updateMonitorTime();
        // the built-in game (InsidePackageGameWrapper, 1025) is installed with the app: no download
        openFromGamesRow(0, 10);

        // the game screen (the first free process slot's) asked for the parent check: the rest page is over it
        FragmentActivity check = (FragmentActivity) ActivityUtils.getTopActivity();
        assertTrue(check.getClass().getName(), check instanceof BaseParentCheckDialogContainerActivity);
        DialogFragment rest = (DialogFragment) check.getSupportFragmentManager().findFragmentByTag("CommonRestDialog");
        assertNotNull("rest page over the game", rest);
        rest.requireView().findViewById(R.id.iv_back).performClick();
        StartTest.run(check, 1);
        assertEquals(BaseParentCheckDialogContainerActivity.RESULT_ANTI_ADDICTION_FAILED, shadowOf(check).getResultCode());
        // the game screen gets the check's answer and ends the game
        GameZeroActivity game = null;
        for (Activity a : com.blankj.utilcode.util.ActivityUtils.getActivityList()) {
            if (a instanceof GameZeroActivity && "1025".equals(((GameZeroActivity) a).getGameId())) {
                game = (GameZeroActivity) a;
            }
        }
        assertNotNull("the built-in game's screen", game);
        shadowOf(game).receiveResult(new Intent(game, check.getClass()),
                BaseParentCheckDialogContainerActivity.RESULT_ANTI_ADDICTION_FAILED, null);
        assertTrue(game.isFinishing());
    }
}
