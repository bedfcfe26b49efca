package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * 视频内容栏目-单视频代理; the base binds the cover, title and tags.
 */
class NestMediaAlbum1RowVideoSingleItemProxy : AbsNest1RowMediaAlbumItemProxy<VideoSingleBean>()
