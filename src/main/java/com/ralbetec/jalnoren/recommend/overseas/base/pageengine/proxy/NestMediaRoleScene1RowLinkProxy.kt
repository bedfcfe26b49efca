package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.LinkBean

/**
 * 媒体位-链接代理; the base binds the cover, title and tags.
 */
class NestMediaRoleScene1RowLinkProxy : AbsNest1RowMediaRoleSceneItemProxy<LinkBean>()
