/*
 * Converts an engine type constant into a pack type number.
 */
package com.ralbetec.android.gameengine.base.engine

/**
 * 游戏包类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GamePackType {

    companion object {

        // 将GameEngineType映射为GamePackType
        @GamePackType
        fun mapEngineTypeToPackType(gameEngineType: Int): Int{
            // Each known engine type maps to its value plus one (0 to 1, 1 to 2, 2 to 3), and any
            // other value gives 0.
            return when(gameEngineType){
                GameEngineType.ENGINE_INVALID->1
                GameEngineType.ENGINE_2D->2
                GameEngineType.ENGINE_3D->3
                else -> 0
            }
        }

    }
}
