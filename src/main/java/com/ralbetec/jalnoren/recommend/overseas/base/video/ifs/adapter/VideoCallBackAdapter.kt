/*
 * Gives the IVideoPlayCallback callbacks empty bodies so a subclass overrides only the events it
 * needs. It also adds two open hooks of its own, interrupt and onConnectStateChanged, which do
 * nothing here.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.ifs.adapter

import com.ralbetec.android.video.exception.VideoException
import com.ralbetec.android.video.interfaces.IVideoPlayCallback
import com.ralbetec.android.video.interfaces.InterruptPolicy

/**
 * 视频回调Adapter
 */
open class VideoCallBackAdapter: IVideoPlayCallback {

    override fun onADShowed(required: Int, interrupted: Boolean) {}

    override fun onRenderedFirstFrame() {}

    override fun onCallIdle() {}
    override fun onCallOffHook() {}
    override fun onCallRinging() {}

    override fun onPlaySuccess() {}

    override fun onPlaySuppressed(isSuppressed: Boolean) {}

    override fun onPlayStateChanged(type: Boolean, state: Int) {}
    override fun onTracksChanged(type: Int) {}

    override fun onPlayFailed(errorCode: Int, exception: VideoException?) {}

    /**
     * Returns 0 for any bufferCount unless a subclass overrides it.
     */
    override fun onBufferingUpdate(bufferCount: Int): Int { return 0 }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun slowSpeedDetection(isFC: Boolean) {}

    /**
     * Not an interface override, so it is reached only through this adapter type; the policy may
     * be null.
     */
    open fun interrupt(policy: InterruptPolicy?) {

    }

    open fun onConnectStateChanged(){

    }
}
