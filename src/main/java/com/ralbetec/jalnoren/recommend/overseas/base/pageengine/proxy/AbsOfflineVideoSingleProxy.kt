/*
 * Offline single-video proxies show the media album cover as placeholder and error image. While
 * their view is attached they receive download events from the default EventBus. Matching video
 * events are stored on the bound bean's downloadInfo and may be passed to the subclass through
 * onDownloadUpdate.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.event.DownloadEvent
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbsOfflineVideoSingleProxy<VB : ViewBinding> :
    AbsOfflineProxy<OfflineVideoSingleBean, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    //注册EventBus
    override fun onViewAttached() {
        super.onViewAttached()
        // Must stay paired with the unregister in onViewDetached. EventBus throws if the same
        // subscriber registers twice, so attach and detach have to alternate.
        EventBus.getDefault().register(this)
    }

    //解绑
    override fun onViewDetached() {
        super.onViewDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 下载状态更新时的动作
     * @param downloadInfo 更新后的downloadInfo信息
     * @param isShowToast 动作内容是否需要显示Toast提示
     */
    abstract fun onDownloadUpdate(downloadInfo: DownloadInfo?, isShowToast: Boolean)

    /**
     * MAIN delivers the event on the main thread, so onDownloadUpdate can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent?) {
        // Only video downloads whose sourceId equals videoId as text and whose language equals
        // lang are handled. With no bean bound, any non-null sourceId is ignored.
        if (event != null && event.info != null && event.info?.type == DownloadInfo.Type.VIDEO) {
            if (event.info?.sourceId != data?.videoId?.toString() ||
                event.info?.language != data?.lang
            ) {
                return
            }
            val downloadInfo = event.info
            data?.downloadInfo = downloadInfo
            // Only unsuccessful events reach onDownloadUpdate, and always with the toast flag set.
            // An ERROR-state event whose message is exactly the literal string is skipped.
            if (!event.isSuccess && (downloadInfo?.state != DownloadState.ERROR || event.message != "just fake error message")) {
                onDownloadUpdate(downloadInfo, true)
            }
        }
    }

}
