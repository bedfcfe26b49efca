/*
 * Checks that PaintSoundManager keeps two sound loads pending at once: both brush sounds are
 * requested before either has loaded, then Robolectric's ShadowSoundPool reports each as loaded,
 * and each must have been played.
 */
package com.ralbetec.jalnoren.color.core.manager;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum;

/**
 * The brushes' drawing sounds, loaded on a brush's first stroke and played once loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaintSoundManagerTest {

    @Test
    public void twoBrushSoundsLoadingAtOnceEachPlayOnceLoaded() {
        // BBModuleManager is initialised with the test application before
        // PaintSoundManager.INSTANCE is first touched.
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        int pencil = PaintToolResEnum.Pencil.getSoundId();
        int crayon = PaintToolResEnum.Crayon.getSoundId();
        PaintSoundManager.INSTANCE.loadAndPlay(pencil, 0f, true);
        PaintSoundManager.INSTANCE.loadAndPlay(crayon, 0f, true);

        ShadowSoundPool pool = Shadows.shadowOf(PaintSoundManager.INSTANCE.getSoundPool());
        // The loads complete in request order; both asserts pass only if the second request did
        // not replace the first.
        pool.notifyResourceLoaded(pencil, true);
        pool.notifyResourceLoaded(crayon, true);
        assertTrue(pool.wasResourcePlayed(pencil));
        assertTrue(pool.wasResourcePlayed(crayon));
    }
}
