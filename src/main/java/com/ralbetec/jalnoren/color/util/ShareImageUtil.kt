/*
 * Saves a bitmap as a PNG in the app cache, turns that file into a content URI through
 * FileProvider, and opens a system chooser with an ACTION_SEND intent. shareBitmap sends the full
 * image as the stream. shareTextWithBitmap sends a text message and attaches a thumbnail 100
 * pixels wide only as clip data. Each method writes to a fixed file name in its own subdirectory,
 * so a later share replaces the file from the previous one.
 */
package com.ralbetec.jalnoren.color.util

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.content.FileProvider

import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R

import java.io.File

object ShareImageUtil {

    private fun toShareUri(context: Context, file: File): Uri {
        // The authority is the package name plus ".fileprovider", and getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the file's directory.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /**
     * 分享位图文件
     *
     * @param context 负责启动活动的上下文
     * @param bitmap 要处理和分享的位图
     */
    fun shareBitmap(context: Context, bitmap: Bitmap) {
        val imagePath = File(context.cacheDir, "share")
        // The directory has to exist before saveAsPng writes into it, and it must lie under a path
        // the provider exposes.
        if (!imagePath.exists()) imagePath.mkdirs()
        val newFile = File(imagePath, "share.png")
        BitmapUtil.saveAsPng(bitmap, newFile.absolutePath)

        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        // NEW_TASK lets startActivity succeed even when the context is not an Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.putExtra(Intent.EXTRA_STREAM, toShareUri(context, newFile))
        shareIntent.setType("image/*")
        context.startActivity(Intent.createChooser(shareIntent, "Share"))
    }

    /**
     * 处理位图并包含文本
     *
     * @param context 负责启动活动的上下文
     * @param url 要分享的链接
     * @param bitmap 要处理和分享的位图
     */
    fun shareTextWithBitmap(context: Context, url: String, bitmap: Bitmap?) {
        try {
            val clipData = if (bitmap != null && !bitmap.isRecycled) {
                val imagePath = File(context.cacheDir, "images")
                if (!imagePath.exists()) imagePath.mkdirs()
                val newFile = File(imagePath, "share.png")
                // This is the width-to-height ratio. For example, a 400x200 bitmap gives 2.0, so
                // the thumbnail becomes 100x50.
                val scaleFactor = bitmap.width / bitmap.height.toFloat()
                // A very wide image such as 300x2 works out to height 0, which createScaledBitmap
                // rejects; the catch below then only logs the error.
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 100, (100 / scaleFactor).toInt(), true)
                BitmapUtil.saveAsPng(scaledBitmap, newFile.absolutePath)
                val uri = toShareUri(context, newFile)
                // The URI goes into clip data so that the read grant on the intent reaches the
                // receiving app.
                ClipData.newUri(context.contentResolver, null, uri)
            } else {
                // With a null or recycled bitmap, only the text is shared.
                null
            }
            val subject = context.getString(R.string.color_share_creation_title)
            val finalText =
                context.getString(R.string.color_share_creation_content, url)
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TITLE, subject)
            intent.putExtra(Intent.EXTRA_TEXT, finalText)
            intent.clipData = clipData
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            // Any failure, including a failed save or a missing provider, is logged and nothing is
            // shared.
            KidsLogUtil.logException(e, false)
        }
    }
}
