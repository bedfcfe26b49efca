/*
 * Checks the size of the image that SaveImageHandler composes from a painting and its line art. An
 * anonymous BasePaintResHelper supplies an 8 × 6 size and an 8 × 6 line bitmap, the painting is
 * the same size, and getReverseBitmap is awaited inside runBlocking.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.app.Application
import android.graphics.Bitmap
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.DrawColorStack
import com.ralbetec.jalnoren.color.core.base.BasePaintResHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A painting composed with its line art at the paint's size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveImageHandlerTest {

    @Test
    fun aNewHandlerComposesThePaintingWithItsLines() = runBlocking {
        BBModuleManager.init(RuntimeEnvironment.getApplication())
        val lines = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
        // The helper gives only what the handler needs here: its width and height, and the line
        // bitmap.
        val resHelper = object : BasePaintResHelper() {
            init {
                width = 8
                height = 6
            }

            override fun getLineBitmap(): Bitmap = lines
        }
        val painting = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
        // A new handler, given an empty DrawColorStack, composes the blank painting.
        val composed = SaveImageHandler(resHelper, DrawColorStack()).getReverseBitmap(painting)
        // Robolectric's device reports no memory, so it composes at half size as a low-memory one.
        assertEquals(4, composed.width)
        // Half of 6 is 3, just as half of 8 is 4.
        assertEquals(3, composed.height)
    }
}
