package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 影音精选集-单视频代理; the base binds the cover, title and tags.
 */
class NestMediaHotSet1RowVideoSingleItemProxy : AbsNest1RowMediaHotSetItemProxy<VideoSingleBean>()
