/*
 * Item data for the interest list: string and drawable resource ids plus a selection flag,
 * unselected by default, that InterestsDetailProxy renders.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.proxy.InterestsDetailProxy

data class InterestsDetailBean(
    val InterestName: Int,
    val InterestImage:Int,
    var isSelected: Boolean = false
) : IVhProxy {
    override fun getVhProxyClazz(): Class<out IVhProxy> {
        return InterestsDetailProxy::class.java
    }
}
