/*
 * Runs as a background worker that posts a notification about the most recent unfinished drawing.
 * It shows nothing when push is disabled in config, when the app is in the foreground, or when
 * notifications are off. Otherwise it decodes that record's preview image, crops it into a square
 * thumbnail and shows it as a big-picture notification. The notification's content intent carries
 * a URI whose query is JSON holding the theme id and draw id. Skip conditions return success,
 * while a missing preview file or any thrown exception returns failure.
 */
package com.ralbetec.jalnoren.color.work

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.util.BitmapUtil

import java.io.File
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 定时执行任务，检查和制作封面，发送推送
 */
class NotifyPeriodicWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * Cheap gates run in order first (config, foreground, notification permission), so the record
     * lookup and bitmap work happen only when a notification can actually be shown.
     */
    override suspend fun doWork(): Result {
        KidsLogUtil.info(KidsLogTag.Work, "任务 NotifyPeriodicWorker#doWork")
        try {
            if (!ConfigInitHelper.getInstance().developConfig.isEnablePush) {
                KidsLogUtil.info(KidsLogTag.Work, "后台配置关闭推送，无法发送通知")
                return Result.success()
            }
            if (KidsAppUtil.isProcessForeground()) {
                KidsLogUtil.info(KidsLogTag.Work, "当前处于前台状态，不进行推送，且跳过本次推送")
                return Result.success()
            }
            if (KidsAppUtil.isDebugMode()) {
                KidsToastUtil.showLongToast("开始执行主题通知任务")
            }
            val appContext = applicationContext

            if (!WorkNotifyHelper.areNotificationsEnabled(appContext)) {
                KidsLogUtil.info(KidsLogTag.Work, "通知无权限或者已关闭，无法发送通知")
                return Result.success()
            }

            val drawRecordManager = DrawRecordManager.getInstance()
            val recordPair = drawRecordManager.findRecentUnCompleteRecord()
            if (recordPair == null) {
                KidsLogUtil.info(KidsLogTag.Work, "任务完成，未找到最近一次未完成的记录")
                return Result.success()
            }
            // The pair from findRecentUnCompleteRecord is split into the theme id and the record
            // itself, and both go into the deep-link JSON below.
            val (themeId, record) = recordPair

            KidsLogUtil.info(KidsLogTag.Work, "任务开始，主题id = %s, record = %s", themeId, record)
            val drawPath = record.getAvailablePreviewPath()
            // A null, empty or non-existent preview path is the only lookup miss reported as
            // failure; having no unfinished record at all returns success.
            if (drawPath.isNullOrEmpty() || !File(drawPath).exists()) {
                KidsLogUtil.error(KidsLogTag.Work, "任务执行失败，未找到图片路径")
                return Result.failure()
            }

            val bitmap = BitmapFactory.decodeFile(drawPath)

            val clipBitmap = makeSquareThumbnail(bitmap)

            if (KidsAppUtil.isDebugMode()) {
                // Debug builds also write the thumbnail as a PNG into the app's external
                // ScheduleTaskCache directory, on the IO dispatcher, so it can be inspected.
                withContext(Dispatchers.IO) {
                    val file = File(appContext.getExternalFilesDir("ScheduleTaskCache"), BitmapUtil.generateFileName())
                    BitmapUtil.saveAsPng(clipBitmap, file.absolutePath)
                }
            }

            val json = JSONObject()
            json.put("themeId", themeId)
            json.put("drawId", record.drawId)
            json.put("from", "本地推送")
            // The JSON text is put after "?" as the query, and the whole URI string, scheme
            // included, is URL-encoded as UTF-8 before Uri.parse.
            val url = withContext(Dispatchers.IO) {
                val queryParams = json.toString()
                val uriStr = "jalnoren://princess/openMain?${queryParams}"
                URLEncoder.encode(uriStr, "UTF-8")
            }
            val seralUri = Uri.parse(url)

            KidsLogUtil.info(KidsLogTag.Work, "任务执行完成，uri = %s", seralUri)

            WorkNotifyHelper
                .showBigPictureNotification(appContext, clipBitmap,
                    WorkNotifyHelper.buildContentIntent(appContext, seralUri))
        } catch (e: Exception) {
            KidsLogUtil.error(KidsLogTag.Work, "任务执行失败 %s", e.message)
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * Scales the image to a fixed width, keeping its aspect ratio, and then copies the top-left
     * square of that scaled image into a new RGB_565 bitmap, which has no alpha channel.
     */
    private fun makeSquareThumbnail(bitmap: Bitmap): Bitmap {
        // 压缩图片
        val w = UIUtil.dp2px(256)
        // Height is the width divided by the aspect ratio. If w is 768, a 1000×1500 source gives
        // 768 / 0.667 = 1152, and a 1500×1000 source gives 768 / 1.5 = 512, so its square is
        // 512×512.
        val h = (w / (bitmap.width.toFloat() / bitmap.height)).toInt()
        val resizeBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true)

        // 截正方形
        val left = 0
        val top = 0
        val right = minOf(resizeBitmap.width, resizeBitmap.height)
        // Bottom equals right, the shorter side, so the source rect is the top-left square; for
        // 768×1152 that is rows 0 to 767.
        val bottom = right
        val srcRect = Rect(left, top, right, bottom)
        val dstBmp = Bitmap.createBitmap(srcRect.width(), srcRect.width(), Bitmap.Config.RGB_565)
        val canvas = Canvas(dstBmp)
        // The destination rect equals the source rect, so pixels are copied one to one with no
        // further scaling.
        val canvasRect = Rect(left, top, right, bottom)
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
        canvas.drawBitmap(resizeBitmap, srcRect, canvasRect, paint)

        return dstBmp
    }

}
