/*
 * Holds one saved history entry for a drawing: image paths for its preview, sticker preview, photo
 * frame and creation, plus save time, progress and an extra string map. The getters choose which
 * file to show and prefer the sticker preview over the plain preview. The WithFile variants also
 * check the disk and return null when no listed file exists.
 */
package com.ralbetec.jalnoren.color.core.bean

import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import com.jalnoren.color.utils.FileUtils
import kotlin.jvm.JvmOverloads

/**
 * 历史记录对应的bean
 * @param drawId 作品id
 * @param previewPath 预览图保存路径
 * @param stickerPreviewPath 贴纸预览图保存路径
 * @param photoFramePath 相框预览图保存路径
 * @param lastUpdateTime 存档时间
 * @param progress 完成度
 * @param paintCreationPath 涂色作品原图保存路径
 * @param creationPath 作品图保存路径
 */
@Keep
data class CanvasPreviewRecordBean @JvmOverloads constructor(
    val drawId: String = "",
    val previewPath: String = "",
    val lastUpdateTime: Long = 0L,
    val stickerPreviewPath: String? = null,
    val photoFramePath: String? = null,
    val progress: Float = 0f,
    val paintCreationPath: String? = null,
    val creationPath: String? = null,
    val extra: MutableMap<String, String>? = null
) {

    /**
     * Returns stickerPreviewPath whenever it is non-null, else previewPath, without touching the
     * disk.
     */
    @JvmOverloads
    fun getAvailablePreviewPath(checkFile: Boolean = false): String? = stickerPreviewPath ?: previewPath

    @WorkerThread
    fun getAvailablePreviewPathWithFile(): String? {
        return if (FileUtils.isFileExistsByPath(stickerPreviewPath)) {
            stickerPreviewPath
        } else if (FileUtils.isFileExistsByPath(previewPath)) {
            previewPath
        } else {
            null
        }
    }

    /**
     * Returns null both when extra is null and when it has no modelId key.
     */
    fun getModelId(): String? {
        return extra?.get("modelId")
    }

    fun getPhotoFramePathWithFile(): String? {
        return if (FileUtils.isFileExistsByPath(photoFramePath)) {
            photoFramePath
        } else {
            null
        }
    }
}
