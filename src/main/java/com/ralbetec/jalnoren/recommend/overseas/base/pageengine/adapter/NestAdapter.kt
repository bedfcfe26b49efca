/*
 * Adapts BusinessBean items through BasicSingleAdapter, adding only a page name and a replaceable
 * nested exposure listener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

class NestAdapter(val pageName: String, var nestedExposure: OnNestedExposure?) :
    BasicSingleAdapter<BusinessBean>()
