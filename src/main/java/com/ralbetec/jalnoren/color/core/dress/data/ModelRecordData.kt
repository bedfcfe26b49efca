/*
 * Holds one dress-up model's display data (its size, components, saved component records and
 * operation stack size), and can be built from a ModelResBean that supplies only the model's id,
 * name, size and components.
 */
package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.dress.bean.ModelResBean

/**
 * 模板展示表数据
 */
@Keep
data class ModelRecordData(
    /**
     * 作品id
     */
    val modelDrawId: String = "",

    /**
     * 换装模板id
     */
    val modelId: String = "",

    /**
     * 模板名称
     */
    val modelName: String = "",

    /**
     * 模板宽
     */
    val modelWidth: Int = 0,

    /**
     * 模板高
     */
    val modelHeight: Int = 0,

    /**
     * 换装操作过程最大栈数
     */
    val recordStackSize: Int = 0,

    /**
     * 模板组件
     */
    val modelComponents: List<ComponentData> = emptyList(),

    /**
     * 模板组件记录
     */
    val records: List<ModelCompRecordData> = emptyList(),

    /**
     * 组件id
     */
    val componentIds: String? = null
) {
    companion object {
        /**
         * 从ModelResBean构建
         */
        fun fromResBean(modelResBean: ModelResBean): ModelRecordData {
            // Fields not mapped here keep their defaults: modelDrawId is "", recordStackSize is 0,
            // records is empty and componentIds is null; they can be set afterwards with copy().
            return ModelRecordData(
                modelId = modelResBean.modelId,
                modelName = modelResBean.data.name,
                modelWidth = modelResBean.data.width,
                modelHeight = modelResBean.data.height,
                modelComponents = modelResBean.data.components
            )
        }
    }
}
