/*
 * Caches OpenGL texture ids by asset path and loads them on demand: getTextureId returns a cached
 * id or calls loadTexture, which decodes a bitmap, uploads it as a linear texture, recycles the
 * bitmap and stores the id, or -1 if decoding fails.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap

import com.jalnoren.color.utils.AssetsUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteResourceConst
import com.ralbetec.jalnoren.color.util.BitmapUtil

import java.util.concurrent.ConcurrentHashMap

class TexManager {
    private val textureCache = ConcurrentHashMap<String, Int>()

    fun getTextureId(assetPath: String?): Int {
        if (assetPath.isNullOrEmpty()) return -1
        val cached = textureCache[assetPath] ?: -1
        // -1 means not loaded yet or a failed load, so try loading again
        if (cached == -1) {
            loadTexture(assetPath)
            return textureCache[assetPath] ?: -1
        }
        return cached
    }

    fun loadTexture(assetPath: String) {
        // Paths containing OnlineMaterial are read from the file system after the asset URL prefix
        // is removed; all other paths are decoded from assets through the mapped material path.
        val bitmap: Bitmap? = if (assetPath.contains("OnlineMaterial")){
            BitmapUtil.decodeFileSafe(assetPath.replace("file:///android_asset/", ""))
        }else{
            AssetsUtil.decodeBitmap(
                BBModuleManager.getContext(),
                PaletteResourceConst.mapMaterialPath(assetPath)
            )
        }
        val texId = if (bitmap != null) {
            val id = OpenGLHelper.createLinearTexture(bitmap)
            bitmap.recycle()
            id
        } else {
            -1
        }
        // A failed load stores -1, so getTextureId tries to load it again on every later call.
        textureCache[assetPath] = texId
    }
}
