/*
 * Decodes, scales and composites the bitmaps of a colouring picture, checks how much of it is
 * still white, and writes results as image files to app storage or the shared gallery. For saving,
 * saveThemeImage calls composeWithLines, which paints white, draws the coloured layer flipped
 * vertically with the line layer upright on top, and can add a watermark scaled through
 * decodeScaledResource. The composite is then written as a PNG whose name comes from
 * generateFileName. saveBitmapToGallery hands a bitmap to insertIntoMediaStore, which picks a
 * MediaStore relative path on API 29 and later, or a direct file plus a media-scan broadcast
 * before that. The lazy formatter and random and the single defaultPaint are created once and
 * shared by every call on this object.
 */
package com.ralbetec.jalnoren.color.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsFileUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID

object BitmapUtil {
    /**
     * Built on first use and shared by every generateFileName call; the pattern gives an
     * underscore-separated timestamp down to seconds, in English locale digits.
     */
    private val formatter by lazy { SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH) }
    private val random by lazy { Random() }
    /**
     * Shared by createComposite, drawWatermark, scaleThumb and drawFlippedWithLines, so smoothing
     * is on when those draws stretch a bitmap.
     */
    private val defaultPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
    }

    @JvmStatic
    fun decodeFileSafe(path: String?): Bitmap? {
        // Null or empty paths return null without touching the decoder; decodeFile also returns
        // null for unreadable files, so callers must handle null either way.
        if (path.isNullOrEmpty()) return null
        try {
            return BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun copyAssetToFile(context: Context, assetName: String, dstPath: String) {
        // A missing asset or unwritable destination is only printed, so the caller cannot tell
        // whether dstPath was written; use closes both streams on every path.
        try {
            context.assets.open(assetName).use { input ->
                FileOutputStream(dstPath).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getImageSize(filePath: String): Pair<Int, Int> {
        // inJustDecodeBounds reads only the header, so no pixel memory is allocated; when decoding
        // fails BitmapFactory leaves the sizes at -1.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, options)
        return Pair(options.outWidth, options.outHeight)
    }

    @JvmStatic
    fun decodeScaledFile(path: String, width: Int, height: Int): Bitmap {
        var bitmap = BitmapFactory.decodeFile(path)
        // Scales to RGB_565 by default; the full-size decode is recycled in finally even if
        // scaling throws, and the caller gets only the new bitmap.
        return try { scaleBitmap(bitmap, width, height) } finally { bitmap.recycle() }
    }

    @JvmStatic
    fun decodeScaledResource(resources: Resources, resId: Int, width: Int, height: Int): Bitmap {
        var bitmap = BitmapFactory.decodeResource(resources, resId)
        // Width and height factors are independent, so the aspect ratio is not kept; e.g. a
        // 800x464 decode into 400x232 gives 0.5 and 0.5, into 400x400 gives 0.5 and about 0.86.
        val widthsc = width * 1.0f / bitmap.width
        val heightsc = height * 1.0f / bitmap.height
        val matrix = Matrix()
        matrix.postScale(widthsc, heightsc, 0f, 0f)
        // ARGB_8888 keeps the resource's transparency, which the RGB_565 outputs elsewhere here
        // cannot.
        val approximateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(approximateBitmap)
        val paint = Paint().apply { isAntiAlias = true; isFilterBitmap = true }
        canvas.drawBitmap(bitmap, matrix, paint)
        bitmap.recycle()
        return approximateBitmap
    }

    fun createComposite(
        glBitmap: Bitmap,
        lineBitmap: Bitmap?,
        width: Int,
        height: Int,
        drawWhite: Boolean = true,
        config: Bitmap.Config = Bitmap.Config.RGB_565
    ): Bitmap {
        val resBitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(resBitmap)
        // The draw filter adds anti-aliasing and bitmap filtering to every paint used on this
        // canvas, not just defaultPaint.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        if (drawWhite) canvas.drawColor(Color.WHITE)
        // Both layers are stretched into the same full-size rectangle whatever their own sizes, so
        // they only line up if they share an aspect ratio.
        val dstRect = Rect(0, 0, width, height)
        val srcRectBG = Rect(0, 0, glBitmap.width, glBitmap.height)
        canvas.drawBitmap(glBitmap, srcRectBG, dstRect, defaultPaint)
        if (lineBitmap != null) {
            val srcRectMask = Rect(0, 0, lineBitmap.width, lineBitmap.height)
            canvas.drawBitmap(lineBitmap, srcRectMask, dstRect, defaultPaint)
        }
        return resBitmap
    }

    @JvmStatic
    fun drawWatermark(canvas: Canvas, width: Int, height: Int) {
        // Sizes are relative to a 2048-wide output; e.g. 1024x1024 gives scale 0.5, a 50 px margin
        // and a 200x116 watermark.
        val scale = width / 2048f
        val watermarkMargin = (1.0f * width / height * scale * 100).toInt()
        var watermark = decodeScaledResource(BBModuleManager.getContext().resources, R.drawable.color_img_watermark, (400 * scale).toInt(), (232 * scale).toInt())
        val watermarkRect = Rect(0, 0, watermark.width, watermark.height)
        // Anchors the watermark to the bottom-right corner using the canvas size, with the same
        // margin from the right and bottom edges.
        val destRectWatermark = Rect(
            canvas.width - watermarkRect.width() - watermarkMargin,
            canvas.height - watermarkRect.height() - watermarkMargin,
            canvas.width - watermarkMargin,
            canvas.height - watermarkMargin,
        )
        canvas.drawBitmap(watermark, watermarkRect, destRectWatermark, defaultPaint)
        // The watermark is decoded fresh on each call, so it is recycled straight after drawing.
        watermark.recycle()
    }

    @JvmStatic
    fun generateFileName(): String {
        val date = Date()
        // The suffix is 1000 plus nextInt(10000), i.e. 1000 to 10999, so it is four or five
        // digits; two calls in the same second collide only if the random numbers match.
        return formatter.format(date) +
            "_" +
            (1000 + random.nextInt(10000)) +
            ".png"
    }

    @JvmStatic
    fun generateUuidName(): String {
        return UUID.randomUUID().toString() + ".png"
    }

    /**
     * Chooses by lower-cased extension: lossless WEBP on API 30+, the older WEBP constant before
     * that, and PNG for any unknown extension.
     */
    private fun getCompressFormat(path: String): Bitmap.CompressFormat {
        val p = path.lowercase(Locale.ROOT)
        return when {
            p.endsWith(".png") -> Bitmap.CompressFormat.PNG
            p.endsWith(".jpg") || p.endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
            p.endsWith(".webp") -> if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSLESS else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.PNG
        }
    }

    /**
     * Unknown extensions give null, and insertIntoMediaStore then leaves the MIME_TYPE column out.
     */
    private fun getMimeType(path: String): String? {
        val p = path.lowercase(Locale.ROOT)
        return when {
            p.endsWith(".png") -> "image/png"
            p.endsWith(".jpg") || p.endsWith(".jpeg") -> "image/jpeg"
            p.endsWith(".webp") -> "image/webp"
            p.endsWith(".gif") -> "image/gif"
            else -> null
        }
    }

    fun getPaintDir(paintId: String): File {
        val dir = File(KidsFileUtils.getFilesDir2("ColorImages", paintId))
        // mkdirs' result is not checked, so the returned directory may still be missing.
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun applyPhotoFrame(
        oriBitmap: Bitmap,
        photoFramePath: String
    ): Bitmap {
        // If the frame cannot be decoded the same oriBitmap object is returned, not a copy.
        val photoFrame = BitmapFactory.decodeFile(photoFramePath) ?: return oriBitmap
        val paint = Paint().apply { isAntiAlias = true; isFilterBitmap = true }
        // The picture is shrunk into an inset rectangle from computeCenterOffset, truncated to
        // whole pixels, and the frame is then drawn full size over it.
        val (marginLeft, marginTop) = toIntPair(computeCenterOffset(oriBitmap.width, oriBitmap.height))
        val bitmap = Bitmap.createBitmap(
            oriBitmap.width,
            oriBitmap.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap).apply {
            drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            drawColor(Color.WHITE)
        }
        val dstRect = Rect()
        dstRect.set(
            marginLeft,
            marginTop,
            oriBitmap.width - marginLeft,
            oriBitmap.height - marginTop
        )
        canvas.drawBitmap(
            oriBitmap,
            Rect(0, 0, oriBitmap.width, oriBitmap.height),
            dstRect,
            paint
        )
        // The rectangle is reused for the frame, which covers the whole output.
        dstRect.set(0, 0, oriBitmap.width, oriBitmap.height)
        canvas.drawBitmap(
            photoFrame,
            Rect(0, 0, photoFrame.width, photoFrame.height),
            dstRect,
            paint
        )

        return bitmap
    }

    @JvmStatic
    fun scaleBitmap(source: Bitmap, width: Int, height: Int, config: Bitmap.Config = Bitmap.Config.RGB_565): Bitmap {
        val widthsc = width * 1.0f / source.width
        val heightsc = height * 1.0f / source.height
        val matrix = Matrix()
        matrix.postScale(widthsc, heightsc, 0f, 0f)
        val approximateBitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(approximateBitmap)
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val paint = Paint().apply { isAntiAlias = true; isFilterBitmap = true; isDither = true }
        canvas.drawBitmap(source, matrix, paint)
        return approximateBitmap
    }

    @JvmStatic
    fun scaleIntoTarget(source: Bitmap, target: Bitmap): Bitmap {
        val widthsc = target.width * 1.0f / source.width
        val heightsc = target.height * 1.0f / source.height
        val matrix = Matrix()
        matrix.postScale(widthsc, heightsc, 0f, 0f)
        val canvas = Canvas(target)
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // CLEAR mode makes every pixel fully transparent, so old content in target does not show
        // through the new draw.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR)
        val paint = Paint().apply { isAntiAlias = true; isFilterBitmap = true; isDither = true }
        canvas.drawBitmap(source, matrix, paint)
        return target
    }

    @JvmStatic
    fun computeCenterOffset(width: Int, height: Int): Pair<Float, Float> {
        val w = width.toFloat()
        val h = height.toFloat()
        val imageScale = if (width == height) 0.922f else 0.946f
        val canvasRatio = 1.0f * w / h
        val desW = w * imageScale
        val marginH = (h - (desW / canvasRatio)) / 2f
        val marginW = (w - desW) / 2f
        return Pair(marginW, marginH)
    }

    /**
     * toInt truncates toward zero, so 21.6 becomes 21.
     */
    fun toIntPair(pair: Pair<Float, Float>) = Pair(pair.first.toInt(), pair.second.toInt())

    @JvmStatic
    fun composeWithLines(orgBitmap: Bitmap, lineBitmap: Bitmap?, width: Int, height: Int, hasWatermark: Boolean): Bitmap {
        // The composite is opaque RGB_565; the watermark, when asked for, is drawn last so it sits
        // above both layers.
        val approximateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

        val canvas = Canvas(approximateBitmap)
        drawFlippedWithLines(canvas, orgBitmap, lineBitmap, width, height)
        if (hasWatermark) {
            drawWatermark(canvas, width, height)
        }
        return approximateBitmap
    }

    @JvmStatic
    fun isFilledEnough(originalBitmap: Bitmap): Boolean {
        try {
            val scale = 20
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height
            // Images under 50 px on either side count as filled without checking.
            if (originalWidth < 50 || originalHeight < 50) {
                return true
            }
            // 将原始图片缩小为 1/scale 的大小，以减少像素数量
            val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, originalWidth / scale, originalHeight / scale, false)

            val scaledWidth = scaledBitmap.width
            val scaledHeight = scaledBitmap.height
            val pixelCount = scaledWidth * scaledHeight
            val pixels = IntArray(pixelCount)

            // 获取缩小图片的像素数据
            scaledBitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)

            // 设置提前退出的阈值，这里设置为 0.3，代表 30%
            val threshold = (pixelCount * 0.3f).toInt()
            var nonTransparentCount = 0

            // 统计白色（未填充）像素
            for (pixel in pixels) {
                // Only exact opaque white counts, so near-white or translucent pixels are treated
                // as filled; with 2000 pixels, the 601st white one returns false.
                if (pixel == Color.WHITE) {
                    nonTransparentCount++
                    if (nonTransparentCount > threshold) {
                        if (KidsAppUtil.isDebug()) {
                            KidsToastUtil.showLongToastText("测试:提前退出，超过30%未填充～～～")
                        }
                        return false
                    }
                }
            }

            if (nonTransparentCount > threshold) {
                if (KidsAppUtil.isDebug()) {
                    KidsToastUtil.showLongToastText("测试:白色色块大于30%，未完成～～～")
                }
                return false
            }
            return true
        } catch (e: Exception) {
            // Any failure, such as a scaled size of zero, counts as filled.
            return true
        }
    }

    /**
     * 压缩图片
     */
    fun scaleThumb(
        orgBitmap: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {
        // White background first because RGB_565 has no alpha; the source is stretched to the full
        // thumbnail size.
        val approximateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(approximateBitmap)
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawColor(Color.WHITE)
        val srcRect = Rect(0, 0, orgBitmap.width, orgBitmap.height)
        val dstRect = Rect(0, 0, width, height)
        canvas.drawBitmap(orgBitmap, srcRect, dstRect, defaultPaint)
        return approximateBitmap
    }

    private fun drawFlippedWithLines(canvas: Canvas, orgBitmap: Bitmap, lineBitmap: Bitmap?, width: Int, height: Int) {
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawColor(Color.WHITE)

        val dstRect = Rect(0, 0, width, height)

        // Scaling y by -1 about the centre flips the coloured layer upside down; the second
        // identical call undoes it so the line layer is drawn upright.
        canvas.scale(1.0f, -1.0f, width * 0.5f, height * 0.5f)
        val srcBgRect = Rect(0, 0, orgBitmap.width, orgBitmap.height)
        canvas.drawBitmap(orgBitmap, srcBgRect, dstRect, defaultPaint)
        canvas.scale(1.0f, -1.0f, width * 0.5f, height * 0.5f)

        // Lines are drawn after the flip is undone and over the coloured layer, so they stay on
        // top.
        if (lineBitmap != null) {
            val srcRectMask = Rect(0, 0, lineBitmap.width, lineBitmap.height)
            canvas.drawBitmap(lineBitmap, srcRectMask, dstRect, defaultPaint)
        }
    }

    fun saveAsPng(bitmap: Bitmap, filename: String) {
        try {
            // Missing parent folders are created first; any failure is only printed, leaving no
            // signal to the caller.
            File(filename).parentFile?.let { if (!it.exists()) it.mkdirs() }
            FileOutputStream(filename).use {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveThemeImage(
        context: Context,
        themeId: String?,
        bitmap: Bitmap,
        lineBitmap: Bitmap?,
        width: Int,
        height: Int
    ): String? {
        try {
            // Composes without a watermark at the given size and stores it under
            // filesDir/ColorImages/themeId; a null themeId is interpolated as the text null.
            Timber.tag("BitmapUtil").d("保存到文件 width = %s, height = %s", width, height)
            val fileName = generateFileName()
            val bitmapResult = composeWithLines(
                bitmap,
                lineBitmap,
                width,
                height,
                false
            )
            val parent = File(context.filesDir, "ColorImages/$themeId")
            if (!parent.exists()) parent.mkdirs()
            val target = File(parent, fileName)
            target.outputStream().use {
                bitmapResult.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            // The composite is recycled only after it has been written; on an exception it is not
            // recycled and null is returned.
            bitmapResult.recycle()
            return target.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun saveBitmapToGallery(context: Context, saveBitmap: Bitmap): Boolean {
        // The generated name ends in .png, so the gallery copy is PNG with MIME image/png; recycle
        // is false, so the caller keeps the bitmap.
        val fileName = generateFileName()
        return insertIntoMediaStore(context, saveBitmap, fileName, false)
    }

    fun insertIntoMediaStore(context: Context, bitmap: Bitmap, filename: String, recycle: Boolean): Boolean {
        val current = System.currentTimeMillis()
        try {
            val values = ContentValues()
            getMimeType(filename)?.let { values.put(MediaStore.Images.ImageColumns.MIME_TYPE, it) }
            // MediaStore date columns hold seconds, hence the division of milliseconds by 1000.
            val now = System.currentTimeMillis() / 1000
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, now)
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now)
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename)
            val sdkInt = Build.VERSION.SDK_INT
            var target: File? = null
            // API 29+ places the file by RELATIVE_PATH, with IS_PENDING 0 so it is visible at
            // once; older versions create the public Pictures folder and give the absolute path in
            // DATA.
            val insertUri = if (sdkInt >= 29) {
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/PrincessImage")
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                val pictures = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PrincessImage")
                if (!pictures.exists()) pictures.mkdirs()
                target = File(pictures, filename)
                values.put(MediaStore.Images.ImageColumns.DATA, target.absolutePath)
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            val insert = context.contentResolver.insert(insertUri, values)
            Timber.tag("BitmapUtil").d("写入路径 = %s", insert)
            // A failed insert returns false before any bytes are written.
            if (insert == null) return false
            context.contentResolver.openOutputStream(insert)?.use {
                bitmap.compress(getCompressFormat(filename), 100, it)
                it.flush()
            }
            // Recycling happens only after compress has finished with the bitmap.
            if (recycle) bitmap.recycle()
            // Before Android 10 the file is written directly, so ask the media scanner to index it
            if (sdkInt < 29 && target != null) {
                val mediaScan = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScan.data = Uri.fromFile(target)
                context.sendBroadcast(mediaScan)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            // Runs on every exit, including the early false return and exceptions, logging elapsed
            // milliseconds.
            Timber.tag("BitmapUtil").d("写入到相册耗时 = %s", System.currentTimeMillis() - current)
        }
    }

    fun buildOutputPath(paintId: String, prefix: String = ""): String {
        val filesDirPath = getPaintDir(paintId)
        // The underscore is always added, so the default empty prefix gives names starting with an
        // underscore.
        return File(filesDirPath, prefix + "_" + generateFileName()).absolutePath
    }

    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Needs outWidth and outHeight already filled, typically by an inJustDecodeBounds pass
        // like getImageSize's.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest sampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
