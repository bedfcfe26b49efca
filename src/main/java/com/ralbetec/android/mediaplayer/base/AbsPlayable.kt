/*
 * Base model for a playable media item. It holds descriptive fields, where the media lives, the
 * intro skip length and the duration. It also holds mutable per-item state set during playback:
 * the position reached on error and a change reason. Every data property is open, so a subclass
 * may override it with its own storage.
 */
package com.ralbetec.android.mediaplayer.base

abstract class AbsPlayable {
    /**
     * PLAYER_DEFAULT_TAG is the playerTag every item starts with.
     */
    companion object {
        /**
         * 默认播放器标识
         */
        const val PLAYER_DEFAULT_TAG = "#DefaultPlayerTag"
    }

    /* ========================  数据属性  ======================== */
    /**
     * 播放器标识
     */
    open var playerTag: String = PLAYER_DEFAULT_TAG
    /**
     * 媒体ID
     */
    open var id: String = ""
    /**
     * 媒体名称
     */
    open var name: String = ""
    /**
     * 媒体语言（中文、英语等）
     */
    open var language: String = ""
    /**
     * 媒体描述
     */
    open var description: String = ""
    /**
     * 封面图片
     */
    open var coverImgPath: String = ""
    /**
     * 多媒体资源本地地址或远程访问的HTTP地址
     */
    open var sourcePath: String? = null
    /**
     * 多媒体资源是否为本地地址
     */

    open var isLocalSource: Boolean = false
    /**
     * 跳过前奏
     */
    open var skipLength: Long = 0L
    /**
     * 多媒体时长
     */
    open var duration: Long = 0L
    /**
     * 出错时播放到的时间点
     */
    var _whenErrorPlayedLength = 0L


    /* ========================  状态属性  ======================== */
    /**
     * 播放状态改变原因
     */
    @ChangedReason.ReasonMode
    var _changeReason: Int = ChangedReason.NONE

}
