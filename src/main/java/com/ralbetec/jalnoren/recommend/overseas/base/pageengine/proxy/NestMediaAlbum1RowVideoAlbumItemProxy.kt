package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 视频内容栏目-视频合集代理; the base binds the cover, title and tags.
 */
class NestMediaAlbum1RowVideoAlbumItemProxy : AbsNest1RowMediaAlbumItemProxy<VideoAlbumBean>()
