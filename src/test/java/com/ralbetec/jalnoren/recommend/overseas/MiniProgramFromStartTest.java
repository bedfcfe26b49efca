package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.tencent.mmkv.ShadowMMKV;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A mini-program card of the home page (the server's BabyMiniProgram area, whose cards the page
 * engine builds as package games), with the app started as {@link StartTest} starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class MiniProgramFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void miniProgramCardOpensTheMiniProgramAndHistoryKeepsIt() throws Exception {
        Activity main = StartTest.start(10);
        // the recommend page's last row is the mini-program area (stubs/server-data/content.json: "Mini programs")
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        StartTest.run(main, 1);
        // counted once scrolled: the paging row that stood at the end until then has gone
        int last = page.getAdapter().getItemCount() - 1;
        StartTest.recycler(page.findViewHolderForAdapterPosition(last).itemView).getChildAt(0).performClick();
        // the package-game loading page comes up (it downloads and installs the package, then starts the game process)
        assertEquals("com.ralbetec.android.gameengine.library.activity.LoadingPageActivity",
                StartTest.run(main, 10).getClass().getName());
        // the history the records' games tab reads keeps the mini-program
        assertEquals("Puzzle Pond", BbLiteApp.getInstance().getHistory("1035").getOriginAppName());
    }
}
