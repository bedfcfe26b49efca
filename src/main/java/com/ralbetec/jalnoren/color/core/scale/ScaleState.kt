package com.ralbetec.jalnoren.color.core.scale

import kotlin.math.floor

enum class ScaleState(val scaleValue: Float) {
    Small(1f),
    Medium(2.5f),
    ExtraLarge(8f);

    companion object {

        @JvmStatic
        fun getNextScaleLevel(
            scaleLevel: ScaleState,
        ): ScaleState {
            return when (scaleLevel) {
                // Small and Medium both jump straight to ExtraLarge and ExtraLarge wraps to Small,
                // so this never returns Medium.
                Small, Medium -> ExtraLarge
                ExtraLarge -> Small
            }
        }

        /**
         * 返回缩放等级
         */
        @JvmStatic
        fun getScaleLevel(scale: Float): ScaleState {
            // Floors to four decimals before comparing, e.g. 1.00004 gives 10000, which is not
            // above Small, so it counts as Small.
            val s = floor(scale * 10000)
            return when {
                s >= ExtraLarge.scaleValue * 10000 -> ExtraLarge
                // Anything up to and including 1 is Small.
                s <= Small.scaleValue * 10000 -> Small
                else -> Medium
            }
        }

        /**
         * 返回drawUp时应处于的状态，不做超大缩放
         */
        @JvmStatic
        fun getScaleStateInDrawUp(scale: Float): ScaleState {
            val s = floor(scale * 10000)
            return when {
                s <= 1 * 10000 -> Small
                else -> Medium
            }
        }
    }
}
