/*
 * Holds extra data attached when the subscribe page pops up: product and component ids, a reward
 * flag, a cover image and a category. Every field has a default, so callers pass only what
 * applies.
 */
package com.jalnoren.service.coloring.api.pay.bean

import com.jalnoren.service.coloring.api.base.ResType

/**
 * Description 弹出订阅页的的附加信息
 */
data class SubscribePopupExtra(
    val productId: String = "",
    val compId: String = "",
    private val isReward: Boolean = false,
    private val compCoverImage: ResType = ResType.Path(""),
    val type: Type = Type.DressUp,
) {
    /**
     * Each category carries a label string, read through `getTypeValue`.
     */
    enum class Type(private val typeValue: String) {
        //模特
        DressUp("模特"),

        //贴纸绘画组件
        StickerPaint("贴纸"),

        //绘画组件
        Paint("画作"),

        //绘画组件的纹理
        Material("纹理"),

        //画框组件
        PhotoFrame("画框"),

        //装扮商城
        AvatarWidget("装扮商城"),

        //画笔
        BrushPen("画笔"),

        //贴纸栏组件
        Sticker("贴纸栏");

        fun getTypeValue() = this.typeValue
    }
}
