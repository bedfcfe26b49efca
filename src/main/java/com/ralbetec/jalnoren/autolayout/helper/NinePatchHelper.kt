/*
 * Decodes raw resources into bitmaps and keeps recently used ones in a shared in-memory cache
 * keyed by resource id, so repeat loads skip decoding.
 */
package com.ralbetec.jalnoren.autolayout.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.ralbetec.jalnoren.base.BBHelper
import java.io.IOException
import java.io.InputStream

/**
 * Description:点9工具
 */
object NinePatchHelper {

    /**
     * With LruCache's default sizing each entry counts as one, so this holds ten bitmaps whatever
     * their byte size, and an eleventh evicts the least recently used.
     */
    private val bitmapCache = LruCache<Int, Bitmap>(10)

    fun loadBitmap(resId: Int): Bitmap? {
        if (resId == -1) {
            return null
        }

        val cacheBitmap = bitmapCache.get(resId)
        if (null != cacheBitmap) {
            return cacheBitmap
        }

        val opts = BitmapFactory.Options()

        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null

        try {
            inputStream = BBHelper.getContext().resources.openRawResource(resId)
            // A null decode result throws here and is caught below, so an undecodable resource
            // returns null and is never cached.
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts)!!

            bitmapCache.put(resId, bitmap)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
