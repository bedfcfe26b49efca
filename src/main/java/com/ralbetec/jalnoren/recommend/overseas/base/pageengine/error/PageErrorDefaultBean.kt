package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error

import com.ralbetec.android.framework.bav.IDiff
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.IVhSpanSize

/**
 * @description 错误页面默认bean
 */
abstract class PageErrorDefaultBean(val areaId: Int, val cover: Int) : IVhProxy, IVhSpanSize,
    IDiff
