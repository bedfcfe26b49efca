package com.ralbetec.jalnoren.recommend.overseas.base.video.helper

import com.ralbetec.jalnoren.recommend.overseas.base.video.entity.VideoPlayRealInfo

class VideoPVHolderParamsHelper {
    companion object {
        fun create(): VideoPVHolderParamsHelper {
            return VideoPVHolderParamsHelper()
        }
    }

    //播放链接
    var videoUrl: String? = null

    //播放源
    var playRealInfo: VideoPlayRealInfo? = null

    //播放类型
    var playMode: Int = -1

    var retryCount: Int = 0

    var currentIndex: Int = 0

    var autoPlay: Boolean = true

    //进入时间
    var startTime: Long = 0L
        private set
    /**
     * This is written only by pausePlayback and reset, and stays 0 until the first pause.
     */
    var lastActiveTime: Long = 0L
        private set
    var playState: VideoPlayState = VideoPlayState.None

    var isPlaying: Boolean = false

    //是否播放上报
    var isReported: Boolean = false

    // Whether the first successful play of the current video has been reported.
    var isReportSuccess: Boolean = false

    // Set when playback was paused because the page was not showing; the next resume restarts it.
    var isNeedForceResume: Boolean = false

    //播放进度
    private var progress: Long = 0L

    //是否加载
    var isLoading: Boolean = false

    //是否播放完成
    var isEnded: Boolean = false

    private var seekCount: Int = 0

    fun pausePlayback() {
        isPlaying = false
        isLoading = false
        lastActiveTime = System.currentTimeMillis()
    }

    /**
     * isPlaying, isLoading and autoPlay are left as they are. startTime is written only here, so
     * it reads 0 until the first reset.
     */
    fun reset() {
        videoUrl = null
        playRealInfo = null;
        playMode = -1;
        retryCount = 0;
        currentIndex = 0;
        startTime = System.currentTimeMillis()
        lastActiveTime = 0L
        playState = VideoPlayState.None

        progress = 0
        isReported = false
        isReportSuccess = false
        seekCount = 0
        isEnded = false
    }
}
