package com.ralbetec.android.protocolagent.video.ol

/**
 * @description 在线列表
 */
class VideoOlActivity : BaseVideoOlActivity()
