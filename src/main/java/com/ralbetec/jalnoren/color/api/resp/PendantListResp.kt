/*
 * Binds the engine's generic paged server bean to avatar widget field data and the shared style
 * field data, adding no members.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.PageServerBean
import com.ralbetec.android.engine.bean.StyleFieldDataBean
import com.ralbetec.jalnoren.color.api.data.AvatarWidgetFieldDataBean

@Keep
class PendantListResp :
    PageServerBean<AvatarWidgetFieldDataBean, StyleFieldDataBean>()
