package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 影音精选集-视频合集代理; the base binds the cover, title and tags.
 */
class NestMediaHotSet1RowVideoAlbumItemProxy : AbsNest1RowMediaHotSetItemProxy<VideoAlbumBean>()
