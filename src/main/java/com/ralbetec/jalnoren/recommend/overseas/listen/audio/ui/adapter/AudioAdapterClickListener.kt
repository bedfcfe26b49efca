package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter

/**
 *声音列表的点击回调
 *
 */
interface AudioAdapterClickListener {
    /**
     *点击了某一个声音
     */
    fun onAudioClick(audioId: Int)
}
