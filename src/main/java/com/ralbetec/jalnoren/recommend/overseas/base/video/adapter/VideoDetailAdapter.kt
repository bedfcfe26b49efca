/*
 * An adapter over VideoDetailBean items holding a page name and a SelectionCallback, through which
 * the host supplies the current bean (or null) and receives each selection with its position and
 * an isAuto flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.adapter

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

class VideoDetailAdapter(private val pageName: String, val callback: SelectionCallback) :
    BasicSingleAdapter<VideoDetailBean>() {

    interface SelectionCallback {

        fun getCurrentBean(): VideoDetailBean?

        fun onItemSelected(bean: VideoDetailBean, position: Int, isAuto: Boolean)
    }
}
