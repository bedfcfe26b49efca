/*
 * An adapter over OfflineVideoSingleBean items, started with two empty lists, that leaves item
 * decisions to its VideoDownloadCallback: whether a given item is playable, plus the album key and
 * album detail, either of which may be null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.adapter

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean

class VideoDownloadAdapter(val callback: VideoDownloadCallback) :
    BasicSingleAdapter<OfflineVideoSingleBean>(emptyList(), emptyList()) {

    interface VideoDownloadCallback {

        fun isPlayable(data: OfflineVideoSingleBean): Boolean
        fun getAlbumKey(): String?
        fun getAlbumDetail(): VideoAlbumDetailPageBean?
    }
}
