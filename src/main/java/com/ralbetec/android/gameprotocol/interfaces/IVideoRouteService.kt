package com.ralbetec.android.gameprotocol.interfaces

import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.business.ifs.IService
import com.ralbetec.android.gameengine.base.route.VideoThemeBean

/**
 * 视频引擎
 */
interface IVideoRouteService : IService {

    /**
     * 展示视频播放器页面--游戏播放器按键配置能力
     * @param appKey 调用者APPKEY或GameId
     * @param category 静态配置的视频类别
     * @param leftBtnPath 左侧按钮图标路径
     * @param rightBtnPath 右侧按钮图标路径
     * @param btnStyle 按钮样式
     * @param pauseBtnPath 暂停按钮图标路径
     * @param cataloguePath 目录按钮图标路径
     */
    fun playSpecifiedVideo(
        appKey: String,
        category: String,
        leftBtnPath: String,
        rightBtnPath: String,
        btnStyle: Int,
        pauseBtnPath: String,
        cataloguePath: String
    )

    /**
     * 播放视频列表
     * @param appKey 调用者APPKEY或GameId
     * @param category 静态配置的视频类别
     * @param leftBtnType 左侧按钮类型
     * @param isCycle 是否循环播放
     */
    fun playSpecifiedMv(
        appKey: String,
        category: String,
        leftBtnType: Boolean,
        isCycle: Boolean
    )

    /**
     *  直接播放视频
     *  */
    fun playVideo(
        videoPath: String,
        leftBtnPath: String,
        rightBtnPath: String,
        btnStyle: Int,
        pauseBtnPath: String,
        cataloguePath: String
    )

    /**
     * 播放完整视频播放页
     * @param selectedVideoId 选中的视频Id
     * @param isJudgeMembers 是否判断会员
     * @param themeBean 主题样式
     * @param gameProductInfoBean 游戏支持购买的产品实体
     * @param data 附加数据
     */

    fun playCustomAlbumMv(
        selectedVideoId: String,
        isJudgeMembers: Boolean,
        themeBean: VideoThemeBean,
        gameProductInfoBean: GameProductInfoBean?,
        data: String
    )

    /**
     * Plays an album starting at startIndex. themeBean and gameProductInfoBean play the same roles
     * as in playSelectedVideo.
     */
    fun playVideoAlbum(
        albumId: String, //专辑id
        startIndex: Int, //从第几个开始播
        themeBean: VideoThemeBean?, //主题样式
        gameProductInfoBean: GameProductInfoBean?//游戏支持购买的产品实体
    )
}
