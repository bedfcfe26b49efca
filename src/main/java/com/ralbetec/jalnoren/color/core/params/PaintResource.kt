/*
 * Turns a brush module, a chosen texture and a palette tool into the BrushParam used for drawing.
 * On the way it decides whether colors merge and scales the brush size and spacing.
 */
package com.ralbetec.jalnoren.color.core.params

import com.jalnoren.color.utils.KidsUIUtil
import com.ralbetec.jalnoren.color.core.bean.Texture
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.core.pen.BrushParam
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum
import com.taldavex.magina.autolayout.AutoLayout

/**
 * Tag:     画笔+texture
 * Describe: 画笔params
 */
data class PaintResource(
    val moduleData: BrushModuleData,
    val texture: Texture,
    val toolResEnum: PaintToolResEnum
) {

    fun toBrushParam(): BrushParam {

        // Gives 0 for Bucket or a type-1 texture, unless the tool is Roller or Seal, which always
        // give 1. For example, Roller with a type-1 texture gives 1.
        val mergeColor = if (toolResEnum != PaintToolResEnum.Roller
            && toolResEnum != PaintToolResEnum.Seal
            && (toolResEnum == PaintToolResEnum.Bucket || texture.type == 1)
        ) 0 else 1
        // Scaled by AutoLayout.getScale() only below 1080 design height; spacing follows it, e.g. size 40
        // × spacing 0.5 = 20.
        val brushSize = moduleData.size * if (KidsUIUtil.getDesignHeight() < 1080) AutoLayout.getScale() else 1F
        // Arguments are positional and must follow BrushParam's constructor order. Spacing is
        // passed as ratio × scaled size, not as the raw ratio.
        return BrushParam(
            moduleData.parentId,
            texture.getColor(),
            moduleData.penPath,
            brushSize,
            moduleData.spacing * brushSize,
            mergeColor,
            moduleData.randomAngle
        )
    }

}
