/*
 * Kotlin extension helpers for permission checks, reading and decrypting asset files, scaling
 * pixel sizes by the AutoLayout scale, one-shot layout callbacks, and null-tolerant cleanup of
 * Bitmap and coroutine Job. The helpers keep no state of their own, and scaled sizes depend on
 * AutoLayout.getScale() at call time.
 */
package com.ralbetec.jalnoren.color.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.MetaDataManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.ralbetec.jalnoren.network.encrypt.XXTEA
import com.taldavex.magina.autolayout.AutoLayout
import kotlinx.coroutines.Job
import kotlin.io.use

/**
 * 判断权限是否授予
 */
fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this,
        permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * 判断权限是否授予
 */
fun BaseXPopup.hasPopupPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(context,
        permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * 读取加密后配置文件解密后的字符串
 */
fun Context.readAssetText(assets: String): String {
    return readDecryptedAsset(assets).toString(Charsets.UTF_8)
}

/**
 * Reads the key from app meta-data, loads the whole asset, then decrypts it with XXTEA. A failure
 * in any of these steps is printed and returns an empty array instead of throwing, so a missing
 * file and a bad key give the same result.
 */
fun Context.readDecryptedAsset(fileName: String): ByteArray {
    val decryptKey = try {
        MetaDataManager.getInstance().getMetaString("COLORING_KEY")
            .toByteArray(Charsets.UTF_8)
    } catch (e: Exception) {
        e.printStackTrace()
        return byteArrayOf()
    }
    val encryptedBytes = try {
        assets.open(fileName).use { input ->
            input.readBytes()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return byteArrayOf()
    }
    return try {
        XXTEA.decrypt(encryptedBytes, decryptKey)
    } catch (e: Exception) {
        e.printStackTrace()
        byteArrayOf()
    }
}

fun Float.pxToAutoFloat() : Float{
    return AutoLayout.getScale()* this
}
fun Int.pxToAutoInt() : Int{
    // The product is truncated toward zero: a scale of 1.5 times 3 gives 4.5, which returns 4.
    return (AutoLayout.getScale()* this).toInt()
}


fun Bitmap?.isBitmapValid(): Boolean{
    return this != null && !isRecycled
}

inline fun View.doOnGlobalLayout(crossinline block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener first makes the block run on the first layout pass only, even
            // if block itself triggers another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

//cancel 协程
fun Job?.cancelJob() {
    this?.let {
        // A null receiver does nothing, and a job that is already cancelled or completed is left
        // alone.
        if (!it.isCancelled && !it.isCompleted) {
            try {
                it.cancel()
            } catch (e: Exception) {
            }
        }
    }

}


fun Bitmap?.recycleBitmap() {
    try {
        if (this != null && !isRecycled) {
            recycle()
        }
    } catch (e: Exception) {
    }
}


fun Int.pxToAutoIntValue() : Int{
    return (AutoLayout.getScale()* this).toInt()
}


fun Float.pxToAutoFloatValue() : Float{
    return AutoLayout.getScale()* this
}

/**
 * 按设备形态适配尺寸：
 * - [KidsUIUtil.isLongScreen] 为 true 时：按 [wideSize] 乘比例；
 * - 否则：按 [this] 乘比例。
 */
fun Int.scaleByDeviceType(wideSize: Int): Int {
    // With a scale of 2 on a long screen, 100.scaleByDeviceType(150) returns 300; on any other
    // screen it returns 200.
    return if (KidsUIUtil.isLongScreen()) {
        (AutoLayout.getScale() * wideSize).toInt()
    } else {
        (AutoLayout.getScale() * this).toInt()
    }
}
