/*
 * Base proxy for offline mini program items on AbsOfflineProxy, adding helpers that pass
 * select-all, selection info and download changes from the item to the adapter's selection
 * callback. Each helper looks the callback up afresh through mAdapter, so the adapter must be a
 * SelectionAdapter whose callback is an OfflineSelectionCallBack; otherwise the call does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineMiniProgramBean

/**
 * 小程序  [OfflineMiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsOfflineMiniProgramProxy<VB : ViewBinding> :
    AbsOfflineProxy<OfflineMiniProgramBean, VB>() {

    override fun onPageTracked(data: OfflineMiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
    }

    override val errorResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    /**
     * 通知全选操作
     */
    protected fun selectAllItems() {
        // A null adapter, another adapter type or a null callback all make the as? cast yield
        // null, and the is-check then skips the call.
        val selectionCallback = (mAdapter as? SelectionAdapter)?.getSelectionCallback()
        if (selectionCallback is OfflineSelectionCallBack) {
            selectionCallback.onSelectAll()
        }
    }

    /**
     * 通知选中项信息变更
     */
    protected fun notifySelectionInfo(info: String) {
        // 获取选择回调
        val selectionCallback = (mAdapter as? SelectionAdapter)?.getSelectionCallback()
        // Same lookup as selectAllItems; the info string is passed on unchanged.
        if (selectionCallback is OfflineSelectionCallBack) {
            selectionCallback.onSelectionInfo(info)
        }
    }

    /**
     * 通知下载操作
     */
    protected fun notifyDownloadChanged(downloadInfo: DownloadInfo?) {
        val selectionCallback = (mAdapter as? SelectionAdapter)?.getSelectionCallback()
        if (selectionCallback is OfflineSelectionCallBack) {
            // downloadInfo is passed through as given, null included.
            selectionCallback.onDownloadChanged(downloadInfo)
        }
    }
}
