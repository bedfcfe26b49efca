/*
 * Exercises the sleep screen's ad provider in two cases: an own-provider video whose ad object
 * never loaded, and an own-provider audio ad whose material is already recorded as downloaded. The
 * ads are fed in through SleepProvider's static setters rather than a real request. Playback time
 * is advanced by idling the main looper, so posted playback steps run in order.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** The sleep screen's ad: showing the ad it loaded and playing its tip and material. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepProviderTest {

    @Test
    public void anOwnVideoThatFailsToShowWithoutATipShowsNothing() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the provider's ad as requestAD builds it, here never loaded, so showing it fails
        SleepProvider provider = new SleepProvider() {{
            ad = new BNative();
        }};
        AdNativeBean video = new AdNativeBean();
        video.setAdProviderType(AdProviderType.OWN);
        video.setMode(AdNativeBean.MODE_VIDEO);
        SleepProvider.setList(provider, Collections.singletonList(video));
        FrameLayout parent = new FrameLayout(activity);

        provider.showAd(activity, parent, null);

        // With no tip and a failed show, nothing is added to the parent view.
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void theMaterialPlaysAfterATipResumedByATapFromAFocusLoss() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every media source reports a 1000 ms duration and no preparation delay, so any player
        // started here reaches its end after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // an own audio ad whose material is downloaded
        File material = new File(activity.getCacheDir(), "material.mp3");
        // The material only has to exist on disk; the file is empty.
        assertTrue(material.createNewFile());
        DownloadDao downloads = DownloadDao.getInstance(BaseDBHelper.getInstance(activity));
        ContentValues done = new ContentValues();
        done.put("state", 8);
        // Inserts a download row that maps the material URL to the local file, then sets that
        // row's state to 8 by its primary key. The audio bean below uses the same URL, which ties
        // the ad to this row.
        downloads.updateAdDownloadBeanWithPk(downloads.insert(2, "", 0, "http://ads/material.mp3", material.getPath(), null), done);
        AdNativeBean audio = new AdNativeBean();
        audio.setAdProviderType(AdProviderType.OWN);
        audio.setMode(AdNativeBean.MODE_AUDIO);
        audio.getContent().setMaterialUrl("http://ads/material.mp3");
        SleepProvider provider = new SleepProvider();
        SleepProvider.setList(provider, Collections.singletonList(audio));
        // The same bean is both the list's only entry and the provider's current ad.
        SleepProvider.setAdNativeBean(provider, audio);

        // startPlayTipAudio is not public, so it is called by reflection with its exact parameter
        // types.
        ReflectionHelpers.callInstanceMethod(provider, "startPlayTipAudio",
                ClassParameter.from(Activity.class, activity), ClassParameter.from(String.class, "/tip.mp3"));
        // Idling lets the tip start. The focus loss then interrupts it, and playStart with true
        // resumes it the way a tap would.
        shadowOf(Looper.getMainLooper()).idle();
        SleepProvider.onAudioFocusLoss(provider);
        provider.playStart(activity, true);
        // 1500 ms of looper time is more than the 1000 ms media duration, so the tip completes and
        // the material starts within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // the tip has ended and the material is playing
        assertTrue(provider.playPause());
    }
}
