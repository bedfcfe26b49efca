package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ImageBean

/**
 * 推荐/专题 Header 卡
 */
class SubjectHeaderProxy : AbsHeaderProxy<ImageBean>()
