/*
 * Binds the generic paged server bean to DIY field and style field data types and adds no members
 * of its own.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.PageServerBean
import com.ralbetec.jalnoren.color.api.data.DiyFieldDataBean
import com.ralbetec.jalnoren.color.api.data.DiyStyleFieldDataBean

@Keep
class DiyPageDataResp : PageServerBean<DiyFieldDataBean, DiyStyleFieldDataBean>()
