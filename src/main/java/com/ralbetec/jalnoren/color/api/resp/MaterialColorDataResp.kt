/*
 * Specializes the generic paged server bean for material color field and style field data and
 * declares nothing else itself.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.PageServerBean
import com.ralbetec.jalnoren.color.api.data.MaterialColorFieldDataBean
import com.ralbetec.jalnoren.color.api.data.MaterialColorStyleFieldDataBean

@Keep
class MaterialColorDataResp :
    PageServerBean<MaterialColorFieldDataBean, MaterialColorStyleFieldDataBean>()
