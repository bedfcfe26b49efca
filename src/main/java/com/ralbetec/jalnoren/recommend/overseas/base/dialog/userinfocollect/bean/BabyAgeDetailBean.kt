/*
 * Item data for the baby age list: an age, a drawable resource id and a mutable selection flag,
 * all shown by BabyAgeDetailProxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.proxy.BabyAgeDetailProxy

data class BabyAgeDetailBean(
    val babyAge: Int,
    val drawable:Int,
    var isSelected: Boolean
) : IVhProxy {
    override fun getVhProxyClazz(): Class<out IVhProxy> {
        return BabyAgeDetailProxy::class.java
    }
}
