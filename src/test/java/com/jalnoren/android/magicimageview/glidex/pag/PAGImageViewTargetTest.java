/*
 * Builds a PAGImageViewTarget on a view in a started activity and reports a load failure with a
 * null drawable. The test passes if that throws nothing and the target still returns the same
 * view.
 */
package com.jalnoren.android.magicimageview.glidex.pag;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGImageView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PAGImageViewTargetTest {

    @Test
    public void aTargetLoadsIntoItsViewAndFlushesItOnFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PAGImageView view = new PAGImageView(activity);

        PAGImageViewTarget target = new PAGImageViewTarget(view);
        target.onLoadFailed(null);

        assertSame(view, target.getView());
    }
}
