/*
 * Source-only IntDef that limits Int values to three engine type constants, plus a mapper from
 * dimension id.
 */
package com.ralbetec.android.gameengine.base.engine

import androidx.annotation.IntDef

/**
 * 游戏引擎类型
 */
@IntDef(GameEngineType.ENGINE_INVALID, GameEngineType.ENGINE_2D, GameEngineType.ENGINE_3D)
@Retention(AnnotationRetention.SOURCE)
annotation class GameEngineType {

    companion object {
        // 将Dimension ID映射为游戏引擎类型
        @GameEngineType
        fun mapDimensionToType(dimensionId: Int): Int {
            // Only 2 and 3 are recognized: 2 gives ENGINE_2D (1), 3 gives ENGINE_3D (2), and any
            // other id, such as 0 or 4, gives ENGINE_INVALID (0).
            return when (dimensionId) {
                2 -> ENGINE_2D
                3 -> ENGINE_3D
                else -> {
                    ENGINE_INVALID
                }
            }
        }

        // 定义常量
        const val ENGINE_INVALID = 0

        // 2D游戏引擎
        const val ENGINE_2D = 1

        // 3D游戏引擎
        const val ENGINE_3D = 2

    }
}
