/*
 * With a lottie creator registered, a MagicImageView loading a png path is expected to hide its
 * lottie child. It should also report its real ImageView and the path through the load callback.
 * The creator factory is static on the companion, so tearDown clears it for other tests.
 */
package com.jalnoren.android.magicimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagicImageViewTest {

    @After
    public void tearDown() {
        MagicImageView.Companion.setDyViewCreatorFactory(null);
    }

    @Test
    public void aPathNoAnimationViewTakesIsShownAsAPlainImage() {
        // The callback is only told while the view's activity is alive.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMagicDyViewCreatorFactory factory = new IMagicDyViewCreatorFactory();
        factory.register("lottie", (context, attrs, defStyle) -> new LottieMagicDyView(context, attrs, defStyle));
        MagicImageView.Companion.setDyViewCreatorFactory(factory);
        // Built after the factory is set, since the lottie child is read at index 1 straight after
        // construction.
        MagicImageView view = new MagicImageView(activity);
        LottieMagicDyView lottie = (LottieMagicDyView) view.getChildAt(1);
        List<String> loaded = new ArrayList<>();
        List<ImageView> shownIn = new ArrayList<>();

        // The callback records which ImageView it was given and the path, for the asserts below.
        view.loadPath("https://cdn.test/cover.png", (iv, path) -> {
            shownIn.add(iv);
            loaded.add(path);
        });

        assertEquals(View.GONE, lottie.getVisibility());
        assertSame(view.getReallyIv(), shownIn.get(0));
        assertEquals(View.VISIBLE, view.getReallyIv().getVisibility());
        assertEquals("https://cdn.test/cover.png", loaded.get(0));
    }
}
