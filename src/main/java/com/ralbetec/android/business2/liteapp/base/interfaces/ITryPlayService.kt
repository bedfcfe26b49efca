package com.ralbetec.android.business2.liteapp.base.interfaces

/**
 * 试玩功能 服务接口
 */
interface ITryPlayService {
    
    /**
     * 试玩功能 是否开启
     */
    fun isTryPlayEnabled(): Boolean
    
    /**
     * 当前游戏 是否允许试玩
     *
     * @param gameId 游戏 ID
     */
    fun isTryPlayAllowed(gameId: String): Boolean
    
    /**
     * 当前游戏 试玩时长是否已用完
     *
     * @param gameId 游戏 ID
     */
    fun isTryPlayExpired(gameId: String): Boolean
    
    /**
     * 获取普通用户试玩时长
     */
    fun getTryPlayDuration(): Long
    
    /**
     * 获取当前游戏 试玩剩余时长
     *
     * @param gameId 游戏 ID
     */
    fun getRemainingTryPlayTime(gameId: String): Long
    
    /**
     * 开始计算试玩时长
     *
     * @param gameId 游戏 ID
     */
    fun startTryPlay(gameId: String)
    
    /**
     * 显示试玩弹窗
     *
     * @param gameId 游戏 ID
     * @param callback 回调接口
     */
    fun showTryPlayDialog(
        gameId: String,
        callback: ITryPlayDialogCallback
    )

    fun dismissTryPlayDialog(gameId: String)

    /**
     * 会员不受试玩限制
     */
    fun isVipMember(): Boolean

    /**
     * 当前游戏 是否已试玩过
     */
    fun isGameTried(gameId: String): Boolean

    fun setGameTried(gameId: String)
}
