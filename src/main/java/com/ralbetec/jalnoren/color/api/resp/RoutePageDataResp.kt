/*
 * Binds the engine's generic paged server bean to the wrapped field and wrapped style data beans,
 * adding no members.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.PageServerBean
import com.ralbetec.jalnoren.color.api.bean.FieldDataBeanWrap
import com.ralbetec.jalnoren.color.api.bean.StyleFieldDataBeanWrap

@Keep
class RoutePageDataResp : PageServerBean<FieldDataBeanWrap, StyleFieldDataBeanWrap>()
