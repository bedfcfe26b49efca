package com.ralbetec.jalnoren.recommend.overseas.listen.audio.event

/**
 * 全部更新的事件
 */
class UpdateAudioPlayableSoundEvent
