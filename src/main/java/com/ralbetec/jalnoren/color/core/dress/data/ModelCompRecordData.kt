/*
 * Holds a snapshot of one component's layer, position, size and repeat count for a model dress-up
 * record.
 */
package com.ralbetec.jalnoren.color.core.dress.data

import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean

/**
 * 模板换装记录
 */
data class ModelCompRecordData(
    val compId: String,
    val name: String,
    val level: Int,
    val classify: String,
    val offsetX: Float,
    val offsetY: Float,
    val width: Int,
    val height: Int,
    val repeat: Int,
    val savePath: String
) {

    companion object {

        /**
         * Copies each same-named field from the bean, while savePath takes bean.resourceDir, the
         * only field whose name differs.
         */
        fun fromBean(bean: ComponentResBean) = ModelCompRecordData(
            compId = bean.compId,
            name = bean.name,
            level = bean.level,
            classify = bean.classify,
            offsetX = bean.offsetX,
            offsetY = bean.offsetY,
            width = bean.width,
            height = bean.height,
            repeat = bean.repeat,
            savePath = bean.resourceDir
        )
    }




}
