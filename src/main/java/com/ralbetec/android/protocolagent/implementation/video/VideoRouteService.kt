/*
 * Implements IVideoRouteService by turning each play request into a launch of one of the video
 * screens. Album and selected-video requests fill a VideoOlData and start BaseVideoOlActivity from
 * the top activity, doing nothing if there is none. Requests with buttons branch on btnStyle:
 * style 1 opens the pinyin player, and any other value opens BaseFullScreenVideoActivity with only
 * the left and right button paths. The host activity comes from ActivityUtils.getTopActivity or
 * ActivityTaskUtils.getDefault().currentActivity depending on the branch, and the class holds no
 * state.
 */
package com.ralbetec.android.protocolagent.implementation.video

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.route.VideoThemeBean
import com.ralbetec.android.gameprotocol.interfaces.IVideoRouteService
import com.ralbetec.android.protocolagent.video.fullscreen.BaseFullScreenVideoActivity
import com.ralbetec.android.protocolagent.video.ol.BaseVideoOlActivity
import com.ralbetec.android.protocolagent.video.ol.BaseVideoOlActivity.VideoOlData
import com.ralbetec.android.protocolagent.video.pinyin.BasePinyinFullScreenVideoActivity
import com.ralbetec.android.protocolagent.video.pinyin.PinyinFullScreenVideoFragment
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.android.util.ActivityUtils

class VideoRouteService : IVideoRouteService {

    /**
     * 播放合辑
     *
     * @param albumId 合辑id
     * @param startIndex 开始的index
     */
    override fun playVideoAlbum(
        albumId: String,
        startIndex: Int,
        themeBean: VideoThemeBean?,
        gameProductInfoBean: GameProductInfoBean?
    ) {
        // With no top activity the request is dropped silently.
        val activity = ActivityUtils.getTopActivity()
        activity?.let {
            BaseVideoOlActivity.launch(it,
                VideoOlData().apply {
                    // Only this album path sets needRequestVideoList, while playCustomAlbumMv
                    // leaves it at its default and passes a selected video id instead of an album
                    // id.
                    needRequestVideoList = true
                    this.albumId = albumId
                    this.startIndex = startIndex
                    this.themeBean = themeBean
                    productInfo = gameProductInfoBean
                })
        }
    }


    /**
     * 显示播放的界面(带有按钮)
     *
     * @param appKey  区分参数
     * @param leftBtnPath 左侧Button
     * @param rightBtnPath 右侧Button
     * @param btnStyle 按钮样式，1 为拼音样式
     * @param pauseBtnPath 暂停按钮
     * @param cataloguePath 目录按钮
     */
    override fun playSpecifiedVideo(
        appKey: String,
        category: String,
        leftBtnPath: String,
        rightBtnPath: String,
        btnStyle: Int,
        pauseBtnPath: String,
        cataloguePath: String
    ) {
        // Style 1 forwards every button path and the style to the pinyin list player. Other styles
        // go to the plain full-screen player, which receives only the left and right paths, so
        // pauseBtnPath and cataloguePath are not passed on.
        if (btnStyle == 1) {
            BasePinyinFullScreenVideoActivity.startPlayerWithList(
                ActivityUtils.getTopActivity(),
                appKey,
                category,
                leftBtnPath,
                rightBtnPath,
                btnStyle,
                pauseBtnPath,
                cataloguePath
            )
        } else {
            BaseFullScreenVideoActivity.launchWithButtons(
                ActivityTaskUtils.getDefault().currentActivity(),
                appKey,
                category,
                leftBtnPath,
                rightBtnPath
            )
        }
    }


    /**
     * 播放视频列表
     *
     * @param appKey  区分参数
     * @param isCycle 是否循环播放
     */
    override fun playSpecifiedMv(appKey: String, category: String, leftBtnType: Boolean, isCycle: Boolean) {
        // Passes isCycle to launchWithCycle with appKey and category, using the current activity
        // from ActivityTaskUtils as host.
        BaseFullScreenVideoActivity.launchWithCycle(ActivityTaskUtils.getDefault().currentActivity(),
            appKey,
            category,
            isCycle
        )
    }


    /**
     * 播放选中的视频
     *
     * @param selectedVideoId 选中的视频id
     */
    override fun playCustomAlbumMv(
        selectedVideoId: String,
        isJudgeMembers: Boolean,
        themeBean: VideoThemeBean,
        gameProductInfoBean: GameProductInfoBean?,
        data: String
    ) {
        val activity = ActivityUtils.getTopActivity()
        activity?.let {
            // data becomes fromPage and isJudgeMembers becomes judgeMembers. Unlike the album
            // path, no album id, start index or list request flag is set.
            BaseVideoOlActivity.launch(it, VideoOlData().apply {
                this.selectedVideoId = selectedVideoId
                this.judgeMembers = isJudgeMembers
                this.fromPage = data
                this.themeBean = themeBean
                productInfo = gameProductInfoBean
            })
        }
    }

    /**
     * 播放指定路径的视频(带有按钮)
     *
     * @param videoPath 视频路径
     * @param leftBtnPath 左侧Button
     * @param rightBtnPath 右侧Button
     * @param btnStyle 按钮样式，1 为拼音样式
     * @param pauseBtnPath 暂停按钮
     * @param cataloguePath 目录按钮
     */
    override fun playVideo(
        videoPath: String,
        leftBtnPath: String,
        rightBtnPath: String,
        btnStyle: Int,
        pauseBtnPath: String,
        cataloguePath: String
    ) {

        if (btnStyle == 1) {

            try {
                // The fragment player needs a FragmentActivity. A top activity of another type, or
                // one that is not yet resumed, results in nothing being shown and does not trigger
                // the fallback.
                val activity = ActivityUtils.getTopActivity() as? FragmentActivity
                if (activity != null && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // An exception while showing the fragment falls back to starting the pinyin
                    // player as its own activity with the same arguments.
                    PinyinFullScreenVideoFragment.show(
                        activity,
                        videoPath,
                        leftBtnPath,
                        rightBtnPath,
                        btnStyle,
                        pauseBtnPath,
                        cataloguePath
                    )
                }
            } catch (e: Exception) {
                // 使用原生基类
                BasePinyinFullScreenVideoActivity.startPlayer(
                    ActivityUtils.getTopActivity(),
                    videoPath,
                    leftBtnPath,
                    rightBtnPath,
                    btnStyle,
                    pauseBtnPath,
                    cataloguePath
                )
            }
        } else {
            // Non-pinyin styles play the path in the plain full-screen player with just the left
            // and right button paths.
            BaseFullScreenVideoActivity.launchWithVideo(
                ActivityTaskUtils.getDefault().currentActivity(),
                videoPath,
                leftBtnPath,
                rightBtnPath
            )
        }
    }
}
