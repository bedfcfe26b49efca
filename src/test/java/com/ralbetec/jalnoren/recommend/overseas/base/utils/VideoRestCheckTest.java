package com.ralbetec.jalnoren.recommend.overseas.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/**
 * The parents' video time per use: each video opened counts against it (VideoUtil.videoRestCheck
 * before playing), and once it is used up the next video waits behind the parent gate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class VideoRestCheckTest {

    @Test
    public void theNextVideoWaitsOnceThePerUseTimeIsUsedUp() {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        MMKV.initialize(app);
        Setting.INSTANCE.setVideoDurationPerUseTime(2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] played = new int[1];

        for (int i = 0; i < 3; i++) {
            VideoUtil.Companion.videoRestCheck(activity, "test", () -> {
                played[0]++;
                return Unit.INSTANCE;
            });
        }
        assertEquals(1, played[0]);
    }
}
