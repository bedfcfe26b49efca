/*
 * Records one brush stroke and tags its data type as brush. The companion create copies the id,
 * size, render mode and pen path from a BrushParam, and the colors and paths from a PaintResource.
 * Because the brush fields have private setters, create is the only shown way to fill them.
 * Equality adds these fields and the points list to the base comparison.
 */
package com.ralbetec.jalnoren.color.core.v2.records

import android.graphics.Color
import com.ralbetec.jalnoren.color.core.params.PaintResource
import com.ralbetec.jalnoren.color.core.pen.BrushParam

class BrushPaintRecord : BasePaintRecord("brush") {
    /**
     * 笔刷Id
     */
    var brushKey = ""
        private set

    /**
     * 笔刷宽度
     */
    var brushWidth = 1f
        private set

    /**
     * 笔刷渲染模式
     */
    var brushStyle = 0
        private set

    /**
     * 绘制笔刷所使用的纹理
     */
    private var brushTexture = ""

    /**
     * Part of equals and hashCode, so adding points changes both results.
     */
    val points = mutableListOf<Any>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushPaintRecord) return false
        if (!super.equals(other)) return false

        if (brushWidth != other.brushWidth) return false
        if (brushStyle != other.brushStyle) return false
        if (brushKey != other.brushKey) return false
        if (brushTexture != other.brushTexture) return false
        if (points != other.points) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + brushWidth.hashCode()
        result = 31 * result + brushStyle
        result = 31 * result + brushKey.hashCode()
        result = 31 * result + brushTexture.hashCode()
        result = 31 * result + points.hashCode()
        return result
    }

    companion object {
        fun create(
            brushParam: BrushParam,
            maskColor: Int,
            resource: PaintResource
        ): BrushPaintRecord {
            return BrushPaintRecord().apply {
                brushKey = brushParam.id
                brushWidth = brushParam.brushSize
                brushStyle = brushParam.renderMode
                brushTexture = brushParam.penPath
                this.maskColor = maskColor
                type = resource.texture.type
                // An Int.MAX_VALUE texture color is replaced with Color.YELLOW.
                drawColor =
                    if (resource.texture.color == Int.MAX_VALUE) Color.YELLOW else resource.texture.color
                // Falls back to drawColor after that substitution, so when both colors are
                // Int.MAX_VALUE both end up yellow.
                gradientColor =
                    if (resource.texture.gradientColor == Int.MAX_VALUE) drawColor else resource.texture.gradientColor
                // Null paths become empty strings.
                texPath = resource.texture.path ?: ""
                decTexPath = resource.texture.effectivePath ?: ""
            }
        }
    }


}
