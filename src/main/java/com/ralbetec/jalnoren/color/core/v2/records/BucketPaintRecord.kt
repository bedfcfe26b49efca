/*
 * Records one bucket fill. It is built either from a picked texture with a caller-given fill id,
 * or as a timed fill spreading from a center point. Timed records stamp their start and end times
 * at creation, and overEndTime and getTimeProgress read the clock against those times. equals
 * compares every field, including the random recordId, while isTheSame compares only appearance
 * fields.
 */
package com.ralbetec.jalnoren.color.core.v2.records

import android.graphics.Color
import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.base.IRecord
import com.ralbetec.jalnoren.color.core.bean.PickTexture
import com.ralbetec.jalnoren.color.core.params.PaintResource
import java.util.UUID

@Keep
class BucketPaintRecord : BasePaintRecord("bucket") {
    /**
     * 用于Record之间比较
     */
    var fillId: Long = 0
        private set

    /**
     * 一段涂鸦数据所携带的ID
     */
    var recordId = ""

    /**
     * 起始时间, ms
     */
    @Transient
    private var startTime: Long = 0

    /**
     * 结束时间，ms
     */
    @Transient
    var endTime: Long = 0
        private set

    /**
     * 触点的中心点
     */
    @Transient
    var centerPoint = FloatArray(2)
        private set

    /**
     * startTime, endTime, centerPoint and radius are transient, so Gson leaves them out by
     * default.
     */
    @Transient
    var radius = 0f
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BucketPaintRecord) return false
        if (!super.equals(other)) return false

        if (fillId != other.fillId) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (radius != other.radius) return false
        if (recordId != other.recordId) return false
        if (!centerPoint.contentEquals(other.centerPoint)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + fillId.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + recordId.hashCode()
        result = 31 * result + centerPoint.contentHashCode()
        return result
    }

    override fun fillId(): Long {
        return fillId
    }

    fun overEndTime(): Boolean {
        // True once more than 1000 ms have passed since endTime: with endTime 5000, a time of 6000
        // gives false and 6001 gives true.
        return System.currentTimeMillis() - this.endTime > 1000
    }

    /**
     * 获取毫秒级进度，范围[0f..1f]
     */
    fun getTimeProgress(): Float {
        val curTime = System.currentTimeMillis()
        // After the end time, the progress is clamped to 1.
        if (curTime > endTime) {
            return 1f
        }
        // Linear fraction of the duration: with start 1000, end 1500 and now 1250, the result is
        // 250 / 500 = 0.5.
        return (curTime - startTime) / (endTime - startTime).toFloat()
    }

    override fun isTheSame(record: IRecord?): Boolean {
        if (this === record) {
            return true
        }
        // Any BasePaintRecord is accepted, so a brush record with the same colors and paths also
        // counts as the same. hasPainted, dataType, ids and timing are ignored.
        if (record !is BasePaintRecord) {
            return false
        }

        if (type != record.type) {
            return false
        }
        if (drawColor != record.drawColor) {
            return false
        }
        if (maskColor != record.maskColor) {
            return false
        }
        if (gradientColor != record.gradientColor) {
            return false
        }
        if (texPath != record.texPath) {
            return false
        }
        if (decTexPath != record.decTexPath) {
            return false
        }

        return true
    }

    companion object {
        fun fromPickTexture(pickTexture: PickTexture, areaColor: Int, fillId: Long) =
            BucketPaintRecord().apply {
                // A fresh UUID is made on each call, so two records built from identical inputs
                // never compare equal.
                recordId = UUID.randomUUID().toString()
                this.fillId = fillId
                maskColor = areaColor
                // Texture maps to type 3 with both paths set to its path, Color maps to type 1
                // with both colors equal, and Gradient maps to type 2 with its start and end
                // colors. Any other subtype keeps the defaults of type 1, color 0 and empty paths.
                if (pickTexture is PickTexture.Texture) {
                    type = 3
                    drawColor = pickTexture.color
                    gradientColor = pickTexture.gradientColor
                    texPath = pickTexture.path
                    decTexPath = pickTexture.path
                } else if (pickTexture is PickTexture.Color) {
                    type = 1
                    drawColor = pickTexture.color
                    gradientColor = pickTexture.color
                } else if (pickTexture is PickTexture.Gradient) {
                    type = 2
                    drawColor = pickTexture.startColor
                    gradientColor = pickTexture.endColor
                }
            }

        fun createTimed(
            resource: PaintResource,
            maskColor: Int,
            centerPoint: FloatArray,
            duration: Long,
            radius: Float
        ) =
            BucketPaintRecord().apply {
                recordId = UUID.randomUUID().toString()
                type = resource.texture.type
                this.maskColor = maskColor
                drawColor =
                    if (resource.texture.color == Int.MAX_VALUE) Color.YELLOW else resource.texture.color
                // Falls back to resource.texture.color as given, without the yellow substitution
                // used for drawColor.
                gradientColor =
                    if (resource.texture.gradientColor == Int.MAX_VALUE) resource.texture.color else resource.texture.gradientColor
                texPath = resource.texture.path ?: ""
                decTexPath = resource.texture.effectivePath ?: ""
                // The array is stored as passed, not copied.
                this.centerPoint = centerPoint
                startTime = System.currentTimeMillis()
                // endTime is startTime plus duration, and fillId stays 0 for timed records.
                endTime = startTime + duration
                this.radius = radius
            }
    }
}
