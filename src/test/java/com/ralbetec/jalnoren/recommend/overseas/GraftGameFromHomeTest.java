package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager;
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager;
import com.tencent.mmkv.ShadowMMKV;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A graft game (the princess colouring) opened from the home page's game card: on mobile data the
 * parent gate comes first; the loading page downloads the game's resource pack, unzips and
 * installs it, then the game opens behind the graft loading splash, which runs in the graft
 * process; the lite-app history keeps the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class GraftGameFromHomeTest {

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

    @Test
    public void theGameCardDownloadsTheGameAndOpensItInTheGraftProcess() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // As in a new process: a parent gate passed by an earlier test of this JVM lifts the question.
        VideoDownloadManager.INSTANCE.setMobileDownloadAllowed(true);
        Activity main = StartTest.start(10);
        // the recommend page's last row holds the mini-program area; its second card is the colouring
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        StartTest.run(main, 1);
        // counted once scrolled: the paging row that stood at the end until then has gone
        int last = page.getAdapter().getItemCount() - 1;
        StartTest.recycler(page.findViewHolderForAdapterPosition(last).itemView).getChildAt(1).performClick();
        StartTest.run(main, 2);

        // mobile data: the parents agree to the download
        Dialog gate = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.tv_expression) != null) {
                gate = shown;
            }
        }
        assertNotNull("no parent gate", gate);
        String[] sum = ((TextView) gate.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(sum[0]);
        int b = Integer.parseInt(sum[2]);
        for (char c : String.valueOf("+".equals(sum[1]) ? a + b : a - b).toCharArray()) {
            gate.findViewById(DIGITS[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity top = main;
        for (int i = 0; i < 20 && !top.getClass().getName().equals("com.ralbetec.jalnoren.graft.core.GraftLoadingActivity"); i++) {
            top = StartTest.run(top, 1);
        }
        assertEquals("com.ralbetec.jalnoren.graft.core.GraftLoadingActivity", top.getClass().getName());
        assertEquals("GRAFT_PRINCESS", top.getIntent().getStringExtra("GraftType"));
        assertTrue(GraftGameInfoManager.isInstallGraftGame("GRAFT_PRINCESS"));
        assertEquals("Princess Colouring", BbLiteApp.getInstance().getHistory("1040").getOriginAppName());
        // each start of the app counts game opens from zero (DeviceInit)
        assertEquals("the host heard the game open", 1, AppReviewManager.INSTANCE.getGameOpenTimes());
    }
}
