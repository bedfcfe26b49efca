package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionBean

/**
 * 媒体位-收藏代理; the base binds the cover, title and tags.
 */
class NestMediaRoleScene1RowCollectionProxy : AbsNest1RowMediaRoleSceneItemProxy<CollectionBean>()
