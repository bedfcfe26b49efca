package com.ralbetec.jalnoren.recommend.overseas.base.game.event

/**
 * @Desc 游戏启动下载事件
 */
sealed class GameDownloadLocalEvent {
    /**
     * 游戏下载安装
     */
    data object GameDownloadInstalledEvent : GameDownloadLocalEvent()

    /**
     * 游戏下载移除
     */
    data object GameDownloadRemoveEvent : GameDownloadLocalEvent()
}
