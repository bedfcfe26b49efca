package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params

/**
 * 激励广告视频参数
 */
data class GameRewardParam(
    /**
     * 游戏id
     */
    val gameId: String,

    /**
     * 游戏标识
     */
    val gameIdent: String,

    /**
     * 特定退出页标识
     */
    val specifyExitPage: String,

    /**
     * 进程名称
     */
    val processName: String,

    /**
     * 进入来源
     */
    val pageFrom: String
)
