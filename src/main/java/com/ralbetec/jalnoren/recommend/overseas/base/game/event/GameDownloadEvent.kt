package com.ralbetec.jalnoren.recommend.overseas.base.game.event

import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean

/**
 * @Desc 游戏启动下载事件
 */
sealed class GameDownloadEvent(val downloadBean: PackageDownloadBean) {
    /**
     * 游戏下载进度
     */
    class GameDownloadProgressEvent(gamePackageDownloadBean: PackageDownloadBean) :
        GameDownloadEvent(gamePackageDownloadBean)


    /**
     * 游戏下载状态
     */
    class GameDownloadStateEvent(gamePackageDownloadBean: PackageDownloadBean) :
        GameDownloadEvent(gamePackageDownloadBean)

}
