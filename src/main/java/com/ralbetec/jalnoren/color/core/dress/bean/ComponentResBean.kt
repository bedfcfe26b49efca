/*
 * Describes one component layer of a model: its resource directory, layer level, offset, size and
 * repeat flag. fromComponent builds one from ComponentData by appending the component id to the
 * model's resource directory. fromRecord builds one from ModelCompRecordData and uses the given
 * directory as is. toRecord converts a bean back into a record.
 */
package com.ralbetec.jalnoren.color.core.dress.bean

import com.jalnoren.color.utils.KidsPathHelper
import com.ralbetec.jalnoren.color.core.dress.data.ComponentData
import com.ralbetec.jalnoren.color.core.dress.data.ModelCompRecordData

import java.io.File

/**
 * 组件图层资源bean
 */
data class ComponentResBean(
    // 资源文件夹路径
    val resourceDir: String,
    // id
    val compId: String,
    // 资源名称
    val name: String,
    // 组件图层层级
    val level: Int,
    // 组件分类
    val classify: String,
    // 服饰部位在模型上的偏移
    val offsetX: Float,
    // 服饰部位在模型上的偏移
    val offsetY: Float,
    // 资源图宽
    val width: Int,
    // 资源图高
    val height: Int,
    // 控制是否重复铺满
    val repeat: Int,

    val paintMode: Boolean
) {
    /**
     * Asset URLs become plain paths through KidsPathHelper, and the !! throws if that conversion
     * returns null; any other directory is returned unchanged.
     */
    val resolvedDir: String
        get() = if (KidsPathHelper.isAssetUrl(resourceDir)) {
            KidsPathHelper.fromAssetUrl(resourceDir)!!
        } else {
            resourceDir
        }

    fun toRecord(): ModelCompRecordData {
        return ModelCompRecordData.fromBean(this)
    }

    companion object {
        /**
         * For example, modelResDir "models/m1" and component id "hat" give resourceDir
         * "models/m1/hat" where File.separator is "/".
         */
        fun fromComponent(
            modelResDir: String,
            component: ComponentData,
            paintMode: Boolean = false
        ): ComponentResBean {
            return ComponentResBean(
                resourceDir = modelResDir + File.separator + component.id,
                compId = component.id,
                name = component.name,
                level = component.level,
                classify = component.classify,
                offsetX = component.offsetX,
                offsetY = component.offsetY,
                width = component.width,
                height = component.height,
                repeat = component.repeat,
                paintMode = paintMode
            )
        }

        /**
         * paintMode comes from the argument, not from the record, and defaults to false.
         */
        fun fromRecord(
            dir: String,
            record: ModelCompRecordData,
            paintMode: Boolean = false
        ): ComponentResBean {
            return ComponentResBean(
                resourceDir = dir,
                compId = record.compId,
                name = record.name,
                level = record.level,
                classify = record.classify,
                offsetX = record.offsetX,
                offsetY = record.offsetY,
                width = record.width,
                height = record.height,
                repeat = record.repeat,
                paintMode = paintMode
            )
        }
    }
}
