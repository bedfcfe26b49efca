package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep

/**
 * 组件数据类
 * 用于存储组件的基本信息和属性
 */
@Keep
class ComponentData {
    /** 层级值 */
    var level: Int = 0

    /** 组件唯一标识 */
    var id: String = ""

    /** 组件名称 */
    var name: String = ""

    /** 组件在模板上的X坐标 */
    var offsetX: Float = 0f

    /** 组件在模板上的Y坐标 */
    var offsetY: Float = 0f

    /** 组件图片宽度 */
    var width: Int = 0

    /** 组件图片高度 */
    var height: Int = 0

    /** 组件分类名称 */
    var classify: String = ""

    /** 重复次数 */
    var repeat: Int = 4
}
