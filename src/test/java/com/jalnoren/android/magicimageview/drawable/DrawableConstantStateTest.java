/*
 * Checks that drawables rebuilt from ConstantState keep their content. A LottieState copy shares
 * the composition and reports its width, even one generation further on, and a MIVWrapState copy
 * keeps its wrapped drawable and repeat count.
 */
package com.jalnoren.android.magicimageview.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawableConstantStateTest {

    @Test
    public void aLottieCopyFromTheStateShowsTheSameComposition() {
        // Parsed synchronously, so the composition is ready before the state is built.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":120,\"h\":80,\"layers\":[]}", null).getValue();

        // mutate() is applied so the checks cover a mutated copy too.
        Drawable copy = new LottieCompositionDrawable.LottieState(composition).newDrawable().mutate();

        assertSame(composition, ((LottieCompositionDrawable) copy).getLottie());
        assertEquals(composition.getBounds().width(), copy.getIntrinsicWidth());
        // A copy made from the copy's own state must still hold the original composition.
        assertSame(composition, ((LottieCompositionDrawable) copy.getConstantState().newDrawable()).getLottie());
    }

    @Test
    public void aWrapCopyFromTheStateKeepsItsPictureAndRepeatCount() {
        MIVWrapDrawable copy = (MIVWrapDrawable) new MIVWrapDrawable.MIVWrapState(
                new ColorDrawable(Color.RED), 3, 0.5f).newDrawable();

        assertEquals(Color.RED, ((ColorDrawable) copy.getRealDrawable()).getColor());
        assertEquals(3, copy.getRepeatCount());
    }
}
