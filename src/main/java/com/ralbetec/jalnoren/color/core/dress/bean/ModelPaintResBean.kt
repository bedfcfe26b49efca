/*
 * Pairs a model drawing id and a paint drawing id with the model's record data, and exposes the
 * record path, model size and model id through getters. equals and hashCode use only the three
 * constructor properties, so the derived getters play no part in equality.
 */
package com.ralbetec.jalnoren.color.core.dress.bean

import com.ralbetec.jalnoren.color.core.dress.data.ModelRecordData
import com.ralbetec.jalnoren.color.helper.ThemePathHelper

data class ModelPaintResBean(
    val modelDrawId: String,
    val paintDrawId: String,
    val modelRecordData: ModelRecordData,
) {
    /**
     * Computed from modelDrawId on each access, not stored.
     */
    val recordPath: String
        get() = ThemePathHelper.getModelDiyRecordsPath(modelDrawId)
    val modelWidth: Int
        get() = modelRecordData.modelWidth
    val modelHeight: Int
        get() = modelRecordData.modelHeight
    val modelId: String
        get() = modelRecordData.modelId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelPaintResBean) return false

        if (modelDrawId != other.modelDrawId) return false
        if (paintDrawId != other.paintDrawId) return false
        if (modelRecordData != other.modelRecordData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modelDrawId.hashCode()
        result = 31 * result + paintDrawId.hashCode()
        result = 31 * result + modelRecordData.hashCode()
        return result
    }
}
