/*
 * Checks that FixedHeightImageViewTarget keeps an ImageView's height and sets its width from a
 * loaded bitmap's aspect ratio.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.image

import android.app.Application
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A loaded bitmap keeps the view's height and widens the view to the bitmap's aspect ratio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FixedHeightImageViewTargetTest {

    @Test
    fun aWideBitmapWidensTheViewAtItsHeight() {
        val view = ImageView(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(50, 100)
        // Lays the view out at 50 by 100, so its height is 100.
        view.layout(0, 0, 50, 100)
        // A 400 by 200 bitmap has a ratio of 2, so the expected width is 100 × 2 = 200, replacing
        // the original 50.
        FixedHeightImageViewTarget(view).onResourceReady(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), null)
        assertEquals(200, view.layoutParams.width)
    }
}
