/*
 * Bundles a model id, its ModelData and its resource directory. Equality and the hash both use all
 * three properties, so two beans are equal only when every property matches.
 */
package com.ralbetec.jalnoren.color.core.dress.bean

import com.ralbetec.jalnoren.color.core.dress.data.ModelData

data class ModelResBean(
    val modelId: String,
    val data: ModelData,
    val modelResDir: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelResBean) return false

        if (modelId != other.modelId) return false
        if (data != other.data) return false
        if (modelResDir != other.modelResDir) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modelId.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + modelResDir.hashCode()
        return result
    }
}
