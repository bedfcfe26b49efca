/*
 * Shares a text message containing a link through the system chooser, optionally with a small
 * image of a bitmap. The bitmap is scaled to 100 px wide and written as PNG to
 * cache/images/share.png. The file is then exposed through FileProvider and placed in the intent's
 * ClipData with read permission granted.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.ralbetec.jalnoren.recommend.overseas.base.R
import java.io.File
import java.io.FileOutputStream

object ShareImageUtil {

    /**
     * The authority is the package name plus .fileprovider. A provider with that authority must be
     * able to serve this file; otherwise getUriForFile throws, and the catch in shareImage
     * swallows the error.
     */
    private fun getShareUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
    }

    private fun saveBitmapAsPng(bitmap: Bitmap, path: String) {
        val file = File(path)
        // Every share reuses the same file name, so any earlier share.png is removed first.
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareImage(context: Context, url: String, bitmap: Bitmap? = null) {
        try {
            // A null or recycled bitmap means a text-only share with no ClipData.
            val clipData = if ((bitmap != null) && !bitmap.isRecycled) {
                val imgDir = File(context.cacheDir, "images")
                if (!imgDir.exists()) imgDir.mkdirs()
                val imgFile = File(imgDir, "share.png")

                val scaledWidth = 100
                // Keeps the aspect ratio: a 400x800 bitmap has ratio 0.5, so the height becomes
                // 100 / 0.5 = 200.
                val scaledHeight =
                    (scaledWidth / (bitmap.width.toFloat() / bitmap.height)).toInt()
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)

                saveBitmapAsPng(scaledBitmap, imgFile.absolutePath)
                val imgUri = getShareUri(context, imgFile)
                ClipData.newUri(context.contentResolver, null, imgUri)
            } else {
                null
            }

            val title = context.getString(R.string.app_share_creation_title)
            val content =
                context.getString(R.string.app_share_creation_content, url)

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"

                putExtra(Intent.EXTRA_TITLE, title)
                putExtra(Intent.EXTRA_TEXT, content)

                // The URI in ClipData plus FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
                // read the file. NEW_TASK allows starting the chooser from a context that is not
                // an activity.
                this.clipData = clipData
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            // Any failure here or above is only printed, so callers never see an error.
            context.startActivity(Intent.createChooser(shareIntent, null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
