/*
 * Holds the state shared by paint records: a data type tag, a paint type, mask, draw and gradient
 * colors, a painted flag and two texture paths. Subclasses set these through protected setters,
 * and equals and hashCode cover all eight fields, so two records match only when every one agrees.
 */
package com.ralbetec.jalnoren.color.core.v2.records

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.jalnoren.color.core.base.IRecord

@Keep
abstract class BasePaintRecord @JvmOverloads constructor(
    val dataType: String = "bucket"
) : IRecord {
    var type = 1
        protected set

    /**
     * 标签id
     */
    var maskColor = 0
        protected set

    /**
     * Shader中实际传递的颜色
     */
    var drawColor = 0
        protected set

    /**
     * Shader中实际传递的渐变颜色
     */
    var gradientColor = 0
        protected set

    /**
     * 是否有绘制效果
     */
    var hasPainted = false

    /**
     * 图片纹理
     */
    @SerializedName(value = "texPath", alternate = ["path"])
    var texPath = ""
        /**
         * Per the serialized name annotation, JSON keyed either texPath or path fills this field,
         * and it is written as texPath.
         */
        protected set

    var decTexPath = ""
        protected set

    /**
     * Uses full equality here; BucketPaintRecord overrides it to compare only the appearance
     * fields.
     */
    override fun isTheSame(record: IRecord?): Boolean {
        return this == record
    }

    /**
     * Base records report fill id 0, and BrushPaintRecord keeps this value.
     */
    override fun fillId(): Long {
        return 0L
    }

    override fun maskColor(): Int {
        return maskColor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasePaintRecord) return false

        if (type != other.type) return false
        if (drawColor != other.drawColor) return false
        if (maskColor != other.maskColor) return false
        if (gradientColor != other.gradientColor) return false
        if (hasPainted != other.hasPainted) return false
        if (dataType != other.dataType) return false
        if (texPath != other.texPath) return false
        if (decTexPath != other.decTexPath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + drawColor
        result = 31 * result + maskColor
        result = 31 * result + gradientColor
        result = 31 * result + hasPainted.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + texPath.hashCode()
        result = 31 * result + decTexPath.hashCode()
        return result
    }
}
