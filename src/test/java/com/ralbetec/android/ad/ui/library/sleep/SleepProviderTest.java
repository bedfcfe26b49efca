package com.ralbetec.android.ad.ui.library.sleep;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The sleep screen's ad: showing the ad it loaded. */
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

        assertEquals(0, parent.getChildCount());
    }
}
