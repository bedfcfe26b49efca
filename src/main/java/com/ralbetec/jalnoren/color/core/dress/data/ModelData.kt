package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep

/**
 * 模板数据类
 * 用于存储模板的基本信息和组件列表
 */
@Keep
class ModelData {
    /** 模板唯一标识 */
    var id: String = ""

    /** 模板名称 */
    var name: String = ""

    /** 模板背景图片宽度 */
    var width: Int = 2048

    /** 模板背景图片高度 */
    var height: Int = 2048

    /** 模板包含的组件列表 */
    val components: List<ComponentData> = emptyList()
}
