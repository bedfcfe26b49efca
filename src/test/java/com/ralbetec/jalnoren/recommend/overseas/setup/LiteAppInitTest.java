/*
 * Checks that LiteAppInit.updateMonitorTime passes the parents' mini-program settings from Setting
 * to the AntiAddictionTimeManager singleton. The settings are the once-use time, the rest time and
 * the night break window. Weekday and weekend values differ, so the asserted numbers show which
 * set was chosen for today. The expected set is worked out from the same Calendar day at test
 * time.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.business2.liteapp.antiaddiction.AntiAddiction;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.tencent.mmkv.ShadowMMKV;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The parents' mini-program time settings reach the anti-addiction timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class)
public class LiteAppInitTest {

    @Test
    public void theTimerTakesTodaysOnceUseAndRestTimesAndTheNightBreak() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // Attaches an anti-addiction instance to the lite app before the update pushes any times.
        BbLiteApp.getInstance().setAntiAddiction(AntiAddiction.create());
        // Weekday pair is 600 and 300, weekend pair is 1200 and 900; the values are distinct, so a
        // mix-up between the two shows up in the assertions.
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(600);
        Setting.INSTANCE.setMiniProgramWeekdayOnceRestTime(300);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(1200);
        Setting.INSTANCE.setMiniProgramWeekendOnceRestTime(900);
        // The night break is switched on, with a window from 21:00 to 07:00 that crosses midnight.
        Setting.INSTANCE.setMiniProgramNightBreakSwitch(true);
        Setting.INSTANCE.setMiniProgramNightBreakRangeOfStart("21:00");
        Setting.INSTANCE.setMiniProgramNightBreakRangeOfEnd("07:00");

        LiteAppInit.Companion.getInstance().updateMonitorTime();

        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // On a Wednesday, for example, weekend is false, so the timer must hold 600 as its play
        // limit and 300 as its rest duration.
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        AntiAddictionTimeManager timer = AntiAddictionTimeManager.getInstance();
        assertEquals(weekend ? 1200 : 600, timer.getPlayLimit());
        assertEquals(weekend ? 900 : 300, timer.getRestDuration());
        // The window strings reach the timer as written.
        assertEquals("21:00", timer.getRestStart());
        assertEquals("07:00", timer.getRestEnd());
    }
}
