/*
 * Describes one brush module whose properties can be set only inside the class. Equality and
 * hashing both use the same nine fields and leave out isPay, so modules differing only in isPay
 * are equal. isBucketNone is derived from type and penPath.
 */
package com.ralbetec.jalnoren.color.core.bean.brush

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.constant.BrushDataType

@Keep
class BrushModuleData {
    // bucket 油漆桶
    @BrushDataType
    var type: String = "bucket"
        private set

    var parentId: String = ""
        private set
    var name: String = ""
        private set

    var penPath: String = ""
        private set
    var texPath: String = ""
        private set
    var penId: String = ""
        private set
    var size: Int = 1
        private set
    var spacing: Float = 0.1f
        private set
    var randomAngle: Boolean = false
        private set

    var isPay: Boolean = false
        private set


    /**
     * True only when type is "bucket" and penPath is empty. A fresh instance is true here, since
     * type starts as "bucket" and penPath as empty.
     */
    val isBucketNone: Boolean
        get() {
            if (type == "bucket") {
                return penPath.isEmpty()
            }

            return false
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushModuleData) return false

        if (size != other.size) return false
        if (spacing != other.spacing) return false
        if (randomAngle != other.randomAngle) return false
        if (type != other.type) return false
        if (parentId != other.parentId) return false
        if (name != other.name) return false
        if (penPath != other.penPath) return false
        if (texPath != other.texPath) return false
        if (penId != other.penId) return false

        return true
    }

    override fun hashCode(): Int {
        // Chains the fields equals compares with a 31 multiplier, so equal modules always hash
        // alike.
        var result = size
        result = 31 * result + spacing.hashCode()
        result = 31 * result + randomAngle.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + penPath.hashCode()
        result = 31 * result + texPath.hashCode()
        result = 31 * result + penId.hashCode()
        return result
    }

    override fun toString(): String {
        // Shows the derived isBucketNone but not isPay.
        return "BrushModuleData(type='$type', parentId='$parentId', name='$name', penPath='$penPath', texPath='$texPath', penId='$penId', size=$size, spacing=$spacing, randomAngle=$randomAngle, isBucketNone=$isBucketNone)"
    }
}
